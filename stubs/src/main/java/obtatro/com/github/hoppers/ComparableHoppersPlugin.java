// Hopper core replacement: the base plug-in. It keeps the upgrade registry, opens one SQLite database per
// world, fires its lifecycle events on the first tick, runs the placed blocks' tile data on ticks and hands
// block breaks to them.
package obtatro.com.github.hoppers;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppers.events.CH2_CreateDBEvent;
import obtatro.com.github.hoppers.events.CH2_InitRecipieEvent;
import obtatro.com.github.hoppers.events.CH2_InitUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_LoadBlockEvent;
import obtatro.com.github.hoppers.events.CH2_RegisterUpgradeEvent;
import obtatro.com.github.hoppers.events.CH2_RestartEvent;
import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.hoppers.helpers.Util;
import obtatro.com.github.hoppers.helpers.WorldManager;
import obtatro.com.github.hoppers.items.Upgrade;
import obtatro.com.github.hoppers.tiledata.TileData;

public class ComparableHoppersPlugin extends JavaPlugin implements Listener {
	static ComparableHoppersPlugin plugin;
	private static final Map<String, Upgrade> upgrades = new HashMap<>();

	@Override
	public void onEnable() {
		plugin = this;
		upgrades.clear();
		WorldManager.reset();
		getServer().getPluginManager().registerEvents(this, this);
		new BukkitRunnable() {
			private boolean started;

			@Override
			public void run() {
				if (!started) {
					started = true;
					start();
				}
				WorldManager.tick();
			}
		}.runTaskTimer(this, 1, 1);
	}

	@Override
	public void onDisable() {
		SQLHelper.closeAll();
	}

	/** Runs once every plug-in is enabled: the databases, the add-ons' upgrades and the placed blocks. */
	private void start() {
		try {
			for (World world : getServer().getWorlds())
				fire(new CH2_CreateDBEvent(SQLHelper.open(world.getName(), new File(getDataFolder(), world.getName() + ".db"))));
			fire(new CH2_RegisterUpgradeEvent(upgrades));
			fire(new CH2_InitUpgradeEvent());
			fire(new CH2_InitRecipieEvent());
			for (World world : getServer().getWorlds()) {
				List<Block> placed = new ArrayList<>();
				ResultSet rows = SQLHelper.getConnection(world.getName()).createStatement()
						.executeQuery("SELECT blockX, blockY, blockZ FROM placed;");
				while (rows.next())
					placed.add(world.getBlockAt(rows.getInt(1), rows.getInt(2), rows.getInt(3)));
				rows.close();
				placed.forEach(block -> fire(new CH2_LoadBlockEvent(block)));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The core's reload: the add-ons restart, then read their upgrades and recipes again. */
	public static void reload() {
		fire(new CH2_RestartEvent());
		fire(new CH2_InitUpgradeEvent());
		fire(new CH2_InitRecipieEvent());
	}

	private static void fire(Event event) {
		plugin.getServer().getPluginManager().callEvent(event);
	}

	public static void log(String message) {
		System.out.println(message);
	}

	public static Upgrade getUpgrade(String id) {
		return upgrades.get(id);
	}

	/** Turns "&" colour codes into the "§" ones the game shows. */
	public static String addColors(String text) {
		return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

	@EventHandler(ignoreCancelled = true)
	public void onBreak(BlockBreakEvent event) {
		TileData tile = Util.getTileData(event.getBlock());
		if (tile != null)
			tile.OnBlockBreak(event, event.getBlock(), false);
	}

	@EventHandler(ignoreCancelled = true)
	public void onExplode(EntityExplodeEvent event) {
		for (Block block : new ArrayList<>(event.blockList())) {
			TileData tile = Util.getTileData(block);
			if (tile != null)
				tile.OnBlockBreak(event, block, true);
		}
	}
}
