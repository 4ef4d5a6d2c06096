// Stand-in for Bukkit's Effect (Minecraft server API).
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}
