/*
 * Hooks this spawner add-on into the host hopper plugin's lifecycle events. It registers the
 * broken spawner, syringe, soul and each CHMobs spawner item as upgrades, and binds them to the
 * plugin config for settings and recipes. It also creates the spawners table and builds or
 * rebuilds SpawnerData tiles when blocks are placed or loaded. Placement stores a "spawner" marker
 * through SQLHelper, and block loading later reads that marker back to decide whether to rebuild
 * the tile.
 */
package obtatro.com.github.spawners.listeners;

import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.CraftingInventory;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.events.CH2_BlockPlaceEvent;
import obtatro.com.github.hoppers.events.CH2_CreateDBEvent;
import obtatro.com.github.hoppers.events.CH2_InitRecipieEvent;
import obtatro.com.github.hoppers.events.CH2_InitUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_LoadBlockEvent;
import obtatro.com.github.hoppers.events.CH2_PrepareItemCraftEvent;
import obtatro.com.github.hoppers.events.CH2_RegisterUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_RestartEvent;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.hoppers.helpers.WorldManager;
import obtatro.com.github.hoppers.items.Upgrade;
import obtatro.com.github.hoppers.tiledata.TileData;
import obtatro.com.github.spawners.CHSpawnerPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.BrokenSpawner;
import obtatro.com.github.spawners.items.EmptySyringe;
import obtatro.com.github.spawners.items.MobSoul;
import obtatro.com.github.spawners.items.SpawnerItem;
import obtatro.com.github.spawners.tiles.SpawnerData;

public class CH2Listener implements Listener {

	private CHSpawnerPlugin plugin;

	/**
	 * These single instances are static, so every listener instance and both init handlers work on
	 * the same three objects.
	 */
	private static BrokenSpawner damagedSpawner = new BrokenSpawner();
	private static EmptySyringe syringe = new EmptySyringe();
	private static MobSoul soul = new MobSoul();

	public CH2Listener(CHSpawnerPlugin spawnerPlugin) {
		plugin = spawnerPlugin;
	}

	@EventHandler
	public void RestartEvent(CH2_RestartEvent event) {
		CHSpawnerPlugin.getPlugin().restart();
	}

	@EventHandler
	public void RegisterUpgradeEvent(CH2_RegisterUpgradeEvent event) {
		// Registered items.
		event.add(damagedSpawner);
		event.add(syringe);
		event.add(soul);

		for (SpawnerItem item : CHMobs.getItems())
			event.add(item);

		plugin.saveConfig();
		ComparableHoppersPlugin.log("CH2 - spawners registered.");
	}

	@EventHandler
	public void InitUpgradeEvent(CH2_InitUpgradeEvent event) {
		FileConfiguration config = plugin.getConfig();

		// Broken spawner, syringe and soul.
		damagedSpawner.attachConfig(config);
		syringe.attachConfig(config);
		soul.attachConfig(config);

		damagedSpawner.loadSettings();
		syringe.loadSettings();
		soul.loadSettings();

		// Mob spawners.
		for (SpawnerItem item : CHMobs.getItems()) {
			item.attachConfig(config);
			item.loadSettings();
		}

		plugin.saveConfig();

		ComparableHoppersPlugin.log("CH2 - spawner config nodes created.");
	}

	@EventHandler
	public void InitRecipieEvent(CH2_InitRecipieEvent event) {
		// Config is attached again here, so recipe loading does not depend on InitUpgradeEvent
		// having run first.
		FileConfiguration config = plugin.getConfig();

		// Broken spawner, syringe and soul.
		damagedSpawner.attachConfig(config);
		syringe.attachConfig(config);
		soul.attachConfig(config);

		damagedSpawner.loadRecipie();
		syringe.loadRecipie();
		soul.loadRecipie();

		// Mob spawners.
		for (SpawnerItem item : CHMobs.getItems()) {
			item.attachConfig(config);
			item.loadRecipie();
		}

		plugin.saveConfig();

		ComparableHoppersPlugin.log("CH2 - spawner Recipies registered.");
	}

	@EventHandler
	public void LoadBlockEvent(CH2_LoadBlockEvent event) {
		Block block = event.getblock();

		// The "spawner" marker matches the value BlockPlaceEvent stores with setPlaced.
		if (SQLHelper.getPlaced(block).equals("spawner")) {

			// A recorded spawner whose block is no longer SPAWNER has its rows dropped from both
			// the placed and spawners tables, and no tile is registered for it.
			if (block.getType() != Material.SPAWNER) {
				SQLHelper.removeEntry("placed", block);
				SQLHelper.removeEntry("spawners", block);
				return;
			}

			// The tile is filled from stored data before it is registered with WorldManager.
			TileData data = new SpawnerData(block);
			data.load();

			WorldManager.register(block, data);

		}
	}

	@EventHandler
	public void BlockPlaceEvent(CH2_BlockPlaceEvent event) {
		NBTHelper item = event.getNBTHelper();

		// Only placed items tagged CHSpawner are handled; any other placement passes through
		// untouched.
		if (item.getNBTBool("CHSpawner", false)) {
			Block block = event.getBlockPlaced();
			block.setType(Material.SPAWNER);

			SpawnerData data = new SpawnerData(block);

			WorldManager.register(block, data);
			SQLHelper.setPlaced(block, "spawner");

			// Items without a tier tag are treated as tier 1.
			int teir = item.getNBTInt("teir", 1);
			// The mob tag must hold an exact CHMobs constant name, because enum valueOf throws
			// IllegalArgumentException for any other value, including the empty default.
			CHMobs mob = CHMobs.valueOf(item.getNBTString("mob", ""));

			data.setup(mob, teir);
			// The owner is set before save, so the saved row includes it.
			data.setOwner(event.getPlayer());
			data.save();

			// This handler explicitly un-cancels the placement.
			event.setCancelled(false);
		}
	}

	@EventHandler
	public void createDB(CH2_CreateDBEvent event) {
		try {
			// Holds one row per spawner with its owner, chunk and block coordinates, mob type and
			// tier. IF NOT EXISTS makes repeated runs leave existing rows in place.
			String query = "CREATE TABLE IF NOT EXISTS spawners"
					+ " (id integer NOT NULL PRIMARY KEY,"
					+ "owner text,chunkX integer,chunkZ integer,"
					+ "blockX integer,blockY integer,blockZ integer,"
					+ " type text, teir integer);";

			Statement statment = event.getConnection().createStatement();
			statment.execute(query);
			statment.close();
		} catch (SQLException e) {
			// A failure is only printed, so the table may be absent afterwards.
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public void PrepareCrafting(CH2_PrepareItemCraftEvent event) {
		NBTHelper item = event.getNBTResult();
		
		if (!item.getNBTBool("CHSpawner", false))
			return;
		
		String id = item.getNBTString("upgradeID", "");
	
		if (id.isEmpty())
			return;
		
		Upgrade upgrade = ComparableHoppersPlugin.getUpgrade(id);
	
		// Only results whose upgradeID resolves to a SpawnerItem are checked. A null or unknown id
		// ends the handler with no change.
		if (upgrade != null && upgrade instanceof SpawnerItem) {
			HumanEntity player = event.getView().getPlayer();
			CraftingInventory inventory = event.getInventory();
	
			// The result's own upgrade is tried first. Otherwise each mob spawner item is tried in
			// order, and the first one that returns true cancels the event and stops the loop.
			if (upgrade.PreCraft("", inventory, player))
				event.setCanceled(true);
			else
				for (SpawnerItem product : CHMobs.getItems()) {
					if (product.PreCraft("", inventory, player)) {
						event.setCanceled(true);
						return;
					}
				}

			return;
		}
	}
}
