// Stand-in for the Minecraft server: its worlds, plug-ins loaded from every plugin.yml on the class
// path in depend order, events and a scheduler that runs tasks on ticks. main is the start.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File folder;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	/** Each task with its next tick and its period, 0 for a task that runs once. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long tick;

	public Server(File folder) {
		this.folder = folder;
		for (String name : List.of("world", "world_nether", "world_the_end"))
			worlds.put(name, new World(name));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "."));
		server.load();
		server.enable();
		server.tick(20);
		server.stop();
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Creates each plug-in's main class, those it depends on first. */
	public void load() throws Exception {
		List<FileConfiguration> found = new ArrayList<>();
		for (URL url : Collections.list(Server.class.getClassLoader().getResources("plugin.yml")))
			try (InputStream in = url.openStream()) {
				found.add(FileConfiguration.load(in));
			}
		while (!found.isEmpty()) {
			FileConfiguration next = found.stream().filter(d -> d.get("depend") == null
					|| plugins.keySet().containsAll((List<?>) d.get("depend"))).findFirst()
					.orElseThrow(() -> new IllegalStateException("missing dependency: " + found.get(0).get("depend")));
			found.remove(next);
			String name = next.getString("name");
			JavaPlugin plugin = (JavaPlugin) Class.forName(next.getString("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, next, new File(folder, "plugins/" + name));
			plugins.put(name, plugin);
			System.out.println("[Server] Loaded " + name + " " + next.get("version"));
		}
	}

	public void enable() {
		for (JavaPlugin plugin : plugins.values()) {
			System.out.println("[Server] Enabling " + plugin.getDescription().getString("name"));
			plugin.onEnable();
		}
	}

	public void schedule(Runnable task, long delay, long period) {
		// Keyed by the runnable, so scheduling the same one again replaces its pending entry;
		// Bukkit would keep both tasks.
		tasks.put(task, new long[] { tick + Math.max(1, delay), period });
	}

	/** Runs the given number of ticks, each running the tasks that are due. */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			tick++;
			for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
				long[] when = task.getValue();
				if (when[0] != tick)
					continue;
				if (when[1] > 0)
					when[0] += when[1];
				else
					tasks.remove(task.getKey());
				task.getKey().run();
			}
		}
	}

	/** Disables the plug-ins, last loaded first, so that each saves and closes what it holds. */
	public void stop() {
		List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
		Collections.reverse(loaded);
		loaded.forEach(JavaPlugin::onDisable);
	}
}
