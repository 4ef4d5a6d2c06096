/*
 * Holds one constant per supported entity with its spawner defaults, and turns the per-mob config
 * section into spawner items. loadSettings must run before the lookups: it fills the entity-type
 * map used by fromEntityType. For each enabled mob with a valid tier range, generateSettings reads
 * its keys and builds one SpawnerItem per tier into the shared static list. getItem instead finds
 * an item through the parent plugin's upgrade registry by the same id SpawnerItem builds, and
 * canExistInWorld answers from world flags that config may override.
 */
package obtatro.com.github.spawners.helpers;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.items.Upgrade;
import obtatro.com.github.spawners.items.SpawnerItem;

/**
 * Constructor arguments in order are entity type, end mob, nether mob, water mob, flying mob, top
 * tier and enabled by default; only CHICKEN, COW, PIG and SHEEP start enabled.
 */
public enum CHMobs {
	BAT(EntityType.BAT, false, false, false, true, 5, false),
	BLAZE(EntityType.BLAZE, false, true, false, true, 5, false),
	CAVE_SPIDER(EntityType.CAVE_SPIDER, false, false, false, false, 5, false),
	CHICKEN(EntityType.CHICKEN, false, false, false, false, 1, true),
	COW(EntityType.COW, false, false, false, false, 2, true),
	CREEPER(EntityType.CREEPER, false, false, false, false, 5, false),
	DOLPHIN(EntityType.DOLPHIN, false, false, false, false, 5, false),
	DONKEY(EntityType.DONKEY, false, false, false, false, 5, false),

	ELDER_GUARDIAN(EntityType.ELDER_GUARDIAN, false, false, true, false, 5, false),
	ENDER_DRAGON(EntityType.ENDER_DRAGON, true, false, false, true, 5, false),
	ENDERMAN(EntityType.ENDERMAN, false, false, false, false, 5, false),
	ENDERMITE(EntityType.ENDERMITE, false, false, false, false, 5, false),
	EVOKER(EntityType.EVOKER, false, false, false, false, 5, false),
	EXPERIENCE_ORB(EntityType.EXPERIENCE_ORB, false, false, false, false, 5, false),

	GHAST(EntityType.GHAST, false, true, false, true, 5, false),
	GIANT(EntityType.GIANT, false, false, false, false, 5, false),
	GUARDIAN(EntityType.GUARDIAN, false, false, true, false, 5, false),

	HORSE(EntityType.HORSE, false, false, false, false, 5, false),
	ILLUSIONER(EntityType.ILLUSIONER, false, false, false, false, 5, false),
	IRON_GOLEM(EntityType.IRON_GOLEM, false, false, false, false, 5, false),
	LLAMA(EntityType.LLAMA, false, false, false, false, 5, false),
	MAGMA_CUBE(EntityType.MAGMA_CUBE, false, false, false, false, 5, false),
	MULE(EntityType.MULE, false, false, false, false, 5, false),
	MUSHROOM_COW(EntityType.MUSHROOM_COW, false, false, false, false, 2, false),
	OCELOT(EntityType.OCELOT, false, false, false, false, 5, false),
	PARROT(EntityType.PARROT, false, false, false, false, 5, false),
	PHANTOM(EntityType.PHANTOM, false, false, false, false, 5, false),
	PIG(EntityType.PIG, false, false, false, false, 3, true),
	PIG_ZOMBIE(EntityType.PIG_ZOMBIE, false, true, false, false, 3, false),
	POLAR_BEAR(EntityType.POLAR_BEAR, false, false, false, false, 5, false),
	PUFFERFISH(EntityType.PUFFERFISH, false, false, false, false, 5, false),

	RABBIT(EntityType.RABBIT, false, false, false, false, 5, false),
	SALMON(EntityType.SALMON, false, false, false, false, 5, false),
	SHEEP(EntityType.SHEEP, false, false, false, false, 2, true),
	SHULKER(EntityType.SHULKER, true, false, false, false, 5, false),
	SILVERFISH(EntityType.SILVERFISH, false, false, false, false, 5, false),
	SKELETON(EntityType.SKELETON, false, false, false, false, 5, false),
	SKELETON_HORSE(EntityType.SKELETON_HORSE, false, false, false, false, 5,
			false),
	SLIME(EntityType.SLIME, false, false, false, false, 5, false),
	SNOWMAN(EntityType.SNOWMAN, false, false, false, false, 5, false),
	SPIDER(EntityType.SPIDER, false, false, false, false, 5, false),
	SQUID(EntityType.SQUID, false, false, false, false, 5, false),
	STRAY(EntityType.STRAY, false, false, false, false, 5, false),

	TRIDENT(EntityType.TRIDENT, false, false, false, false, 5, false),
	TROPICAL_FISH(EntityType.TROPICAL_FISH, false, false, false, false, 5, false),
	TURTLE(EntityType.TURTLE, false, false, false, false, 5, false),

	VEX(EntityType.VEX, false, false, false, false, 5, false),
	VILLAGER(EntityType.VILLAGER, false, false, false, false, 5, false),
	VINDICATOR(EntityType.VINDICATOR, false, false, false, false, 5, false),

	WITCH(EntityType.WITCH, false, false, false, false, 5, false),
	WITHER(EntityType.WITHER, false, false, false, false, 5, false),
	WITHER_SKELETON(EntityType.WITHER_SKELETON, false, false, false, false, 5,
			false),
	WOLF(EntityType.WOLF, false, false, false, false, 5, false),

	ZOMBIE(EntityType.ZOMBIE, false, false, false, false, 5, false),
	ZOMBIE_HORSE(EntityType.ZOMBIE_HORSE, false, false, false, false, 5, false),
	ZOMBIE_VILLAGER(EntityType.ZOMBIE_VILLAGER, false, false, false, false, 5,
			false);

	/**
	 * Default start tier, left at 1 by the constructor, so only the start-teir config key changes
	 * it.
	 */
	public int min_teir = 1;
	/**
	 * Overwritten by the constructor's tier argument before any use.
	 */
	public int max_teir = 2;

	public int kills_required = 25;

	/**
	 * Starts from the constructor's enabled flag and is then replaced by the config's enabled key;
	 * an inactive mob gets no items.
	 */
	public boolean active;

	public boolean ender_mob, nether_mob, water_mob, flying_mob;
	/**
	 * Defaults come from the mob kind: nether mobs only in worlds ending _nether, end mobs only in
	 * worlds ending _end, all others only in the remaining worlds; config keys can change each
	 * one.
	 */
	private boolean allowed_in_nether = false, allowed_in_end = false,
			allowed_in_world = false;

	/**
	 * Reassigned for each generated tier, so after loading it holds the highest tier's item.
	 */
	public SpawnerItem item;
	public EntityType entity_type;
	public String cuteName;

	private static ArrayList<SpawnerItem> items = new ArrayList<SpawnerItem>();
	/**
	 * Filled by loadSettings and empty until then, so fromEntityType returns null for every type
	 * before loading.
	 */
	private static HashMap<EntityType, CHMobs> map = new HashMap<EntityType, CHMobs>();

	private CHMobs(EntityType entity, boolean ender, boolean nether,
			boolean water, boolean flys, int teirs, boolean enabled) {
		active = enabled;
		entity_type = entity;
		ender_mob = ender;
		nether_mob = nether;
		water_mob = water;
		flying_mob = flys;
		max_teir = teirs;

		allowed_in_nether = nether_mob;
		allowed_in_end = ender_mob;
		allowed_in_world = !ender_mob && !nether_mob;

		// Build a title-cased display name from the entity type, e.g. CAVE_SPIDER -> "Cave Spider"
		cuteName = "";
		for (String word : entity_type.name().split("_"))
			cuteName += ""
					+ word.substring(0, 1).toUpperCase()
					+ word.substring(1).toLowerCase() + " ";
		if (cuteName.endsWith(" "))
			cuteName = cuteName.substring(0, cuteName.length() - 1);
	}

	/**
	 * Decides by world name suffix: world_nether gives allowed_in_nether and world_the_end gives
	 * allowed_in_end, while any other name, including the main world, gives allowed_in_world.
	 */
	public boolean canExistInWorld(World world) {
		String worldname = world.getName();
		if (worldname.endsWith("_nether"))
			return allowed_in_nether;
		else if (worldname.endsWith("_end"))
			return allowed_in_end;
		return allowed_in_world;
	}

	public static void loadSettings(ConfigurationSection configSection) {
		for (CHMobs mob : CHMobs.values()) {
			map.put(mob.entity_type, mob);

			// Creates a missing per-mob section so generateSettings always gets a non-null
			// section, and the defaults it writes end up in the config that onEnable saves.
			if (!configSection.isConfigurationSection(mob.name()))
				configSection.createSection(mob.name());
			mob.generateSettings(configSection.getConfigurationSection(mob
					.name()));
		}
	}

	public void generateSettings(ConfigurationSection configSection) {
		// Each key follows the same pattern: if it is absent or of the wrong type, the current
		// field value is written as the default, then the value is read back, so the field ends
		// equal to the config.
		if (!configSection.isBoolean("enabled"))
			configSection.set("enabled", active);
		active = configSection.getBoolean("enabled");

		// A disabled mob stops here, so its remaining keys are never written and it gets no items.
		if (!active)
			return;
		if (!configSection.isInt("kills-required"))
			configSection.set("kills-required", kills_required);
		kills_required = configSection.getInt("kills-required");

		if (!configSection.isInt("top-teir"))
			configSection.set("top-teir", max_teir);
		max_teir = configSection.getInt("top-teir");

		if (!configSection.isInt("start-teir"))
			configSection.set("start-teir", min_teir);
		min_teir = configSection.getInt("start-teir");

		// With an inverted range, such as start 3 and top 2, the mob is logged, keeps its default
		// world flags and name, and gets no items, although active stays true.
		if (min_teir > max_teir) {
			ComparableHoppersPlugin
					.log("Invalid min/max for " + this.name() + "(" + min_teir
							+ "/" + max_teir + ")");
			return;
		}

		if (!configSection.isBoolean("nether-spawnable"))
			configSection.set("nether-spawnable", allowed_in_nether);
		allowed_in_nether = configSection.getBoolean("nether-spawnable");

		if (!configSection.isBoolean("end-spawnable"))
			configSection.set("end-spawnable", allowed_in_end);
		allowed_in_end = configSection.getBoolean("end-spawnable");

		if (!configSection.isBoolean("world-spawnable"))
			configSection.set("world-spawnable", allowed_in_world);
		allowed_in_world = configSection.getBoolean("world-spawnable");

		if (!configSection.isString("mob-name"))
			configSection.set("mob-name", cuteName);
		cuteName = configSection.getString("mob-name");

		// Produces one item per tier, both ends included: start 1 and top 5 give five items, tiers
		// 1 to 5.
		for (int teir = min_teir; teir <= max_teir; teir++)
			generateItems(teir);
	}

	private void generateItems(int level) {
		// Captured so the anonymous subclass can report this constant; level is captured the same
		// way and is what SpawnerItem's constructor reads through getTeir.
		final CHMobs type = this;
		this.item = new SpawnerItem() {

			@Override
			public int getTeir() {
				return level;
			}

			@Override
			public CHMobs getType() {
				return type;
			}
		};
		// Every tier of every loaded mob is appended to the one shared list returned by getItems.
		items.add(item);
	}

	public static ArrayList<SpawnerItem> getItems() {
		return items;
	}

	public static CHMobs fromEntityType(EntityType etype) {
		if (!map.containsKey(etype))
			return null;
		return map.get(etype);
	}

	/**
	 * Builds the id the same way SpawnerItem.getUpgradeID does, so BLAZE tier 2 gives
	 * blaze_2_spawner. It returns null when the registry has no such upgrade or the upgrade is not
	 * a SpawnerItem.
	 */
	public static SpawnerItem getItem(CHMobs type, int teir) {
		Upgrade upgrade = ComparableHoppersPlugin
				.getUpgrade(type.name().toLowerCase() + "_" + teir + "_spawner");
		if (upgrade != null && upgrade instanceof SpawnerItem)
			return (SpawnerItem) upgrade;
		return null;
	}
}
