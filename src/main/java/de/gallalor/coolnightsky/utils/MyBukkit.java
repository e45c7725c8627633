/*
 * The plugin's one door to the server: timers, console text, world time, Paper's per-player
 * view distance, action bars, teleports and the version check. Every task runs on the Bukkit
 * scheduler; the entity, location and world a task belongs to are taken for where it would run.
 */
package de.gallalor.coolnightsky.utils;

import de.gallalor.coolnightsky.CoolNightSky;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class MyBukkit {

	private CoolNightSky main;

	public MyBukkit(CoolNightSky plugin) {
		main = plugin;
	}

	public BukkitTask runTaskTimer(Entity entity, Location location, World world, Runnable task, long delay, long period) {
		return Bukkit.getScheduler().runTaskTimer(main, task, delay, period);
	}

	public BukkitTask runTaskLater(Entity entity, Location location, World world, Runnable task, long delay) {
		return Bukkit.getScheduler().runTaskLater(main, task, delay);
	}

	public void cancelTask(Object task) {
		if (task != null) {
			((BukkitTask) task).cancel();
		}
	}

	public void consoleSendMessage(String prefix, String text, String colourName) {
		Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.valueOf(colourName) + text);
	}

	public void setTime(World world, long time) {
		world.setTime(time);
	}

	/** Moves the world's full time on by ticks. */
	public void setFullTime(World world, long ticks) {
		world.setFullTime(world.getFullTime() + ticks);
	}

	/** Paper gives each player a view distance of its own. */
	public boolean isPaper() {
		try {
			Player.class.getMethod("setViewDistance", int.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	public int getViewDistance(Player player) {
		return isPaper() ? player.getViewDistance() : Bukkit.getViewDistance();
	}

	public void setViewDistance(Player player, int distance) {
		player.setViewDistance(distance);
	}

	public void sendActionBar(Player player, String text) {
		player.sendActionBar(text);
	}

	public void playerTeleport(Entity entity, Location location) {
		entity.teleport(location);
	}

	/**
	 * Reads the newest version from the updateUrl setting and, when it differs from the running
	 * one, says so; with autoUpdate, saves the jar from updateDownloadUrl into plugins/update under
	 * this plugin's jar name, where the server swaps it in at the next start.
	 */
	public void UpdateChecker(boolean notify, boolean autoUpdate) throws Exception {
		String prefix = "[" + main.getDescription().getName() + "]";
		String updateUrl = main.getConfig().getString("updateUrl");
		if (updateUrl == null) {
			consoleSendMessage(prefix, " No updateUrl set, version check skipped", "YELLOW");
			return;
		}

		String newest = new String(new URL(updateUrl).openStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (newest.equals(main.VERSION)) {
			return;
		}
		if (notify) {
			consoleSendMessage(prefix, " New version " + newest + " available, running " + main.VERSION, "GREEN");
		}

		String downloadUrl = main.getConfig().getString("updateDownloadUrl");
		if (autoUpdate && downloadUrl != null) {
			File jar = Paths.get(main.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).toFile();
			File update = new File(main.getDataFolder().getParentFile(), "update");
			update.mkdirs();
			try (InputStream in = new URL(downloadUrl).openStream()) {
				Files.copy(in, new File(update, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			consoleSendMessage(prefix, " Version " + newest + " saved to plugins/update, used at the next start", "GREEN");
		}
	}
}
