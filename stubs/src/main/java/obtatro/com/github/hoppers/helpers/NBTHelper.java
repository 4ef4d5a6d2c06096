// Hopper core replacement: reads and writes an item's NBT tags, name and lore. The item is changed in place.
package obtatro.com.github.hoppers.helpers;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class NBTHelper {
	private final ItemStack item;

	public NBTHelper(ItemStack item) {
		this.item = item;
	}

	public ItemStack asBuckitItem() {
		return item;
	}

	private Map<String, Object> tags() {
		return item.getTags();
	}

	public boolean hasNBTKey(String key) {
		return tags().containsKey(key);
	}

	public boolean getNBTBool(String key, boolean fallback) {
		return tags().get(key) instanceof Boolean value ? value : fallback;
	}

	public int getNBTInt(String key, int fallback) {
		return tags().get(key) instanceof Integer value ? value : fallback;
	}

	public String getNBTString(String key, String fallback) {
		Object value = tags().get(key);
		return value == null ? fallback : value.toString();
	}

	public void setNBTBool(String key, boolean value) {
		tags().put(key, value);
	}

	public void setNBTInt(String key, int value) {
		tags().put(key, value);
	}

	public void setNBTString(String key, String value) {
		tags().put(key, value);
	}

	public void setDisplayName(String name) {
		item.setDisplayName(name);
	}

	public List<String> getDisplayLore() {
		return item.getLore();
	}

	public void setDisplayLore(List<String> lore) {
		item.setLore(lore);
	}

	public void addDisplayLore(String line) {
		item.getLore().add(line);
	}

	public void clearDisplayLore() {
		item.getLore().clear();
	}
}
