// Stand-in for Bukkit's ConfigurationSection (Minecraft server API): a map of keys to values and
// sections, reached by dotted paths such as "spawn-rate.min".
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0)
			return values.get(path);
		ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
		return section == null ? null : section.get(path.substring(dot + 1));
	}

	/**
	 * A null value is stored under the key here, while Bukkit removes the key instead.
	 */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			values.put(path, value);
			return;
		}
		String head = path.substring(0, dot);
		ConfigurationSection section = getConfigurationSection(head);
		(section == null ? createSection(head) : section).set(path.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection section ? section : null;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	/**
	 * Any value that is not a string, such as a number, gives null here, while Bukkit returns its
	 * toString text.
	 */
	public String getString(String path) {
		return get(path) instanceof String value ? value : null;
	}

	/** The plain maps and lists that YAML writes. */
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
		return map;
	}

	protected void fill(Map<?, ?> map) {
		map.forEach((key, value) -> {
			if (value instanceof Map<?, ?> section)
				createSection(key.toString()).fill(section);
			else
				values.put(key.toString(), value);
		});
	}
}
