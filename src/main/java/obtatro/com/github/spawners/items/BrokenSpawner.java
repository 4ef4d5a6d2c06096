/*
 * Defines the broken spawner upgrade item, id brokenspawner, which SpawnerItem recipes place in
 * the centre slot for each mob's starting tier.
 */
package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

import obtatro.com.github.spawners.CHSpawnerPlugin;

public class BrokenSpawner extends SpawnerUpgrade {

	public BrokenSpawner() {
		// Each construction replaces the static reference, so it points at the most recently built
		// instance.
		upgrade = this;
	}
	public static BrokenSpawner upgrade;

	public Material getDefaultMaterial() {
		return Material.SPAWNER;
	}

	public String getDefaultName() {
		return "Broken Spawner";
	}

	public List<String> getDefaultLore() {
		List<String> lore = new ArrayList<String>();
		lore.add("This broken mob spawner is worthless");
		lore.add("unless you can find a way to repair it.");
		return lore;
	}

	@Override
	public String getUpgradeID() {
		return "brokenspawner";
	}

	public HashMap<Integer, Material> getDefaultRecipe() {
		// Reads the static flag at call time: while broken spawners drop, no recipe is offered;
		// otherwise a grid keyed 0 to 8 is returned, with a diamond in slot 4 and iron blocks and
		// bars in the other slots.
		if (CHSpawnerPlugin.drop_broken_spawners)
			return null;

		HashMap<Integer, Material> recipie = new HashMap<Integer, Material>();
		recipie.put(0, Material.IRON_BLOCK);
		recipie.put(1, Material.IRON_BARS);
		recipie.put(2, Material.IRON_BLOCK);

		recipie.put(3, Material.IRON_BARS);
		recipie.put(4, Material.DIAMOND);
		recipie.put(5, Material.IRON_BLOCK);

		recipie.put(6, Material.IRON_BARS);
		recipie.put(7, Material.IRON_BLOCK);
		recipie.put(8, Material.IRON_BARS);

		return recipie;
	}
}
