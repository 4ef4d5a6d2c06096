// Hopper core replacement: the registered tile data of placed blocks and the core's tick counter.
package obtatro.com.github.hoppers.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

import obtatro.com.github.hoppers.tiledata.TileData;

public class WorldManager {
	private static final Map<Block, TileData> tiles = new HashMap<>();
	private static long tickCounter;

	public static void register(Block block, TileData data) {
		tiles.put(block, data);
	}

	public static void unregister(Block block) {
		tiles.remove(block);
	}

	static TileData get(Block block) {
		return tiles.get(block);
	}

	public static long getTickCounter() {
		return tickCounter;
	}

	/** Advances the counter and runs every tile whose next tick has come. */
	public static void tick() {
		tickCounter++;
		for (TileData tile : new ArrayList<>(tiles.values()))
			if (tile.getNextTick() <= tickCounter && tiles.containsValue(tile))
				tile.think();
	}

	public static void reset() {
		tiles.clear();
		tickCounter = 0;
	}
}
