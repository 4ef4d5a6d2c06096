// Stand-in for a Bukkit World (Minecraft server): blocks kept by position, entities in a list, nothing rendered.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
	}

	/**
	 * The world's own list, so changes to it add or remove entities; Bukkit returns a new list.
	 */
	public List<Entity> getEntities() {
		return entities;
	}

	private <T extends Entity> T add(T entity) {
		entities.add(entity);
		return entity;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return add(new LivingEntity(type, location));
	}

	/** The entities in a box reaching dx, dy and dz from the location. */
	public List<Entity> getNearbyEntities(Location location, double dx, double dy, double dz) {
		return entities.stream().filter(e -> Math.abs(e.getLocation().getX() - location.getX()) <= dx
				&& Math.abs(e.getLocation().getY() - location.getY()) <= dy
				&& Math.abs(e.getLocation().getZ() - location.getZ()) <= dz).toList();
	}

	public Item dropItem(Location location, ItemStack item) {
		return add(new Item(location, item));
	}

	/** The server would scatter the drop a little; here it lands where asked. */
	public Item dropItemNaturally(Location location, ItemStack item) {
		return dropItem(location, item);
	}

	/** Effects are only seen by players; this server renders nothing. */
	public void playEffect(Location location, Effect effect, int data) {
	}
}
