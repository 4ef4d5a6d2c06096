/*
 * Drives the syringe through death and damage events, with a new server for each test. An unbound
 * syringe binds to the first mob its holder kills and gains one soul per kill. At the mob's kill
 * requirement, 25 for cows, it drops a mob soul and goes back to empty; past that, it keeps the
 * surplus. Kills by others, kills of other mobs and kills with no syringe in hand change nothing.
 * A bound syringe cancels its holder's damage to other mobs.
 */
package obtatro.com.github.spawners;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.items.EmptySyringe;
import obtatro.com.github.spawners.items.MobSoul;

/** Syringes fill with kills and give mob souls; bound syringes spare other mobs. */
class SyringeTest {
	@TempDir
	Path dir;
	TestServer server;

	@BeforeEach
	void start() throws Exception {
		server = new TestServer(dir, null);
	}

	LivingEntity mob(EntityType type) {
		return (LivingEntity) server.world.spawnEntity(server.player.getLocation().add(2, 0, 0), type);
	}

	void kill(EntityType type, Entity killer) {
		LivingEntity mob = mob(type);
		// The last damage cause names the killer, and a death with no cause leaves the syringe
		// untouched, so it is set before the death event.
		mob.setLastDamageCause(new EntityDamageByEntityEvent(killer, mob, 5));
		server.call(new EntityDeathEvent(mob));
	}

	NBTHelper hand() {
		// Wraps whatever is in the main hand at the moment, so each call sees the add-on's latest
		// change.
		return new NBTHelper(server.player.getInventory().getItemInMainHand());
	}

	/**
	 * A null mob leaves out the mob key, as on a fresh syringe, so the syringe is unbound.
	 */
	NBTHelper hold(String mob, int fill) {
		NBTHelper syringe = EmptySyringe.upgrade.newItem();
		if (mob != null)
			syringe.setNBTString("mob", mob);
		syringe.setNBTInt("fill", fill);
		server.player.getInventory().setItemInMainHand(syringe.asBuckitItem());
		return syringe;
	}

	@Test
	void killsFillTheSyringeAndGiveSouls() {
		// An unbound syringe has no mob and a max of 0, so updateLore's fallbacks give "0/0 no
		// souls".
		assertTrue(EmptySyringe.upgrade.newItem().getDisplayLore().contains("Souls: 0/0 no souls"));
		assertTrue(String.join("\n", MobSoul.upgrade.newItem().getDisplayLore()).contains("0 no souls's"));

		hold(null, 0);
		kill(EntityType.COW, server.player);
		assertEquals("COW", hand().getNBTString("mob", ""));
		assertEquals(1, hand().getNBTInt("fill", 0));
		// The first cow binds it: 1 of the cow's 25 kills.
		assertTrue(hand().getDisplayLore().contains("Souls: 1/25 Cow"));

		// 24 + 1 reaches 25. The hand goes back to a plain syringe with no mob, and a soul with 25
		// COW drops at y 64.25 beside the player at y 64.
		hold("COW", 24);
		kill(EntityType.COW, server.player);
		assertEquals("syringe", hand().getNBTString("upgradeID", ""));
		assertFalse(hand().hasNBTKey("mob"));
		assertEquals(1, server.drops().size());
		Item drop = server.drops().get(0);
		assertEquals(64.25, drop.getLocation().getY());
		NBTHelper soul = TestServer.nbt(drop);
		assertEquals("mobsoul", soul.getNBTString("upgradeID", ""));
		assertEquals("COW", soul.getNBTString("mob", ""));
		assertEquals(25, soul.getNBTInt("fill", 0));
		assertEquals("Soul Collection", drop.getItemStack().getDisplayName());
		assertTrue(soul.getDisplayLore().contains("25 Cow's. You can use this"));

		// Past the requirement, the soul drops and a new syringe keeps the rest.
		hold("COW", 30);
		kill(EntityType.COW, server.player);
		assertEquals(2, server.drops().size());
		assertEquals(25, TestServer.nbt(server.drops().get(1)).getNBTInt("fill", 0));
		assertEquals(64.25, server.drops().get(1).getLocation().getY());
		assertEquals("COW", hand().getNBTString("mob", ""));
		assertEquals(6, hand().getNBTInt("fill", 0));
		assertTrue(hand().getDisplayLore().contains("Souls: 6/25 Cow"));
	}

	@Test
	void otherKillsChangeNothing() {
		// Bound to pig, kills of a cow and a zombie leave its 3 souls as they were.
		NBTHelper syringe = hold("PIG", 3);
		kill(EntityType.COW, server.player);
		kill(EntityType.ZOMBIE, server.player);
		assertEquals(3, syringe.getNBTInt("fill", 0));

		hold(null, 0);
		// A zombie kill, a cow killed by a zombie and a cow dying with no damage cause all leave
		// the syringe unbound.
		kill(EntityType.ZOMBIE, server.player);
		kill(EntityType.COW, mob(EntityType.ZOMBIE));
		server.call(new EntityDeathEvent(mob(EntityType.COW)));
		assertFalse(hand().hasNBTKey("mob"));

		// With an empty hand, a kill drops nothing and the hand stays air.
		server.player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
		kill(EntityType.COW, server.player);
		assertEquals(Material.AIR, hand().asBuckitItem().getType());
		assertTrue(server.drops().isEmpty());
	}

	@Test
	void boundSyringeSparesOtherMobs() {
		hold("PIG", 0);
		// Hits from the pig-bound holder on a cow are cancelled with damage set to 0. A pig takes
		// the full 5, and an unbound syringe lets the cow be hit.
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(server.player, mob(EntityType.COW), 5);
		server.call(hit);
		assertTrue(hit.isCancelled());
		assertEquals(0, hit.getDamage());

		hit = new EntityDamageByEntityEvent(server.player, mob(EntityType.PIG), 5);
		server.call(hit);
		assertFalse(hit.isCancelled());
		assertEquals(5, hit.getDamage());

		hold(null, 0);
		hit = new EntityDamageByEntityEvent(server.player, mob(EntityType.COW), 5);
		server.call(hit);
		assertFalse(hit.isCancelled());
	}
}
