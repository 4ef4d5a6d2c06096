// Stand-in for Bukkit's CreatureSpawner (Minecraft server API): a spawner block's state.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
	private EntityType spawnedType;

	public CreatureSpawner(Block block) {
		super(block);
		spawnedType = block.spawnedType;
	}

	public EntityType getSpawnedType() {
		return spawnedType;
	}

	public void setSpawnedType(EntityType type) {
		spawnedType = type;
	}

	/** Writes the snapshot back to its block. */
	public boolean update() {
		block.spawnedType = spawnedType;
		// Always true, unlike Bukkit, which gives false once the block has changed type.
		return true;
	}
}
