/*
 * Abstract base for a placeable spawner item of one mob at one tier. The constructor derives spawn
 * numbers from the tier, and postCreateConfig then replaces them with config values. The same
 * placeholder set is substituted into the display name and into the lore of every new item, which
 * also gets NBT tags for tier, mob and a spawner marker. Its id and recipe chain the tiers
 * together: each tier above the start is crafted from the previous tier's spawner.
 */
package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.interfaces.PlacableItem;
import obtatro.com.github.spawners.helpers.CHMobs;

public abstract class SpawnerItem extends SoulHolder implements PlacableItem {
	public abstract int getTeir();

	public abstract CHMobs getType();

	public int min_spawn_rate = 30;
	public int max_spawn_rate = 60;

	public int entity_spawn_min = 1;
	public int entity_spawn_max = 2;

	public int entity_spawn_range = 10;

	public int max_entities_range = 50;
	public int max_entities_inrange = 25;

	public SpawnerItem() {
		// getTeir runs while this constructor runs, before subclass fields are initialised; a tier
		// of 0 would make the divisions throw ArithmeticException.
		int teir = getTeir();

		// Integer division shrinks the interval as tier rises: tier 2 gives 15 to 30, tier 3 gives
		// 10 to 20 and tier 7 gives 4 to 8.
		this.min_spawn_rate = 30 / teir;
		this.max_spawn_rate = 60 / teir;

		this.entity_spawn_min = teir;
		this.entity_spawn_max = teir + 2;

		// For tier 2 this gives spawn amounts 2 to 4, a nearby cap of 30, spawn range 10/2+5 = 10
		// and check range 15; tier 3 gives range 10/3+5 = 8 and check range 13.
		this.max_entities_inrange = 15 * teir;

		this.entity_spawn_range = (10 / teir) + 5;

		this.max_entities_range = this.entity_spawn_range + 5;
	}

	public void postCreateConfig(ConfigurationSection config) {
		// Config values win over the tier-derived defaults, which are written only when a key is
		// missing or not an integer.
		if (!config.isInt("spawn-rate.min"))
			config.set("spawn-rate.min", min_spawn_rate);
		min_spawn_rate = config.getInt("spawn-rate.min");

		if (!config.isInt("spawn-rate.max"))
			config.set("spawn-rate.max", max_spawn_rate);
		max_spawn_rate = config.getInt("spawn-rate.max");

		if (!config.isInt("spawn-amount.min"))
			config.set("spawn-amount.min", entity_spawn_min);
		entity_spawn_min = config.getInt("spawn-amount.min");

		if (!config.isInt("spawn-amount.max"))
			config.set("spawn-amount.max", entity_spawn_max);
		entity_spawn_max = config.getInt("spawn-amount.max");

		if (!config.isInt("spawn-range"))
			config.set("spawn-range", entity_spawn_range);
		entity_spawn_range = config.getInt("spawn-range");

		if (!config.isInt("nearby.max-entities"))
			config.set("nearby.max-entities", max_entities_inrange);
		max_entities_inrange = config.getInt("nearby.max-entities");

		if (!config.isInt("nearby.check-range"))
			config.set("nearby.check-range", max_entities_range);
		max_entities_range = config.getInt("nearby.check-range");
	}

	@Override
	public String getItemDisplayName() {
		String line = super.getItemDisplayName();
		line = line.replace("%teir%", getTeir() + "");
		line = line.replace("%mob%", getType().cuteName);

		line = line.replace("%min-spawns%", entity_spawn_min + "");
		line = line.replace("%max-spawns%", entity_spawn_max + "");
		line = line.replace("%min-rate%", min_spawn_rate + "");
		line = line.replace("%max-rate%", max_spawn_rate + "");

		line = line.replace("%range%", entity_spawn_range + "");

		return line;
	}

	public List<String> getDefaultLore() {
		List<String> lore = new ArrayList<String>();
		lore.add("Teir: %teir%");
		lore.add("Type: %mob%");
		lore.add("Range: %range%");
		lore.add("Spawns between %min-spawns% & %max-spawns% every %min-rate% - %max-rate%s.");
		return lore;
	}

	public Material getDefaultMaterial() {
		return Material.SPAWNER;
	}

	public String getDefaultName() {
		return "Teir " + getTeir() + " Spawner";
	}

	public ConfigurationSection setDefaultRecipe() {
		// An existing recipe section is returned unchanged, so an edited recipe is never
		// regenerated.
		if (config.isConfigurationSection("recipie"))
			return config.getConfigurationSection("recipie");

		ConfigurationSection c = config.createSection("recipie");
		// The start tier, or anything below it, is made from a broken spawner. For BLAZE tier 3
		// with start 1, the centre holds blaze_2_spawner, with four souls and four iron blocks
		// around it.
		if (getTeir() <= getType().min_teir) {
			String soul = "mobsoul mob " + getType().name();
			String spawner = "brokenspawner";

			c.set("slot0", Material.IRON_BLOCK.name());
			c.set("slot1", soul);
			c.set("slot2", Material.IRON_BLOCK.name());

			c.set("slot3", soul);
			c.set("slot4", spawner);
			c.set("slot5", soul);

			c.set("slot6", Material.IRON_BLOCK.name());
			c.set("slot7", soul);
			c.set("slot8", Material.IRON_BLOCK.name());

		} else {
			String soul = "mobsoul mob " + getType().name();
			String spawner = getType().name().toLowerCase() + "_"
					+ (this.getTeir() - 1) + "_spawner";

			c.set("slot0", Material.IRON_BLOCK.name());
			c.set("slot1", soul);
			c.set("slot2", Material.IRON_BLOCK.name());

			c.set("slot3", soul);
			c.set("slot4", spawner);
			c.set("slot5", soul);

			c.set("slot6", Material.IRON_BLOCK.name());
			c.set("slot7", soul);
			c.set("slot8", Material.IRON_BLOCK.name());
		}

		return c;
	}

	@Override
	public String getUpgradeID() {
		// Must match the id that CHMobs.getItem and the recipe above build, so COW tier 2 gives
		// cow_2_spawner.
		return getType().name().toLowerCase() + "_" + getTeir() + "_spawner";
	}

	public HashMap<Integer, Material> getDefaultRecipe() {
		// use setDefaultRecipe
		return null;
	}

	@Override
	public NBTHelper newItem() {
		NBTHelper item = super.newItem();
		// These tags record on the stack itself that it is a spawner, along with its mob and tier.
		item.setNBTInt("teir", getTeir());
		item.setNBTString("mob", getType().name());
		item.setNBTBool("CHSpawner", true);

		List<String> lore = new ArrayList<String>();
		for (String line : item.getDisplayLore()) {
			line = line.replace("%teir%", getTeir() + "");
			line = line.replace("%mob%", getType().cuteName);

			line = line.replace("%min-spawns%", entity_spawn_min + "");
			line = line.replace("%max-spawns%", entity_spawn_max + "");
			line = line.replace("%min-rate%", min_spawn_rate + "");
			line = line.replace("%max-rate%", max_spawn_rate + "");

			line = line.replace("%range%", entity_spawn_range + "");
			lore.add(line);
		}

		item.clearDisplayLore();
		item.setDisplayLore(lore);
		return item;
	}

}
