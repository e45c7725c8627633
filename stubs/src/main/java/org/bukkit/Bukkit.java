/* Stand-in for Bukkit's static facade: each call goes to the running stand-in Server. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static Server server;

	private Bukkit() { }

	/**
	 * Bukkit refuses to replace a server that is already set; this stub simply swaps in each new
	 * one.
	 */
	public static void setServer(Server running) { server = running; }
	public static Server getServer() { return server; }
	public static String getName() { return server.getName(); }
	public static String getVersion() { return server.getVersion(); }
	public static boolean getOnlineMode() { return server.getOnlineMode(); }
	public static int getViewDistance() { return server.getViewDistance(); }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
}
