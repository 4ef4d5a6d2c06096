// Hopper core replacement: fired for the add-ons to add their upgrades to the core's registry.
package obtatro.com.github.hoppers.events;

import java.util.Map;

import org.bukkit.event.Event;

import obtatro.com.github.hoppers.items.Upgrade;

public class CH2_RegisterUpgradeEvent extends Event {
	private final Map<String, Upgrade> registry;

	public CH2_RegisterUpgradeEvent(Map<String, Upgrade> registry) {
		this.registry = registry;
	}

	public void add(Upgrade upgrade) {
		registry.put(upgrade.getUpgradeID(), upgrade);
	}
}
