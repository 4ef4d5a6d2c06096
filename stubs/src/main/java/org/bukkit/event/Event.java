// Stand-in for Bukkit's Event (Minecraft server API). The cancelled flag lives here so that each
// Cancellable event needs no code of its own for it.
package org.bukkit.event;

public abstract class Event {
	/**
	 * Unlike Bukkit, even events that are not Cancellable carry this flag.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
