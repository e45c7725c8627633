/*
 * Stand-in for a Paper player: it keeps and prints the messages and action bars it gets, keeps
 * the fake blocks and particles sent to it, and has Paper's own view distance.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Player extends Entity {

	private final String name;
	private boolean op, flying, gliding;
	private GameMode gameMode = GameMode.SURVIVAL;
	private final int clientViewDistance = 12;
	private int viewDistance = Bukkit.getViewDistance();
	private String actionBar = "";
	private final List<String> messages = new ArrayList<>();
	private final Map<List<Integer>, BlockData> fakeBlocks = new HashMap<>();
	private final Map<String, Integer> particles = new TreeMap<>();

	public Player(String name) { this.name = name; }

	public String getName() { return name; }
	public void setOp(boolean value) { op = value; }
	/** No permission is declared to the stand-in, so, as for such a permission, ops have it. */
	public boolean hasPermission(String permission) { return op; }
	public boolean isFlying() { return flying; }
	public void setFlying(boolean value) { flying = value; }
	public boolean isGliding() { return gliding; }
	public void setGliding(boolean value) { gliding = value; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public int getClientViewDistance() { return clientViewDistance; }
	public int getViewDistance() { return viewDistance; }

	/** The client forgets the fake blocks in chunks beyond its new view distance. */
	public void setViewDistance(int chunks) {
		viewDistance = chunks;
		Location at = getLocation();
		fakeBlocks.keySet().removeIf(b -> Math.max(Math.abs((b.get(0) >> 4) - (at.getBlockX() >> 4)),
				Math.abs((b.get(2) >> 4) - (at.getBlockZ() >> 4))) > chunks);
	}

	public String getActionBar() { return actionBar; }
	public List<String> getMessages() { return messages; }
	public Map<List<Integer>, BlockData> getFakeBlocks() { return fakeBlocks; }
	public Map<String, Integer> getParticles() { return particles; }

	@Override
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

	@Override
	public void tick() { }

	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().print("[to " + name + "] " + message);
	}

	public void sendActionBar(String message) {
		actionBar = message;
		Bukkit.getServer().print("[action bar of " + name + "] " + message);
	}

	/** A block like the world's real one there ends the fake one. */
	public void sendBlockChange(Location location, BlockData data) {
		List<Integer> at = List.of(location.getBlockX(), location.getBlockY(), location.getBlockZ());
		if (data == null || data.getMaterial() == location.getBlock().getType()) {
			fakeBlocks.remove(at);
		} else {
			fakeBlocks.put(at, data);
		}
	}

	public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
			double offsetZ, double extra, T data, boolean force) {
		World.count(particles, particle, data, count);
	}
}
