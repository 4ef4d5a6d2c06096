// Stand-in for Bukkit's FileConfiguration (Minecraft server API): a configuration read from and
// written to YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	public static FileConfiguration load(InputStream in) {
		FileConfiguration config = new FileConfiguration();
		// A document whose top level is not a map, such as a bare list, leaves the configuration
		// empty here, while Bukkit's YAML loading rejects it as invalid.
		if (new Yaml().load(in) instanceof Map<?, ?> map)
			config.fill(map);
		return config;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(toMap(), out);
		}
	}
}
