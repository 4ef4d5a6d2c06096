/*
 * Places spawners through the core's place event, 1000 blocks apart on x so their areas never mix,
 * and counts mobs after server ticks. The tests check that a spawner spawns on its first tick and
 * then waits its interval, and that it spawns within a box around itself. They also check that it
 * holds back when crowded, needs water for guardians and open space for cows, and shows its
 * amounts and rates in lore and name. The config enables guardians, puts rate placeholders in the
 * tier-1 cow name and fixes the tier-2 cow rate.
 */
package obtatro.com.github.spawners;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtatro.com.github.spawners.helpers.CHMobs;

/** Placed spawners spawn their mobs on ticks. */
class SpawnTickTest {
	static final String CONFIG = """
			Mobs-Settings: {GUARDIAN: {enabled: true}}
			cow_1_spawner: {name: '%min-spawns%-%max-spawns% every %min-rate%-%max-rate%'}
			cow_2_spawner: {spawn-rate: {min: 10, max: 10}}
			""";
	@TempDir
	Path dir;
	TestServer server;

	@BeforeEach
	void start() throws Exception {
		server = new TestServer(dir, CONFIG);
	}

	Block place(int x, CHMobs mob, Material around) {
		return place(x, mob, around, 1);
	}

	Block place(int x, CHMobs mob, Material around, int teir) {
		// Given a material, the loops fill x-16 to x+15, y 62 to 70 and z -16 to 15 with it before
		// placing, and the spawner then takes its own block.
		for (int dx = -16; dx < 16 && around != null; dx++)
			for (int y = 62; y <= 70; y++)
				for (int dz = -16; dz < 16; dz++)
					server.world.getBlockAt(x + dx, y, dz).setType(around);
		Block block = server.world.getBlockAt(x, 64, 0);
		server.place(block, CHMobs.getItem(mob, teir).newItem());
		return block;
	}

	List<Entity> mobs(EntityType type) {
		return server.world.getEntities().stream().filter(e -> e.getType() == type).toList();
	}

	@Test
	void spawnerSpawnsInRangeOnDueTicks() {
		place(0, CHMobs.COW, null);
		server.server.tick(1);
		List<Entity> cows = mobs(EntityType.COW);
		assertTrue(cows.size() >= 1 && cows.size() <= 2, "" + cows.size());
		for (Entity cow : cows) {
			Location at = cow.getLocation();
			// Mobs must land within 15 blocks on x and z, and from y 62 to 67 around a spawner at
			// y 64.
			assertTrue(Math.abs(at.getX()) <= 15 && Math.abs(at.getZ()) <= 15 && at.getY() >= 62 && at.getY() <= 67);
		}
		// After tick 1, another 599 ticks make 600 (30 s at 20 ticks a second), and the count must
		// not change. Another 600 make 1200, which is the 60 s maximum, so a second spawn must
		// have come by then.
		server.server.tick(599);
		assertEquals(cows.size(), mobs(EntityType.COW).size());
		server.server.tick(600);
		assertTrue(mobs(EntityType.COW).size() > cows.size());

		// Equal rates give a fixed delay.
		place(1000, CHMobs.COW, null, 2);
		// Tier 2 has a min and max rate of 10, so its next spawn falls within the 200 ticks below;
		// x > 500 counts only its cows.
		server.server.tick(1);
		long spawned = mobs(EntityType.COW).stream().filter(cow -> cow.getLocation().getX() > 500).count();
		assertTrue(spawned > 0);
		server.server.tick(200);
		assertTrue(mobs(EntityType.COW).stream().filter(cow -> cow.getLocation().getX() > 500).count() > spawned);
	}

	@Test
	void crowdWaterAndSolidRules() {
		place(0, CHMobs.COW, null);
		// Sixteen pigs near the cow spawner are enough to block its spawn, so the crowd check
		// counts other mob types too.
		for (int i = 0; i < 16; i++)
			server.world.spawnEntity(new Location(server.world, 5, 64, 5), EntityType.PIG);
		server.server.tick(1);
		assertEquals(0, mobs(EntityType.COW).size());

		place(1000, CHMobs.GUARDIAN, null);
		place(2000, CHMobs.COW, Material.STONE);
		server.server.tick(1);
		// A guardian spawner in open air and a cow spawner buried in stone both spawn nothing.
		assertEquals(List.of(), mobs(EntityType.GUARDIAN));
		assertEquals(List.of(), mobs(EntityType.COW));

		place(3000, CHMobs.GUARDIAN, Material.WATER);
		server.server.tick(1);
		assertFalse(mobs(EntityType.GUARDIAN).isEmpty());
		for (Entity guardian : mobs(EntityType.GUARDIAN)) {
			Location at = guardian.getLocation();
			// Every guardian stands in a water block.
			assertEquals(Material.WATER, server.world.getBlockAt((int) at.getX(), (int) at.getY(), (int) at.getZ()).getType());
		}

		// The crowded spawner still waits its interval.
		server.world.getEntities().clear();
		server.server.tick(590);
		assertEquals(List.of(), mobs(EntityType.COW));
	}

	@Test
	void spawnerItemShowsAmountsAndRates() {
		assertTrue(CHMobs.getItem(CHMobs.COW, 1).newItem().getDisplayLore().contains("Spawns between 1 & 3 every 30 - 60s."));
		// The name template in the config turns tier 1's defaults into "1-3 every 30-60", matching
		// the lore's 1 & 3 and 30 - 60s.
		assertEquals("1-3 every 30-60", CHMobs.getItem(CHMobs.COW, 1).getItemDisplayName());
	}
}
