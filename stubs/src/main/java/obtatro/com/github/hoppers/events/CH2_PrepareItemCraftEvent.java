// Hopper core replacement: a crafting grid offers a result; an add-on that settles the result cancels the
// event, so the core leaves it alone.
package obtatro.com.github.hoppers.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

import obtatro.com.github.hoppers.helpers.NBTHelper;

public class CH2_PrepareItemCraftEvent extends Event implements Cancellable {
	private final CraftingInventory inventory;
	private final InventoryView view;

	public CH2_PrepareItemCraftEvent(CraftingInventory inventory, InventoryView view) {
		this.inventory = inventory;
		this.view = view;
	}

	public CraftingInventory getInventory() {
		return inventory;
	}

	public InventoryView getView() {
		return view;
	}

	public NBTHelper getNBTResult() {
		return new NBTHelper(inventory.getResult());
	}

	public void setCanceled(boolean cancel) {
		setCancelled(cancel);
	}
}
