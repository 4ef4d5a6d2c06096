/*
 * Starts the server with no config and checks what the enable and the core's first-tick lifecycle
 * leave behind. That covers the default config.yml on disk with a settings block per mob, spawner
 * items only for active mobs within their tier range, and the three item upgrades under their ids.
 * It also covers recipes saved as slot strings, a spawners table in each world's database and the
 * listener classes in order. Further tests check that a core reload rereads an edited file and
 * which world each sample mob may exist in.
 */
package obtatro.com.github.spawners;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.BrokenSpawner;
import obtatro.com.github.spawners.items.EmptySyringe;
import obtatro.com.github.spawners.items.MobSoul;
import obtatro.com.github.spawners.listeners.CH2Listener;
import obtatro.com.github.spawners.listeners.MobListener;

/** Enable with the default config, the core's lifecycle, its reload, and the mob world rules. */
class EnableTest {
	@TempDir
	Path dir;
	TestServer server;

	/**
	 * Loads the file the add-on saved rather than its in-memory config, so the checks prove what
	 * reached the disk.
	 */
	FileConfiguration savedConfig() throws Exception {
		try (FileInputStream in = new FileInputStream(dir.resolve("plugins/Spawners/config.yml").toFile())) {
			return FileConfiguration.load(in);
		}
	}

	@Test
	void enableWritesDefaultsRegistersListenersAndItems() throws Throwable {
		String out = TestServer.output(() -> server = new TestServer(dir, null));
		// The three messages must appear back to back in this order: registration, then config
		// nodes, then recipes.
		assertTrue(out.contains("CH2 - spawners registered.\nCH2 - spawner config nodes created.\nCH2 - spawner Recipies registered."));

		FileConfiguration config = savedConfig();
		assertTrue(config.getBoolean("drop_broken_spawners"));
		for (CHMobs mob : CHMobs.values()) {
			String path = "Mobs-Settings." + mob + ".";
			// An active mob gets every typed key. An inactive one has none of them, and its
			// enabled flag reads false.
			assertEquals(mob.active, config.getBoolean(path + "enabled"));
			for (String key : List.of("kills-required", "top-teir", "start-teir"))
				assertEquals(mob.active, config.isInt(path + key), path + key);
			for (String key : List.of("nether-spawnable", "end-spawnable", "world-spawnable"))
				assertEquals(mob.active, config.isBoolean(path + key), path + key);
			assertEquals(mob.active, config.isString(path + "mob-name"));

			// Running from tier 0 to max_teir + 1 tests both ends: items exist only from min_teir
			// through max_teir, so the tiers just outside give null.
			for (int teir = 0; teir <= mob.max_teir + 1; teir++)
				assertEquals(mob.active && teir >= mob.min_teir && teir <= mob.max_teir, CHMobs.getItem(mob, teir) != null);
		}

		List<Class<?>> listeners = server.server.getPluginManager().getListeners(CHSpawnerPlugin.getPlugin()).stream()
				.<Class<?>>map(Object::getClass).toList();
		// The list is compared in order, so MobListener must be registered before CH2Listener, and
		// no other listener may belong to the add-on.
		assertEquals(List.of(MobListener.class, CH2Listener.class), listeners);
	}

	@Test
	void lifecycleRegistersItemsSettingsRecipesAndTables() throws Exception {
		server = new TestServer(dir, null);
		assertInstanceOf(BrokenSpawner.class, ComparableHoppersPlugin.getUpgrade("brokenspawner"));
		assertInstanceOf(EmptySyringe.class, ComparableHoppersPlugin.getUpgrade("syringe"));
		assertInstanceOf(MobSoul.class, ComparableHoppersPlugin.getUpgrade("mobsoul"));
		// A spawner id is the lower-case mob, the tier and "spawner" joined by underscores, so COW
		// at tier 2 gives "cow_2_spawner".
		assertEquals("cow_2_spawner", CHMobs.getItem(CHMobs.COW, 2).getUpgradeID());

		FileConfiguration config = savedConfig();
		for (String id : List.of("brokenspawner", "syringe", "mobsoul", "cow_2_spawner")) {
			assertTrue(config.isString(id + ".name") && config.isString(id + ".material"), id);
			assertInstanceOf(List.class, config.get(id + ".lore"));
		}
		assertEquals("Teir 2 Spawner", config.getString("cow_2_spawner.name"));
		for (String key : List.of("spawn-rate.min", "spawn-rate.max", "spawn-amount.min", "spawn-amount.max", "spawn-range",
				"nearby.max-entities", "nearby.check-range"))
			assertTrue(config.isInt("cow_2_spawner." + key), key);

		// A recipe slot holds either an upgrade id, optionally followed by NBT key and value
		// ("mobsoul mob COW"), or a material name. Slot 4 is the centre, so tier 1 is built around
		// a broken spawner and tier 2 around tier 1. With drops on by default, the broken spawner
		// has no recipe.
		assertEquals("brokenspawner", config.getString("cow_1_spawner.recipie.slot4"));
		assertEquals("mobsoul mob COW", config.getString("cow_1_spawner.recipie.slot1"));
		assertEquals("cow_1_spawner", config.getString("cow_2_spawner.recipie.slot4"));
		assertEquals("GLASS_BOTTLE", config.getString("syringe.recipie.slot4"));
		assertFalse(config.isConfigurationSection("brokenspawner.recipie"));

		// Each world has its own SQLite connection named after it, so the table is checked in all
		// three.
		for (String world : List.of("world", "world_nether", "world_the_end")) {
			ResultSet table = SQLHelper.getConnection(world).createStatement()
					.executeQuery("SELECT name FROM sqlite_master WHERE name = 'spawners'");
			assertTrue(table.next(), world);
		}
	}

	@Test
	void reloadReadsTheEditedConfig() throws Throwable {
		server = new TestServer(dir, null);
		FileConfiguration config = savedConfig();
		// Only the file changes here; the running add-on keeps the old name until the reload below
		// reads the file again.
		config.set("syringe.name", "Needle");
		config.save(dir.resolve("plugins/Spawners/config.yml").toFile());

		String out = TestServer.output(ComparableHoppersPlugin::reload);
		assertTrue(out.contains("CH2 - spawner config nodes created.\nCH2 - spawner Recipies registered."));
		// A newly made syringe carries the edited name, which shows that the reload reread the
		// upgrades' settings.
		assertEquals("Needle", EmptySyringe.upgrade.newItem().asBuckitItem().getDisplayName());
	}

	@Test
	void mobsExistInTheirWorlds() throws Exception {
		server = new TestServer(dir, null);
		// Rows are the mobs and columns follow the server's world list. Each mob may exist in
		// exactly one world, a different one for each mob.
		boolean[][] expected = { { true, false, false }, { false, true, false }, { false, false, true } };
		CHMobs[] mobs = { CHMobs.COW, CHMobs.BLAZE, CHMobs.SHULKER };
		for (int m = 0; m < mobs.length; m++)
			for (int w = 0; w < 3; w++)
				assertEquals(expected[m][w], mobs[m].canExistInWorld(server.server.getWorlds().get(w)), mobs[m] + " " + w);
	}
}
