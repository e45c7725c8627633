/*
 * Stand-in for a Bukkit entity: it moves by its velocity each tick, stands on the ground at the
 * ground's height, and is gone from its world once removed.
 */
package org.bukkit.entity;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

	private final UUID uuid = UUID.randomUUID();
	private World world;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean dead;
	private boolean invisible;
	private int ticksLived;

	/** Puts a new entity into its world; the world calls this when it spawns one. */
	public void place(World in, Location at) {
		world = in;
		location = at.clone();
	}

	public UUID getUniqueId() { return uuid; }
	public World getWorld() { return world; }
	public Location getLocation() { return location.clone(); }
	public void setVelocity(Vector vector) { velocity = vector.clone(); }
	public boolean isDead() { return dead; }
	public void setInvisible(boolean value) { invisible = value; }
	public void setTicksLived(int value) { ticksLived = value; }

	public EntityType getType() {
		return Arrays.stream(EntityType.values()).filter(t -> t.getEntityClass() == getClass()).findFirst().orElseThrow();
	}

	public boolean isOnGround() {
		return location.getY() <= world.getHighestBlockYAt(location) + 1;
	}

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public void remove() {
		dead = true;
		world.removeEntity(this);
	}

	/** One server tick: moves by the velocity, and stops on the ground. */
	public void tick() {
		ticksLived++;
		location.add(velocity);
		double ground = world.getHighestBlockYAt(location) + 1;
		if (location.getY() < ground) {
			location.add(0, ground - location.getY(), 0);
		}
	}
}
