/*
 * Builds a server over a given folder for the tests. The constructor can write config.yml first,
 * then loads, enables and runs one tick so the core's first-tick start (databases, upgrades,
 * recipes, placed blocks) is done before a test begins. The helpers fire events, place items
 * through the core's place event, list dropped items, query the overworld's database and capture
 * printed output.
 */
package obtatro.com.github.spawners;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.jupiter.api.function.Executable;

import obtatro.com.github.hoppers.events.CH2_BlockPlaceEvent;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.SQLHelper;

/**
 * Starts the stand-in server with both plug-ins in a folder, as the start does, runs the first tick and
 * plays the server's part for the tests.
 */
class TestServer {
	final Server server;
	final World world;
	final Player player;

	TestServer(Path folder, String config) throws Exception {
		// Written before load, so the add-on finds the file and reads it instead of writing its
		// defaults.
		if (config != null) {
			Path file = folder.resolve("plugins/Spawners/config.yml");
			Files.createDirectories(file.getParent());
			Files.writeString(file, config);
		}
		server = new Server(folder.toFile());
		server.load();
		server.enable();
		// The core starts on its first tick; without it there would be no upgrades, recipes or
		// tables.
		server.tick(1);
		world = server.getWorld("world");
		// The player stands at 0, 64, 0 in the overworld, and it is the owner of every placement
		// and the killer in kills.
		player = new Player(new Location(world, 0, 64, 0));
	}

	void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	CH2_BlockPlaceEvent place(Block block, NBTHelper item) {
		CH2_BlockPlaceEvent event = new CH2_BlockPlaceEvent(player, block, item);
		call(event);
		return event;
	}

	List<Item> drops() {
		// Only item entities in the overworld count as drops.
		return world.getEntities().stream().filter(Item.class::isInstance).map(Item.class::cast).toList();
	}

	static NBTHelper nbt(Item drop) {
		return new NBTHelper(drop.getItemStack());
	}

	ResultSet query(String sql) throws SQLException {
		// Each world has its own connection, and this one is the overworld's.
		return SQLHelper.getConnection(world.getName()).createStatement().executeQuery(sql);
	}

	/** What the run printed. */
	static String output(Executable run) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush pushes each print into the buffer, and the finally puts System.out back even
		// if the run throws.
		System.setOut(new PrintStream(printed, true));
		try {
			run.execute();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}
