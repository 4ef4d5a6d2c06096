// Hopper core replacement: one SQLite database per world, with the core's "placed" table of the blocks
// that add-ons own, and rows keyed by block position in any table.
package obtatro.com.github.hoppers.helpers;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class SQLHelper {
	private static final Map<String, Connection> connections = new HashMap<>();
	private static final String AT = " WHERE blockX = ? AND blockY = ? AND blockZ = ?;";

	/** Opens a world's database file and makes sure its placed table is there. */
	public static Connection open(String world, File file) throws SQLException {
		file.getParentFile().mkdirs();
		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
		conn.createStatement().execute("CREATE TABLE IF NOT EXISTS placed (id integer NOT NULL PRIMARY KEY,"
				+ "chunkX integer, chunkZ integer, blockX integer, blockY integer, blockZ integer, type text);");
		connections.put(world, conn);
		return conn;
	}

	public static void closeAll() {
		for (Connection conn : connections.values())
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		connections.clear();
	}

	/** The world's connection, or null for a world with no database. */
	public static Connection getConnection(String world) {
		return connections.get(world);
	}

	/** The statement with the values, then the block's position, as its parameters. */
	private static PreparedStatement at(Block block, String sql, Object... values) throws SQLException {
		Connection conn = getConnection(block.getWorld().getName());
		if (conn == null)
			throw new SQLException("no database for world " + block.getWorld().getName());
		PreparedStatement statement = conn.prepareStatement(sql + AT);
		for (int i = 0; i < values.length; i++)
			statement.setObject(i + 1, values[i]);
		statement.setInt(values.length + 1, block.getX());
		statement.setInt(values.length + 2, block.getY());
		statement.setInt(values.length + 3, block.getZ());
		return statement;
	}

	/** Adds a row with the block's chunk and position to the table, unless it has one. */
	public static void addRowForBlock(String table, Block block) {
		try (PreparedStatement find = at(block, "SELECT id FROM " + table)) {
			if (find.executeQuery().next())
				return;
			PreparedStatement insert = find.getConnection().prepareStatement("INSERT INTO " + table
					+ " (chunkX, chunkZ, blockX, blockY, blockZ) VALUES (?, ?, ?, ?, ?);");
			insert.setInt(1, block.getX() >> 4);
			insert.setInt(2, block.getZ() >> 4);
			insert.setInt(3, block.getX());
			insert.setInt(4, block.getY());
			insert.setInt(5, block.getZ());
			insert.execute();
			insert.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void removeEntry(String table, Block block) {
		try (PreparedStatement delete = at(block, "DELETE FROM " + table)) {
			delete.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** What the block was placed as, or "" when it is not in the placed table. */
	public static String getPlaced(Block block) {
		try (PreparedStatement find = at(block, "SELECT type FROM placed")) {
			ResultSet row = find.executeQuery();
			return row.next() && row.getString(1) != null ? row.getString(1) : "";
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void setPlaced(Block block, String type) {
		addRowForBlock("placed", block);
		try (PreparedStatement update = at(block, "UPDATE placed SET type = ?", type)) {
			update.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
