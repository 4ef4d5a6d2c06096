// Stand-in for a Bukkit LivingEntity (Minecraft server): a mob that remembers what last hurt it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public class LivingEntity extends Entity {
	/**
	 * Set only by setLastDamageCause here; the real server also records it whenever the entity
	 * takes damage.
	 */
	private EntityDamageEvent lastDamageCause;

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent cause) {
		lastDamageCause = cause;
	}
}
