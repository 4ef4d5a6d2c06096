// Hopper core replacement: lookups for the core's add-ons.
package obtatro.com.github.hoppers.helpers;

import org.bukkit.block.Block;

import obtatro.com.github.hoppers.tiledata.TileData;

public class Util {
	/** The tile data registered for a block, or null. */
	public static TileData getTileData(Block block) {
		return WorldManager.get(block);
	}
}
