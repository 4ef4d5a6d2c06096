// Stand-in for Bukkit's SpawnerSpawnEvent (Minecraft server API): a spawner block is about to spawn a mob.
package org.bukkit.event.entity;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class SpawnerSpawnEvent extends Event implements Cancellable {
	private final CreatureSpawner spawner;

	public SpawnerSpawnEvent(CreatureSpawner spawner) {
		this.spawner = spawner;
	}

	public CreatureSpawner getSpawner() {
		return spawner;
	}
}
