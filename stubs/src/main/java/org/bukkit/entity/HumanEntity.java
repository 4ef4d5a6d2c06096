// Stand-in for Bukkit's HumanEntity (Minecraft server API).
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {
	public HumanEntity(Location location) {
		super(EntityType.PLAYER, location);
	}
}
