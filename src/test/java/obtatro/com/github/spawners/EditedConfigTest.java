/*
 * Starts the server on a config.yml written before enable and checks that the add-on reads it
 * instead of the defaults. A disabled mob gets no spawner items, a mob's tier range and world
 * flags come from its settings, and an inverted range is reported and leaves that mob with no
 * items. With broken-spawner drops off, natural spawners break normally and the broken spawner
 * gets a recipe. A second test lowers the core's version before enable and checks that the add-on
 * stops with no listeners and no config file.
 */
package obtatro.com.github.spawners;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtatro.com.github.spawners.helpers.CHMobs;

/** A config.yml edited before the start, and a core that is too old. */
class EditedConfigTest {
	@TempDir
	Path dir;

	@Test
	void editedConfigIsHonoured() throws Throwable {
		String config = """
				drop_broken_spawners: false
				Mobs-Settings:
				  COW: {enabled: false}
				  PIG: {start-teir: 2, top-teir: 4, nether-spawnable: true, world-spawnable: false}
				  SHEEP: {start-teir: 3, top-teir: 2}
				""";
		// The one-slot array lets the lambda hand the started server out, because a lambda may
		// only capture effectively final locals.
		TestServer[] started = new TestServer[1];
		String out = TestServer.output(() -> started[0] = new TestServer(dir, config));
		TestServer server = started[0];

		assertTrue(out.contains("Invalid min/max for SHEEP(3/2)"));
		// Tiers 1 to 5 span every case. PIG has start 2 and top 4, so only tiers 2, 3 and 4 exist.
		// COW is disabled, and SHEEP's 3 is above its 2, so neither has any tier.
		for (int teir = 1; teir <= 5; teir++) {
			assertNull(CHMobs.getItem(CHMobs.COW, teir));
			assertNull(CHMobs.getItem(CHMobs.SHEEP, teir));
			assertEquals(teir >= 2 && teir <= 4, CHMobs.getItem(CHMobs.PIG, teir) != null);
		}
		// With nether-spawnable true and world-spawnable false, pigs may exist in the nether world
		// but not in the overworld.
		assertTrue(CHMobs.PIG.canExistInWorld(server.server.getWorld("world_nether")));
		assertFalse(CHMobs.PIG.canExistInWorld(server.world));

		// Without broken spawner drops, the broken spawner is crafted and natural spawners break as usual.
		assertTrue(Files.readString(dir.resolve("plugins/Spawners/config.yml")).contains("brokenspawner:\n  name: Broken Spawner\n  lore:"));
		assertTrue(CHSpawnerPlugin.getPlugin().getConfig().isConfigurationSection("brokenspawner.recipie"));
		Block spawner = server.world.getBlockAt(5, 64, 5);
		spawner.setType(Material.SPAWNER);
		BlockBreakEvent breaking = new BlockBreakEvent(spawner);
		server.call(breaking);
		// With drops off the add-on leaves the event alone: it is not cancelled, the block stays a
		// spawner and nothing drops.
		assertFalse(breaking.isCancelled());
		assertEquals(Material.SPAWNER, spawner.getType());
		assertTrue(server.drops().isEmpty());
	}

	@Test
	void oldCoreStopsTheAddOn() throws Throwable {
		Server server = new Server(dir.toFile());
		server.load();
		// Set after load and before enable, 2.5.12 makes the core older than the 2.6.0 the add-on
		// asks for. checkVer finds parts 2 and 2 equal, then 5 is below 6, so it returns false.
		server.getPlugin("HopperCore").getDescription().set("version", "2.5.12");
		String out = TestServer.output(() -> {
			server.enable();
			// One tick runs so that anything the core starts on its first tick would also reach
			// the captured output.
			server.tick(1);
		});

		assertTrue(out.contains("CH2 - Spawners requires CH2.6.0\nYour CH2 is outdated, please update!"));
		assertFalse(out.contains("CH2 - spawners registered."));
		assertTrue(server.getPluginManager().getListeners(server.getPlugin("Spawners")).isEmpty());
		assertFalse(Files.exists(dir.resolve("plugins/Spawners/config.yml")));
	}
}
