/*
 * Checks two flows of the Spawners add-on. Breaking a spawner is cancelled, the block is cleared
 * and one broken-spawner item drops at the block's middle height, while other blocks and refused
 * breaks are left alone. In crafting, a ring of iron blocks and mob souls around a centre item
 * turns a broken spawner into a tier-1 spawner and that into tier 2. Each test starts a new server
 * in its own temporary folder. The craft helper fires the core's prepare-craft event and reads
 * whether the add-on swapped the offered result.
 */
package obtatro.com.github.spawners;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtatro.com.github.hoppers.events.CH2_PrepareItemCraftEvent;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.BrokenSpawner;
import obtatro.com.github.spawners.items.MobSoul;

/** Natural spawners drop broken spawners; souls craft spawners tier by tier. */
class CraftingTest {
	@TempDir
	Path dir;
	TestServer server;

	@BeforeEach
	void start() throws Exception {
		// A null config makes the add-on write its defaults, and in those natural spawners drop
		// broken spawners.
		server = new TestServer(dir, null);
	}

	@Test
	void naturalSpawnerDropsABrokenSpawner() {
		Block spawner = server.world.getBlockAt(5, 64, 5);
		spawner.setType(Material.SPAWNER);
		BlockBreakEvent breaking = new BlockBreakEvent(spawner);
		server.call(breaking);
		// The add-on cancels the break yet clears the block itself, so the one drop is its own
		// item and not the vanilla one.
		assertTrue(breaking.isCancelled());
		assertEquals(Material.AIR, spawner.getType());
		assertEquals(1, server.drops().size());
		// The block is at y 64, so 64.5 puts the item at the block's middle height.
		assertEquals(64.5, server.drops().get(0).getLocation().getY());
		assertEquals("brokenspawner", TestServer.nbt(server.drops().get(0)).getNBTString("upgradeID", ""));

		// Stone is not a spawner: the break is not cancelled and the drop count stays at the one
		// item from before.
		Block stone = server.world.getBlockAt(6, 64, 5);
		stone.setType(Material.STONE);
		breaking = new BlockBreakEvent(stone);
		server.call(breaking);
		assertFalse(breaking.isCancelled());
		assertEquals(1, server.drops().size());

		// This listener refuses breaks at x 7, and the spawner there must stay in place with no
		// second item dropped.
		server.server.getPluginManager().registerEvents(new Protection(), server.server.getPlugin("HopperCore"));
		Block guarded = server.world.getBlockAt(7, 64, 5);
		guarded.setType(Material.SPAWNER);
		server.call(new BlockBreakEvent(guarded));
		assertEquals(Material.SPAWNER, guarded.getType());
		assertEquals(1, server.drops().size());
	}

	/** A protection plug-in that refuses breaks at x 7. */
	public static class Protection implements Listener {
		@EventHandler
		public void refuse(BlockBreakEvent event) {
			// Only x is checked, so every block in the x 7 column is refused.
			if (event.getBlock().getX() == 7)
				event.setCancelled(true);
		}
	}

	/** Crafts the grid with a pig spawner offered first, as the server may; returns the result if taken. */
	NBTHelper craft(NBTHelper centre, String soulMob) {
		// The grid runs row by row: iron in the corners, the named mob's soul on the four edges
		// and the item under test in the centre.
		ItemStack iron = new ItemStack(Material.IRON_BLOCK);
		ItemStack soul = MobSoul.upgrade.newItem(new String[] { "mob", soulMob }).asBuckitItem();
		CraftingInventory grid = new CraftingInventory(iron, soul, iron, soul, centre.asBuckitItem(), soul, iron, soul, iron);
		// A pig spawner is set as the result beforehand. A cancelled event must then show a
		// different result, and an uncancelled one the same object.
		ItemStack offered = CHMobs.getItem(CHMobs.PIG, 1).newItem().asBuckitItem();
		grid.setResult(offered);
		CH2_PrepareItemCraftEvent event = new CH2_PrepareItemCraftEvent(grid, new InventoryView(server.player));
		server.call(event);
		assertEquals(event.isCancelled(), grid.getResult() != offered);
		// Null means the add-on let the offered result stand, so the grid matched no recipe.
		return event.isCancelled() ? new NBTHelper(grid.getResult()) : null;
	}

	@Test
	void soulsCraftSpawnersTierByTier() {
		// A broken spawner ringed with cow souls gives the tier-1 cow spawner. Its NBT holds the
		// tier, the mob and the spawner flag, and its lore names the mob.
		NBTHelper first = craft(BrokenSpawner.upgrade.newItem(), "COW");
		assertEquals("cow_1_spawner", first.getNBTString("upgradeID", ""));
		assertEquals(1, first.getNBTInt("teir", 0));
		assertEquals("COW", first.getNBTString("mob", ""));
		assertTrue(first.getNBTBool("CHSpawner", false));
		assertTrue(first.getDisplayLore().contains("Type: Cow"));

		// Putting that result back in the centre with cow souls raises it one tier.
		NBTHelper second = craft(first, "COW");
		assertEquals("cow_2_spawner", second.getNBTString("upgradeID", ""));
		assertEquals(2, second.getNBTInt("teir", 0));

		// Zombie souls around a broken spawner give nothing, and the tier-2 cow spawner is not
		// raised again by this grid.
		assertNull(craft(BrokenSpawner.upgrade.newItem(), "ZOMBIE"));
		assertNull(craft(second, "COW"));
	}
}
