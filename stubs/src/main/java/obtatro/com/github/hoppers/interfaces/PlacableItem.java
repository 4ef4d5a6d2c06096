// Hopper core replacement: marks an upgrade item that can be placed as a block.
package obtatro.com.github.hoppers.interfaces;

public interface PlacableItem {
}
