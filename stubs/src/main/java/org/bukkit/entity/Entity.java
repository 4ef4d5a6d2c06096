// Stand-in for a Bukkit Entity (Minecraft server).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private final Location location;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
	}

	public EntityType getType() {
		return type;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** A copy: moving it does not move the entity. */
	public Location getLocation() {
		return location.clone();
	}
}
