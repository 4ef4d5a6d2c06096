// Stand-in for Bukkit's Material (Minecraft server API): only the materials this project uses.
package org.bukkit;

public enum Material {
	AIR, WATER, DIAMOND, ENDER_EYE, GLASS_BOTTLE, IRON_INGOT,
	IRON_BARS(true), IRON_BLOCK(true), SPAWNER(true), STONE(true);

	private final boolean solid;

	Material() {
		this(false);
	}

	Material(boolean solid) {
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}
}
