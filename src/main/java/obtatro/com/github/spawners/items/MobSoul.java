/*
 * Defines the soul-holding orb item, id mobsoul. Each time newItem builds one, updateLore fills
 * its name and lore from the item's NBT. SpawnerItem recipes ask for it with the argument list mob
 * followed by the mob's constant name.
 */
package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.helpers.CHMobs;

public class MobSoul extends SoulHolder {

	public MobSoul() {
		upgrade = this;
	}

	public static MobSoul upgrade;

	public List<String> getDefaultLore() {
		List<String> lore = new ArrayList<String>();
		lore.add("A powerful orb containg the");
		lore.add("very essance of life it self.");
		lore.add("");
		lore.add("This orb contains the souls of");
		lore.add("%min% %mob%'s. You can use this");
		lore.add("to craft a teir %teir% spawner.");
		return lore;
	}

	public static void updateLore(NBTHelper item) {
		// fill is the soul count and mob the stored constant name; with no mob key the text no
		// souls is shown and the tier stays 0.
		int teir = 0, souls = item.getNBTInt("fill", 0);
		String mob = item.getNBTString("mob", "no souls");
		if (!mob.isEmpty()) {
			CHMobs type = null;
			// A name that matches a constant swaps in its start tier and display name, so BLAZE
			// with fill 12 gives lore reading 12 Blaze's and tier 1; an unknown name is shown as
			// stored.
			for (CHMobs value : CHMobs.values())
				if (value.name().equals(mob))
					type = value;
			if (type != null) {
				teir = type.min_teir;
				mob = type.cuteName;
			}
		}

		item.clearDisplayLore();

		for (String line : upgrade.getItemDisplayLore()) {
			line = ComparableHoppersPlugin.addColors(line);
			line = line.replace("%mob%", mob);
			line = line.replace("%min%", "" + souls);
			line = line.replace("%teir%", "" + teir);
			item.addDisplayLore(line);
		}

		String name = upgrade.getItemDisplayName();
		name = name.replace("%mob%", mob);
		name = name.replace("%min%", "" + souls);
		name = name.replace("%teir%", "" + teir);
		item.setDisplayName(name);
	}

	public Material getDefaultMaterial() {
		return Material.ENDER_EYE;
	}

	public String getDefaultName() {
		return "Soul Collection";
	}

	public HashMap<Integer, Material> getDefaultRecipe() {
		return null;
	}

	@Override
	public String getUpgradeID() {
		return "mobsoul";
	}

	@Override
	public NBTHelper newItem(String[] args) {
		NBTHelper item = super.newItem(args);
		updateLore(item);
		return item;
	}
}
