/* Stand-in for Bukkit's Location: a world and a mutable position. */
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {

	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	public Location add(Vector vector) { return add(vector.getX(), vector.getY(), vector.getZ()); }

	public Location multiply(double factor) {
		x *= factor;
		y *= factor;
		z *= factor;
		return this;
	}

	@Override
	public Location clone() { return new Location(world, x, y, z); }

	@Override
	public boolean equals(Object other) {
		// Bukkit's Location also compares yaw and pitch. This stub has neither, so only world and
		// coordinates count.
		return other instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z;
	}

	@Override
	public int hashCode() { return Objects.hash(x, y, z); }

	@Override
	public String toString() { return String.format("(%.1f, %.1f, %.1f)", x, y, z); }
}
