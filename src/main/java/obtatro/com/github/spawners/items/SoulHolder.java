package obtatro.com.github.spawners.items;

/**
 * The base of the items that hold the souls of one mob type.
 */
public abstract class SoulHolder extends SpawnerUpgrade {
}
