// Hopper core replacement: fired with each world's database connection, for add-ons to make their tables.
package obtatro.com.github.hoppers.events;

import java.sql.Connection;

import org.bukkit.event.Event;

public class CH2_CreateDBEvent extends Event {
	private final Connection connection;

	public CH2_CreateDBEvent(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
