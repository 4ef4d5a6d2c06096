// Hopper core replacement: the base class of the core's add-ons.
package obtatro.com.github.hoppers;

import org.bukkit.plugin.java.JavaPlugin;

public class CH2_Plugin extends JavaPlugin {

	/** True when the core's version is at least the one asked for, compared part by part as numbers. */
	public boolean checkVer(String wanted) {
		String[] have = ComparableHoppersPlugin.plugin.getDescription().getString("version").split("\\.");
		String[] want = wanted.split("\\.");
		for (int i = 0; i < Math.max(have.length, want.length); i++) {
			int h = i < have.length ? Integer.parseInt(have[i]) : 0;
			int w = i < want.length ? Integer.parseInt(want[i]) : 0;
			if (h != w)
				return h > w;
		}
		return true;
	}

	public void log(String message) {
		ComparableHoppersPlugin.log(message);
	}

	/** Reads the add-on's config.yml from disk again. */
	public void restart() {
		reloadConfig();
	}
}
