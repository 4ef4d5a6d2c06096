/*
 * Handles syringe-based soul collection and the behaviour of spawner blocks. Killing a mob with a
 * syringe in the main hand binds the syringe to that mob type and adds kills to it. When the kill
 * count reaches the mob's kills_required, a soul drops and the syringe is replaced. A syringe
 * bound to one type deals no damage to other entity types. Spawners carrying a SpawnerData tile
 * lose their vanilla spawns, and when the feature is enabled, breaking any other spawner drops a
 * broken spawner item instead of the block.
 */
package obtatro.com.github.spawners.listeners;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.inventory.ItemStack;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.Util;
import obtatro.com.github.hoppers.tiledata.TileData;
import obtatro.com.github.spawners.CHSpawnerPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.BrokenSpawner;
import obtatro.com.github.spawners.items.EmptySyringe;
import obtatro.com.github.spawners.items.MobSoul;
import obtatro.com.github.spawners.tiles.SpawnerData;

public class MobListener implements Listener {

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity == null)
			return;

		EntityDamageEvent damage = entity.getLastDamageCause();
		if (damage == null)
			return;

		// Only deaths whose last damage came from an entity count. A projectile's damager is the
		// projectile, not the player, so ranged kills are skipped.
		if (damage instanceof EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) damage;

			Entity killer = damageEvent.getDamager();
			if (killer == null)
				return;

			if (!(killer instanceof Player))
				return;

			Player player = (Player) killer;
			ItemStack weapon = player.getInventory().getItemInMainHand();

			if (weapon == null)
				return;

			NBTHelper wp = new NBTHelper(weapon);

			if (wp.asBuckitItem() != null && wp.getNBTBool("upgrade", false)) {

				String id = wp.getNBTString("upgradeID", "");
				String targetType = entity.getType().name();

				if (id.equalsIgnoreCase("syringe")) {

					// The killed type must map to an active CHMobs entry; otherwise the syringe is
					// left unchanged.
					CHMobs mob = CHMobs.fromEntityType(entity.getType());
					if (mob == null)
						return;
					if (!mob.active)
						return;

					// The first valid kill binds an unbound syringe to that type. Kills of any
					// other type then add nothing.
					if (!wp.hasNBTKey("mob"))
						wp.setNBTString("mob", targetType);

					String reqType = wp.getNBTString("mob", "");

					if (reqType.equals(targetType)) {
						// For example, with kills_required 3, a stored fill of 1 becomes 2 and is
						// written back. A stored fill of 2 becomes 3, equals max, and drops a soul
						// while a fresh empty syringe replaces the held one.
						int fill = wp.getNBTInt("fill", 0) + 1;
						int max = mob.kills_required;

						if (fill < max) {

							wp.setNBTInt("fill", fill);
							EmptySyringe.updateLore(wp);
							player.getInventory().setItemInMainHand(wp.asBuckitItem());

						} else if (fill == max) {

							NBTHelper soul = MobSoul.upgrade.newItem();

							soul.setNBTString("mob", targetType);
							soul.setNBTInt("fill", max);

							MobSoul.updateLore(soul);

							// The soul drops slightly above the killer's feet.
							killer.getWorld().dropItemNaturally(killer.getLocation().add(0, 0.25, 0),
									soul.asBuckitItem());
							player.getInventory().setItemInMainHand(EmptySyringe.upgrade.newItem().asBuckitItem());

						} else if (fill > max) {
							// For example, with max 3 and a stored fill of 5, fill becomes 6. The
							// new syringe keeps 3, and only one soul with fill 3 drops.
							wp = EmptySyringe.upgrade.newItem();
							wp.setNBTInt("fill", fill - max);
							wp.setNBTString("mob", targetType);

							EmptySyringe.updateLore(wp);
							NBTHelper soul = MobSoul.upgrade.newItem();

							soul.setNBTString("mob", targetType);
							soul.setNBTInt("fill", max);

							MobSoul.updateLore(soul);

							killer.getWorld().dropItemNaturally(killer.getLocation().add(0, 0.25, 0),
									soul.asBuckitItem());
							player.getInventory().setItemInMainHand(wp.asBuckitItem());
						}
					}
				}

			}

		}

	}

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent event) {
		Entity target = event.getEntity();

		if (target == null)
			return;

		Entity killer = event.getDamager();
		if (killer == null)
			return;

		if (!(killer instanceof Player))
			return;

		Player player = (Player) killer;
		ItemStack weapon = player.getInventory().getItemInMainHand();

		if (weapon == null)
			return;

		NBTHelper wp = new NBTHelper(weapon);

		if (wp.asBuckitItem() != null && wp.getNBTBool("upgrade", false)) {

			String id = wp.getNBTString("upgradeID", "");

			if (id.equalsIgnoreCase("syringe")) {
				String targetType = target.getType().name();

				// An unbound syringe damages any target normally.
				if (!wp.hasNBTKey("mob"))
					return;

				String reqType = wp.getNBTString("mob", "");

				// A bound syringe deals no damage to other entity types; matching types take
				// normal damage.
				if (!reqType.equals(targetType)) {
					event.setCancelled(true);
					event.setDamage(0);
					return;
				}

			}

		}

	}

	// Cancels built in spawns from plugin spawners.
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void PreventDefaultspawns(SpawnerSpawnEvent event) {
		CreatureSpawner spawner = event.getSpawner();
		TileData tile = Util.getTileData(spawner.getBlock());

		// Only a SpawnerData tile triggers cancellation. Spawners with another tile type or no
		// tile spawn normally.
		if (tile != null && tile instanceof SpawnerData) {
			event.setCancelled(true);
			return;
		}
	}

	// Drop broken spawners.
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void DropBrokenSpawner(BlockBreakEvent event) {
		// If not enabled ignore this.
		if (!CHSpawnerPlugin.drop_broken_spawners)
			return;

		Block block = event.getBlock();

		// Makes sure it's a spawner.
		if (block.getType() != Material.SPAWNER)
			return;

		// Ignore spawners placed through the plugin.
		TileData tile = Util.getTileData(block);

		// Spawners managed by the plugin are left to the normal break handling.
		if (tile != null && tile instanceof SpawnerData)
			return;

		// The event is cancelled after the block is set to AIR by hand, so the only drop is the
		// broken spawner item, placed half a block above the spawner.
		block.getWorld().playEffect(block.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
		block.getWorld().dropItem(block.getLocation().add(0, 0.5, 0), BrokenSpawner.upgrade.newItem().asBuckitItem());

		block.setType(Material.AIR);
		event.setCancelled(true);
	}

}
