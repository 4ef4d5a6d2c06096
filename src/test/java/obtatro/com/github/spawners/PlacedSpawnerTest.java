/*
 * Each test begins with a tier-1 cow spawner placed at the origin through the core's place event.
 * The tests check that it is kept as tile data, as the core's placed marker and as an owner row in
 * the world's spawners table. A new server over the same folder must rebuild the tile from that
 * row. The spawner must cancel only its own vanilla spawn events, and breaking or exploding it
 * must clear all three records and drop its item.
 */
package obtatro.com.github.spawners;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.hoppers.helpers.Util;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.EmptySyringe;
import obtatro.com.github.spawners.tiles.SpawnerData;

/** Placed spawners are stored per world, loaded on start, stop vanilla spawns and drop their item when broken. */
class PlacedSpawnerTest {
	/**
	 * Only tier 1 loses its item in explosions, while tier 2 keeps the default, so the two
	 * outcomes can be told apart.
	 */
	static final String CONFIG = "cow_1_spawner: {drop-on-explosion: false}\n";
	@TempDir
	Path dir;
	TestServer server;
	Block block;

	@BeforeEach
	void placeCowSpawner() throws Exception {
		server = new TestServer(dir, CONFIG);
		block = server.world.getBlockAt(0, 64, 0);
		// An uncancelled place event means the add-on accepted the spawner item.
		assertFalse(server.place(block, CHMobs.getItem(CHMobs.COW, 1).newItem()).isCancelled());
	}

	int spawnerRows() throws Exception {
		ResultSet rows = server.query("SELECT COUNT(*) FROM spawners");
		return rows.getInt(1);
	}

	@Test
	void placingStoresTheSpawner() throws Exception {
		assertEquals(Material.SPAWNER, block.getType());
		assertInstanceOf(SpawnerData.class, Util.getTileData(block));
		assertEquals("spawner", SQLHelper.getPlaced(block));
		ResultSet row = server.query("SELECT owner, teir, type FROM spawners WHERE blockX = 0 AND blockY = 64 AND blockZ = 0");
		// The row records the placing player as owner, the tier and the mob's enum name.
		assertEquals(List.of(server.player.getUniqueId().toString(), 1, "COW"), List.of(row.getString(1), row.getInt(2), row.getString(3)));
		// A tick runs first, so whatever the tile does on ticks has happened before the spawned
		// type is read.
		server.server.tick(1);
		assertEquals(EntityType.COW, ((CreatureSpawner) block.getState()).getSpawnedType());

		Block other = server.world.getBlockAt(2, 64, 0);
		// A syringe placed as a block is refused and leaves no tile and no marker; the core
		// reports "" for an unmarked block.
		assertTrue(server.place(other, EmptySyringe.upgrade.newItem()).isCancelled());
		assertNull(Util.getTileData(other));
		assertEquals("", SQLHelper.getPlaced(other));
	}

	@Test
	void aNewServerLoadsPlacedSpawners() throws Exception {
		Block gone = server.world.getBlockAt(3, 64, 0);
		server.place(gone, CHMobs.getItem(CHMobs.COW, 2).newItem());
		// The first server stops before the second opens the same folder, so the second reads the
		// databases the first wrote.
		server.server.stop();

		Server next = new Server(dir.toFile());
		next.load();
		next.enable();
		block = next.getWorld("world").getBlockAt(0, 64, 0);
		// The new world starts empty, so the block is made a spawner again; the core's first tick
		// then loads tiles from the placed rows.
		block.setType(Material.SPAWNER);
		next.tick(1);

		SpawnerData data = (SpawnerData) Util.getTileData(block);
		assertEquals(List.of(CHMobs.COW, 1), List.of(data.getMobType(), data.getTeir()));
		// A fresh save still writes the first player as owner, so the loaded tile took the owner
		// from the stored row.
		data.save();
		assertEquals(server.player.getUniqueId().toString(), server.query("SELECT owner FROM spawners WHERE blockX = 0").getString(1));
		// The block at x 3 is left empty. After loading it has no tile and no marker, and its row
		// is gone, leaving one row.
		gone = next.getWorld("world").getBlockAt(3, 64, 0);
		assertNull(Util.getTileData(gone));
		assertEquals("", SQLHelper.getPlaced(gone));
		assertEquals(1, spawnerRows());
	}

	@Test
	void placedSpawnersStopVanillaSpawns() {
		// The placed spawner cancels its vanilla spawn event, while a natural spawner's event at x
		// 9 goes through.
		SpawnerSpawnEvent placed = new SpawnerSpawnEvent((CreatureSpawner) block.getState());
		server.call(placed);
		assertTrue(placed.isCancelled());

		Block natural = server.world.getBlockAt(9, 64, 0);
		natural.setType(Material.SPAWNER);
		SpawnerSpawnEvent vanilla = new SpawnerSpawnEvent((CreatureSpawner) natural.getState());
		server.call(vanilla);
		assertFalse(vanilla.isCancelled());
	}

	@Test
	void breakingDropsTheSpawnerItem() throws Exception {
		// Breaking clears the block, tile, marker and row, and drops one item with the same id,
		// tier and mob.
		server.call(new BlockBreakEvent(block));
		assertEquals(Material.AIR, block.getType());
		assertNull(Util.getTileData(block));
		assertEquals("", SQLHelper.getPlaced(block));
		assertEquals(0, spawnerRows());
		assertEquals(1, server.drops().size());
		NBTHelper drop = TestServer.nbt(server.drops().get(0));
		assertEquals(List.of("cow_1_spawner", 1, "COW"),
				List.of(drop.getNBTString("upgradeID", ""), drop.getNBTInt("teir", 0), drop.getNBTString("mob", "")));

		// Exploded, the tier-1 item (drop-on-explosion: false) is lost and the tier-2 one drops.
		Block second = server.world.getBlockAt(4, 64, 0);
		server.place(block, CHMobs.getItem(CHMobs.COW, 1).newItem());
		server.place(second, CHMobs.getItem(CHMobs.COW, 2).newItem());
		// The item from the earlier break is still lying there, so a count of 2 means the
		// explosion dropped only one item, and that second drop is tier 2.
		server.call(new EntityExplodeEvent(List.of(block, second)));
		assertEquals(List.of(Material.AIR, Material.AIR), List.of(block.getType(), second.getType()));
		assertEquals(2, server.drops().size());
		assertEquals("cow_2_spawner", TestServer.nbt(server.drops().get(1)).getNBTString("upgradeID", ""));
		assertEquals(0, spawnerRows());
	}
}
