/*
 * Keeps the state of one placed mob spawner block: owner, tier, mob type and the spawner item
 * settings derived from the type and tier. setup sets these fields and, one tick later, sets the
 * block's CreatureSpawner type. save and load keep owner, tier and type in the world's "spawners"
 * table, keyed by block coordinates, and load rebuilds the rest through setup. think schedules its
 * next run, checks crowding and spawns mobs at randomly chosen open spots. OnBlockBreak drops the
 * item, deletes the database rows and unregisters the block.
 */
package obtatro.com.github.spawners.tiles;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.scheduler.BukkitRunnable;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.helpers.SQLHelper;
import obtatro.com.github.hoppers.helpers.WorldManager;
import obtatro.com.github.hoppers.tiledata.TileData;
import obtatro.com.github.spawners.CHSpawnerPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.items.SpawnerItem;

public class SpawnerData extends TileData {
	private UUID owner = null;

	private int teir;
	private CHMobs type;
	private SpawnerItem item;
	
	private static Random random = new Random();

	public SpawnerData(Block b) {
		super(b);
	}

	public void setOwner(Player player) {
		owner = player.getUniqueId();
	}

	public CHMobs getMobType() {
		return type;
	}

	public int getTeir() {
		return teir;
	}

	public void setup(CHMobs mob, int level) {
		type = mob;
		teir = level;

		// item is only assigned here, so think needs setup (directly or through load) to have run
		// first.
		item = CHMobs.getItem(type, teir);

		// The block state change is deferred one tick and is skipped if the block is no longer a
		// CreatureSpawner by then.
		BukkitRunnable task = new BukkitRunnable() {

			@Override
			public void run() {
				BlockState state = block.getState();
				if (state instanceof CreatureSpawner) {

					CreatureSpawner spawnerstate = (CreatureSpawner) state;
					spawnerstate.setSpawnedType(mob.entity_type);
					spawnerstate.update();
				}
			}
		};

		task.runTaskLater(CHSpawnerPlugin.getPlugin(), 1L);
	}

	@Override
	public void save() {
		super.save();
		try {
			// The UPDATE below changes only an existing row at these coordinates.
			SQLHelper.addRowForBlock("spawners", block);

			Connection conn = SQLHelper.getConnection(block.getWorld().getName());
			if (conn == null) {
				// World Doesn't Have a Database So Don't Save Anything.
				return;
			}

			PreparedStatement statment = conn.prepareStatement("UPDATE spawners"
					+ " SET owner = ?, teir = ?, type = ?" + " WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
			// An empty owner is written when none is set, and load treats an empty value as no
			// owner.
			statment.setString(1, owner != null ? owner.toString() : "");
			statment.setInt(2, teir);
			statment.setString(3, type != null ? type.name() : "");

			statment.setInt(4, block.getX());
			statment.setInt(5, block.getY());
			statment.setInt(6, block.getZ());
			statment.execute();
			statment.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void load() {
		super.load();
		try {
			Connection conn = SQLHelper.getConnection(block.getWorld().getName());
			if (conn == null) {
				// World Doesn't Have a Database So Don't Load Anything.
				return;
			}

			PreparedStatement statment = conn
					.prepareStatement("SELECT * FROM spawners"
							+ " WHERE blockX = ? AND blockY = ? AND blockZ = ?;");
			statment.setInt(1, block.getX());
			statment.setInt(2, block.getY());
			statment.setInt(3, block.getZ());

			ResultSet results = statment.executeQuery();
			// Only the first row matching the coordinates is read.
			if (results.next()) {
				String uuid = results.getString("owner");
				if (uuid != null && !uuid.isEmpty()) {
					owner = UUID.fromString(uuid);
				}
				// An empty or unknown type name makes valueOf throw; the exception is caught here,
				// so setup is skipped and type and tier stay unset.
				try {
					int level = results.getInt("teir");
					setup(CHMobs.valueOf(results.getString("type")), level);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			results.close();
			statment.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean think() {
		// Example: min 10 and max 20 gives 10 + nextInt(10), so 10 to 19 seconds (200 to 380
		// ticks). If min equals max, nextInt(1) returns 0 and the delay is exactly min.
		int range = item.entity_spawn_range;
		
		// The next run is scheduled before the crowd check, so a crowded spawner still waits a
		// full interval. The whole delay is in seconds, 20 ticks each.
		nextTick = WorldManager.getTickCounter()
				+ (item.min_spawn_rate + random.nextInt(Math.max(1, item.max_spawn_rate - item.min_spawn_rate))) * 20;

		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();
		World world = block.getWorld();

		// The box reaches max_entities_range each way horizontally and 5 vertically, and it counts
		// every kind of entity.
		Collection<Entity> ents = world.getNearbyEntities(block.getLocation(), item.max_entities_range, 5, item.max_entities_range);
		// A count equal to the limit still spawns.
		if(ents.size() > item.max_entities_inrange)return false;
		
		// Example: min 2 and max 5 gives 2 + nextInt(3), so 2 to 4 mobs; max itself is never
		// reached.
		int toSpawn = item.entity_spawn_min;
		if(item.entity_spawn_max > toSpawn) {
			toSpawn += random.nextInt(item.entity_spawn_max - item.entity_spawn_min);
		}
		
		for ( int i = 0; i < toSpawn; ++i ) {
			spawnMob(world, x, y, z, range);
		}

		return true;
	}

	private void spawnMob(World world, int x, int y, int z, int range) {
		// Up to five random spots are tried for one mob, which is silently skipped if none fits.
		for ( int i = 0; i < 5; ++i ) {
			// Offsets run from -range to range-1; with range 4 and x 100 that is 96 to 103.
			// nextInt throws if range is zero or less. Y runs from y-2 to y+3.
			int spawnX = x - range + random.nextInt(range * 2);
			int spawnY = y - 2 + random.nextInt(6);
			int spawnZ = z - range + random.nextInt(range * 2);

			final Block target = world.getBlockAt(spawnX, spawnY, spawnZ);
			if (isValidSpace(target) && isValidArea(target, world, spawnX, spawnY, spawnZ)) {
				Entity entity = world.spawnEntity(target.getLocation(), type.entity_type);
				if (entity != null) {
					world.playEffect(entity.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);
					return;
				}
			}
		}
	}

	private boolean isValidSpace(Block target) {
		if (target == null)
			return true;
		Material mat = target.getType();
		// Water mobs need water in each checked block; other mobs accept any non-solid block,
		// water included.
		if (mat.isSolid() || (type.water_mob && mat != Material.WATER))
			return false;
		return true;
	}

	private boolean isValidArea(Block target, World world, int ox, int oy, int oz) {
		// Checks a 3 by 3 column from the target level up to three blocks above, 36 blocks, the
		// target included.
		for ( int x = ox - 1; x <= ox + 1; ++x )
			for ( int y = oy; y <= oy + 3; ++y )
				for ( int z = oz - 1; z <= oz + 1; ++z )
					if (!isValidSpace(world.getBlockAt(x, y, z)))
						return false;
		return true;
	}

	public void OnBlockBreak(Cancellable event, Block broken, boolean exploded) {
		// The item is looked up again from type and tier instead of using the stored field.
		SpawnerItem spawner_item = CHMobs.getItem(type, teir);

		// Ordinary breaks always drop the item; explosions drop it only when the item allows.
		if (!exploded || spawner_item.dropOnExplosion()) {
			NBTHelper item = spawner_item.newItem();
			block.getWorld().dropItem(block.getLocation(), item.asBuckitItem());
		}

		SQLHelper.removeEntry("placed", block);
		SQLHelper.removeEntry("spawners", block);

		WorldManager.unregister(block);

		// The block is cleared here and the event cancelled, so the server's own break handling
		// does not run.
		block.setType(Material.AIR);
		event.setCancelled(true);
	}
}
