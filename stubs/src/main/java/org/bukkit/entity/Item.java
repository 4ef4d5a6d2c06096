// Stand-in for Bukkit's Item (Minecraft server): an item stack dropped in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack item;

	public Item(Location location, ItemStack item) {
		super(EntityType.DROPPED_ITEM, location);
		this.item = item;
	}

	public ItemStack getItemStack() {
		return item;
	}
}
