// Hopper core replacement: fired by the core on reload, before the init events.
package obtatro.com.github.hoppers.events;

import org.bukkit.event.Event;

public class CH2_RestartEvent extends Event {
}
