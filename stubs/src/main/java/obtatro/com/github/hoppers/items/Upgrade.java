// Hopper core replacement: an upgrade item with its own config section (name, lore, material, whether it
// drops when exploded, and a 3x3 craft recipe).
package obtatro.com.github.hoppers.items;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.NBTHelper;

public abstract class Upgrade {
	protected ConfigurationSection config;

	private String name;
	private List<String> lore;
	private Material material;
	private boolean dropOnExplosion;
	/** Slot 0 to 8 in row order: a material name, or an upgrade ID followed by NBT key/value pairs. */
	private String[] recipie;

	public abstract String getUpgradeID();

	public abstract Material getDefaultMaterial();

	public abstract String getDefaultName();

	public abstract List<String> getDefaultLore();

	public abstract HashMap<Integer, Material> getDefaultRecipe();

	/** The item's own section, named by its ID. */
	public void attachConfig(FileConfiguration file) {
		if (!file.isConfigurationSection(getUpgradeID()))
			file.createSection(getUpgradeID());
		config = file.getConfigurationSection(getUpgradeID());
	}

	/** Fills the missing settings with the defaults, then reads them. */
	public void loadSettings() {
		if (!config.isString("name"))
			config.set("name", getDefaultName());
		name = config.getString("name");

		if (!(config.get("lore") instanceof List))
			config.set("lore", getDefaultLore());
		lore = ((List<?>) config.get("lore")).stream().map(String::valueOf).toList();

		if (!config.isString("material"))
			config.set("material", getDefaultMaterial().name());
		material = Material.valueOf(config.getString("material"));

		if (!config.isBoolean("drop-on-explosion"))
			config.set("drop-on-explosion", true);
		dropOnExplosion = config.getBoolean("drop-on-explosion");

		postCreateConfig(config);
	}

	public void postCreateConfig(ConfigurationSection config) {
	}

	/** Writes getDefaultRecipe() when the recipe section is missing; null when there is no recipe. */
	public ConfigurationSection setDefaultRecipe() {
		if (config.isConfigurationSection("recipie"))
			return config.getConfigurationSection("recipie");
		HashMap<Integer, Material> defaults = getDefaultRecipe();
		if (defaults == null)
			return null;
		ConfigurationSection section = config.createSection("recipie");
		for (int slot = 0; slot < 9; slot++)
			section.set("slot" + slot, defaults.getOrDefault(slot, Material.AIR).name());
		return section;
	}

	public void loadRecipie() {
		ConfigurationSection section = setDefaultRecipe();
		recipie = null;
		if (section == null)
			return;
		recipie = new String[9];
		for (int slot = 0; slot < 9; slot++)
			recipie[slot] = section.getString("slot" + slot);
	}

	public String getItemDisplayName() {
		return ComparableHoppersPlugin.addColors(name);
	}

	public List<String> getItemDisplayLore() {
		return lore.stream().map(ComparableHoppersPlugin::addColors).toList();
	}

	public boolean dropOnExplosion() {
		return dropOnExplosion;
	}

	public NBTHelper newItem() {
		return newItem(new String[0]);
	}

	/** A new item of this upgrade, with the args as NBT key/value pairs. */
	public NBTHelper newItem(String[] args) {
		NBTHelper item = new NBTHelper(new ItemStack(material));
		item.setDisplayName(getItemDisplayName());
		item.setDisplayLore(getItemDisplayLore());
		item.setNBTBool("upgrade", true);
		item.setNBTString("upgradeID", getUpgradeID());
		for (int i = 0; i + 1 < args.length; i += 2)
			item.setNBTString(args[i], args[i + 1]);
		return item;
	}

	/** On a grid that matches the recipe, puts a new item in the result and returns true. */
	public boolean PreCraft(String permission, CraftingInventory inventory, HumanEntity player) {
		if (recipie == null)
			return false;
		ItemStack[] matrix = inventory.getMatrix();
		for (int slot = 0; slot < 9; slot++)
			if (!matches(recipie[slot], slot < matrix.length ? matrix[slot] : null))
				return false;
		inventory.setResult(newItem().asBuckitItem());
		return true;
	}

	/** An upgrade item is named by its ID, any other item by its material. */
	private static boolean matches(String slot, ItemStack stack) {
		if (stack == null || stack.getType() == Material.AIR)
			return slot == null || slot.isEmpty() || slot.equals(Material.AIR.name());
		if (slot == null)
			return false;
		String[] parts = slot.split(" ");
		NBTHelper item = new NBTHelper(stack);
		if (!parts[0].equals(item.getNBTString("upgradeID", stack.getType().name())))
			return false;
		for (int i = 1; i + 1 < parts.length; i += 2)
			if (!parts[i + 1].equals(item.getNBTString(parts[i], "")))
				return false;
		return true;
	}
}
