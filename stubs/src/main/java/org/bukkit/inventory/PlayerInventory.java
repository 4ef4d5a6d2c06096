// Stand-in for Bukkit's PlayerInventory (Minecraft server API): the main hand alone.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private ItemStack mainHand = new ItemStack(Material.AIR);

	public ItemStack getItemInMainHand() {
		return mainHand;
	}

	/**
	 * A null is kept and returned as null here, while Bukkit stores air and never returns null.
	 */
	public void setItemInMainHand(ItemStack item) {
		mainHand = item;
	}
}
