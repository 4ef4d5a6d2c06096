/*
 * Starts the spawner add-on on top of its parent plugin. After a version check it fills in and
 * reads the broken-spawner drop flag and the per-mob settings section, then hands that section to
 * CHMobs. It registers two event listeners and saves the config so any defaults written along the
 * way persist.
 */
package obtatro.com.github.spawners;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

import obtatro.com.github.hoppers.CH2_Plugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.listeners.CH2Listener;
import obtatro.com.github.spawners.listeners.MobListener;

public class CHSpawnerPlugin extends CH2_Plugin {

	private static CHSpawnerPlugin plugin;

	public static CHSpawnerPlugin getPlugin() {
		return plugin;
	}

	public static boolean drop_broken_spawners = true;

	@Override
	public void onEnable() {
		// Set before the parent's onEnable so getPlugin already returns this instance while that
		// runs.
		plugin = this;
		super.onEnable();

		// On an older parent version nothing below runs: no settings are loaded, no listeners are
		// registered and nothing is saved.
		if (!checkVer("2.6.0")) {
			log("CH2 - Spawners requires CH2.6.0");
			log("Your CH2 is outdated, please update!");
			return;
		}

		FileConfiguration config = this.getConfig();

		if (!config.isBoolean("drop_broken_spawners"))
			config.set("drop_broken_spawners", drop_broken_spawners);
		drop_broken_spawners = config.getBoolean("drop_broken_spawners");

		if (!config.isConfigurationSection("Mobs-Settings"))
			config.createSection("Mobs-Settings");
		CHMobs.loadSettings(config.getConfigurationSection("Mobs-Settings"));

		// =============================================//
		// ===============Listeners======================//
		// =============================================//

		getServer().getPluginManager().registerEvents(new MobListener(), this);
		getServer().getPluginManager().registerEvents(new CH2Listener(this),
				this);

		saveConfig();
	}

	public void createDefaultLang(ConfigurationSection config) {

	}
}
