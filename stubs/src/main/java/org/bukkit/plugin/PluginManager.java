// Stand-in for Bukkit's PluginManager (Minecraft server): event handlers found by reflection and called
// by their parameter type, in priority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new Handler(plugin, listener, method, info));
		}
	}

	public List<Listener> getListeners(JavaPlugin plugin) {
		return handlers.stream().filter(h -> h.plugin == plugin).map(Handler::listener).distinct().toList();
	}

	/** Handlers of the event's type run from LOWEST to MONITOR; ignoreCancelled ones skip a cancelled event. */
	public void callEvent(Event event) {
		List<Handler> called = handlers.stream().filter(h -> h.method.getParameterTypes()[0].isInstance(event))
				.sorted(Comparator.comparing(h -> h.info.priority())).toList();
		for (Handler h : called) {
			if (h.info.ignoreCancelled() && event.isCancelled())
				continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				// Bukkit logs a handler's exception and calls the remaining handlers; here it
				// stops dispatch and reaches the caller.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
