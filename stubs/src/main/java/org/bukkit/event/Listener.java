// Stand-in for Bukkit's Listener (Minecraft server API): a marker for classes with event handlers.
package org.bukkit.event;

public interface Listener {
}
