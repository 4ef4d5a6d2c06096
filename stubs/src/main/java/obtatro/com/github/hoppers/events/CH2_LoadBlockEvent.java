// Hopper core replacement: fired on start for each block in a world's placed table.
package obtatro.com.github.hoppers.events;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class CH2_LoadBlockEvent extends Event {
	private final Block block;

	public CH2_LoadBlockEvent(Block block) {
		this.block = block;
	}

	public Block getblock() {
		return block;
	}
}
