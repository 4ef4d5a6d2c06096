// Hopper core replacement: a player places an upgrade item. It starts cancelled; the add-on that takes
// the item lets the placing go through.
package obtatro.com.github.hoppers.events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

import obtatro.com.github.hoppers.helpers.NBTHelper;

public class CH2_BlockPlaceEvent extends Event implements Cancellable {
	private final Player player;
	private final Block block;
	private final NBTHelper item;

	public CH2_BlockPlaceEvent(Player player, Block block, NBTHelper item) {
		this.player = player;
		this.block = block;
		this.item = item;
		setCancelled(true);
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlockPlaced() {
		return block;
	}

	public NBTHelper getNBTHelper() {
		return item;
	}
}
