// Stand-in for Bukkit's BlockBreakEvent (Minecraft server API).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event implements Cancellable {
	private final Block block;

	/**
	 * Unlike Bukkit's constructor, no breaking player is taken or kept.
	 */
	public BlockBreakEvent(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
