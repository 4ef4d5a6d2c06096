// Stand-in for a Bukkit Block (Minecraft server): a position in a world with a type and a spawner's mob type.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

/**
 * Equal only to itself, unlike Bukkit's blocks, equal by position.
 */
public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	EntityType spawnedType;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A snapshot of the block: a CreatureSpawner for a spawner block. */
	public BlockState getState() {
		return type == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
