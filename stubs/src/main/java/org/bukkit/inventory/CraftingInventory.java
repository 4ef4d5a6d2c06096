// Stand-in for Bukkit's CraftingInventory (Minecraft server API): a 3x3 grid in row order and a result.
package org.bukkit.inventory;

public class CraftingInventory {
	private final ItemStack[] matrix;
	private ItemStack result;

	public CraftingInventory(ItemStack... matrix) {
		this.matrix = matrix;
	}

	public ItemStack[] getMatrix() {
		return matrix;
	}

	public ItemStack getResult() {
		return result;
	}

	public void setResult(ItemStack item) {
		result = item;
	}
}
