package obtatro.com.github.spawners.items;

import obtatro.com.github.hoppers.items.Upgrade;

/**
 * The base of the spawner add-on's upgrade items.
 */
public abstract class SpawnerUpgrade extends Upgrade {
}
