// Hopper core replacement: what the core keeps for a placed block, run by WorldManager on ticks.
package obtatro.com.github.hoppers.tiledata;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public abstract class TileData {
	protected Block block;
	/** The tick counter value from which think() runs again. */
	protected long nextTick;

	public TileData(Block block) {
		this.block = block;
	}

	public long getNextTick() {
		return nextTick;
	}

	/** The base keeps nothing of its own; tiles store their rows themselves. */
	public void save() {
	}

	public void load() {
	}

	public abstract boolean think();

	public abstract void OnBlockBreak(Cancellable event, Block broken, boolean exploded);
}
