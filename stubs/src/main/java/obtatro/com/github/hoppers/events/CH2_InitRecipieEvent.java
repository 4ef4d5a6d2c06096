// Hopper core replacement: fired by the core for its add-ons to load their recipes.
package obtatro.com.github.hoppers.events;

import org.bukkit.event.Event;

public class CH2_InitRecipieEvent extends Event {
}
