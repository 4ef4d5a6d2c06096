// Stand-in for Bukkit's ItemStack (Minecraft server API): a type, a display name, lore and a tag map that
// stands in for the item's NBT.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private String displayName;
	private List<String> lore = new ArrayList<>();
	private final Map<String, Object> tags = new HashMap<>();

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	/**
	 * This returns the live list, so edits stick, unlike Bukkit's ItemMeta lore, which is a copy.
	 */
	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lines) {
		lore = new ArrayList<>(lines);
	}

	public Map<String, Object> getTags() {
		return tags;
	}
}
