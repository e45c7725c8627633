/*
 * Stand-in for a Bukkit world: time of day and full time, a storm flag, flat stone ground up to
 * y 64 with blocks set above it, entities that move each tick, and particles and sounds counted
 * by type.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {

	public enum Environment { NORMAL }

	public static final int GROUND = 64;

	private final String name;
	private long fullTime;
	private boolean storm;
	private final List<Entity> entities = new ArrayList<>();
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final Map<String, Integer> particles = new TreeMap<>();
	private final Map<String, Integer> sounds = new TreeMap<>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }
	public Environment getEnvironment() { return Environment.NORMAL; }
	public long getFullTime() { return fullTime; }
	public void setFullTime(long time) { fullTime = time; }
	public long getTime() { return fullTime % 24000; }
	public boolean hasStorm() { return storm; }
	public void setStorm(boolean hasStorm) { storm = hasStorm; }
	public List<Entity> getEntities() { return new ArrayList<>(entities); }
	public Map<String, Integer> getParticles() { return particles; }
	public Map<String, Integer> getSounds() { return sounds; }

	/** Moves forward to that time of day, as the day goes on. */
	public void setTime(long time) {
		fullTime += Math.floorMod(time - fullTime, 24000L);
	}

	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(List.of(x, y, z), y <= GROUND ? Material.STONE : Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

	public int getHighestBlockYAt(int x, int z) {
		return blocks.entrySet().stream()
				.filter(e -> e.getKey().get(0) == x && e.getKey().get(2) == z && e.getValue() != Material.AIR)
				.mapToInt(e -> e.getKey().get(1)).reduce(GROUND, Math::max);
	}

	public int getHighestBlockYAt(Location location) {
		return getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			T entity = type.getDeclaredConstructor().newInstance();
			entity.place(this, location);
			entities.add(entity);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + type, e);
		}
	}

	public Entity spawnEntity(Location location, EntityType type) { return spawn(location, type.getEntityClass()); }

	public void removeEntity(Entity entity) { entities.remove(entity); }

	/**
	 * Only the count per type is kept; location, offsets and force are ignored, and no player's
	 * own count rises, whereas Bukkit sends the particles to players nearby.
	 */
	public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
			double offsetZ, double extra, T data, boolean force) {
		count(particles, particle, data, count);
	}

	/**
	 * Only counts the sound by name; location, volume and pitch are ignored.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.merge(sound.name(), 1, Integer::sum);
	}

	/** Counts particles under their type, and a dust colour under type and colour. */
	public static void count(Map<String, Integer> counts, Particle particle, Object data, int count) {
		counts.merge(data == null ? particle.name() : particle.name() + " " + data, count, Integer::sum);
	}

	public void tick() {
		fullTime++;
		for (Entity entity : getEntities()) {
			entity.tick();
		}
	}
}
