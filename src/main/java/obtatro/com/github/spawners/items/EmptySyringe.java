package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.helpers.CHMobs;

public class EmptySyringe extends SoulHolder {

	public EmptySyringe() {
		// The static updateLore reads its lore and name templates through this field, so a syringe
		// must be built before it is called; each new instance replaces the last.
		upgrade = this;
	}

	public static EmptySyringe upgrade;

	public List<String> getDefaultLore() {
		List<String> lore = new ArrayList<String>();
		lore.add("Kill mobs while holding this");
		lore.add("syringe to collect their souls.");
		lore.add("");
		lore.add("Souls: %min%/%max% %mob%");
		return lore;
	}

	/**
	 * The placeholders are filled in from the item's stored "mob" and "fill" NBT values and the mob's
	 * kills required; an unbound syringe shows the default.
	 */
	public static void updateLore(NBTHelper item) {
		int max = 0, souls = item.getNBTInt("fill", 0);
		String mob = item.getNBTString("mob", "no souls");
		CHMobs type = null;
		// A mob name with no match, or the "no souls" default, leaves type null, so the lore shows
		// max 0 and the raw text, as in "Souls: 0/0 no souls".
		for (CHMobs value : CHMobs.values())
			if (value.name().equals(mob))
				type = value;
		if (type != null) {
			max = type.kills_required;
			mob = type.cuteName;
		}

		// Cleared first because the loop below appends, so a second call would otherwise repeat
		// every line.
		item.clearDisplayLore();

		for (String line : upgrade.getItemDisplayLore()) {
			line = line.replace("%mob%", mob);
			line = line.replace("%min%", "" + souls);
			line = line.replace("%max%", "" + max);
			item.addDisplayLore(line);
		}

		// The display name takes the same placeholders as the lore.
		String name = upgrade.getItemDisplayName();
		name = name.replace("%mob%", mob);
		name = name.replace("%min%", "" + souls);
		name = name.replace("%max%", "" + max);
		item.setDisplayName(name);
	}

	public Material getDefaultMaterial() {
		return Material.GLASS_BOTTLE;
	}

	public String getDefaultName() {
		return "Syringe";
	}

	/**
	 * Iron bars for the needle, a glass bottle and an iron ingot for the plunger, down the middle column.
	 */
	public HashMap<Integer, Material> getDefaultRecipe() {
		HashMap<Integer, Material> recipie = new HashMap<Integer, Material>();
		recipie.put(1, Material.IRON_BARS);
		recipie.put(4, Material.GLASS_BOTTLE);
		recipie.put(7, Material.IRON_INGOT);
		return recipie;
	}

	@Override
	public String getUpgradeID() {
		return "syringe";
	}

	@Override
	public NBTHelper newItem(String[] args) {
		NBTHelper item = super.newItem(args);
		updateLore(item);
		return item;
	}
}
