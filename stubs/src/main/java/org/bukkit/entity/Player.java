// Stand-in for a Bukkit Player (Minecraft server): an id and an inventory.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity {
	/**
	 * A fresh random id for each object, unlike a real player, who keeps one id across sessions.
	 */
	private final UUID id = UUID.randomUUID();
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(Location location) {
		super(location);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public UUID getUniqueId() {
		return id;
	}
}
