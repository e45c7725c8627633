/*
 * Handles player join and quit to keep the plugin's per-player bookkeeping current, and intercepts
 * the /coolsky admin command. The first join into an empty set sweeps leftover block displays
 * through cleanUpWorld. Quitting removes the player's entry, so a later join into an empty set can
 * sweep again. The command handler reads and writes the plugin's public fields and saves each
 * changed setting to the plugin config at once.
 */
package de.gallalor.coolnightsky.Events;

import de.gallalor.coolnightsky.CoolNightSky;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

	private CoolNightSky main;

	public Events(CoolNightSky plugin) {
		main = plugin;
	}

	@EventHandler(ignoreCancelled = true)
	public void playerJoinEvent(PlayerJoinEvent ev) {

		Player player = ev.getPlayer();

		//First player to join triggers removal of leftover sky displays
		if (main.playerObjectsSize() == 0) {
			// The size check has to run before addPlayerObjects below, or the count would never be
			// zero. Only the joining player's world is swept, and a failure only logs to the
			// console.
			try {
				cleanUpWorld(player.getWorld());
			} catch (Exception ex) {
				main.mybukkit.consoleSendMessage("[" + main.getDescription().getName() + "]", " Failed to launch cleanup", "RED");
			}
		}

		main.addPlayerObjects(player);

		//Notify the player of the current event once joining
		if (main.showtextInformationToPlayers && main.showConstellations) {
			World world = player.getWorld();
			// Whole days elapsed, wrapped to 0..364; with 24000 ticks a day, a full time of
			// 8,784,000 (366 days) gives 1.
			int dia = (int) ((world.getFullTime() / 24000) % 365);
			main.MeteorShowerEvent(world, player, dia, true);
		}

		// The recommended distance is 16 chunks, or 26 when realTimeDraw is above 1; the player is
		// only advised and no setting is changed.
		int newViewDistance = 16;
		if (main.realTimeDraw > 1) { newViewDistance = 26; }

		//Let players render at the recommend distance
		if (player.getClientViewDistance() < newViewDistance) {
			player.sendMessage("Adjust your client render distance to " + newViewDistance + " in order to fully enjoy our sky at night, currently " + player.getClientViewDistance());
		}

	}

	@EventHandler(ignoreCancelled = true)
	public void playerQuitEvent(PlayerQuitEvent ev) {

		Player player = ev.getPlayer();
		main.removePlayerObjects(player);
	}


	/* Handles some Player commands on the server */
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		// Check if the player is null
		Player player = event.getPlayer(); if (player == null) { return; }

		World world = player.getWorld();
		if(world == null) { return; }

		// Splits on single spaces: the lowercased first token is the command, and the next two, in
		// their own case, are the subcommand and its value. Further tokens are ignored, so
		// '/CoolSky realTimeDraw 3' gives '/coolsky', 'realTimeDraw' and '3'.
		String pluginCommandName = event.getMessage().toLowerCase().split(" ")[0];
		String parametro = null;
		String parametro2 = null;
		if(event.getMessage().split(" ").length > 1) {
			parametro = event.getMessage().split(" ")[1];
		}

		if(event.getMessage().split(" ").length > 2) {
			parametro2 = event.getMessage().split(" ")[2];
		}

		// Other commands are neither handled nor cancelled here.
		if (pluginCommandName == null || !pluginCommandName.toLowerCase().equals("/coolsky")) {
			return;
		}

		// This is checked before the permission test, so anyone sending a bare /coolsky gets this
		// reply.
		if (parametro == null) {
			player.sendMessage("Missing subcommand orders");
			event.setCancelled(true);
			return;
		}

		if (!player.hasPermission("coolsky.admin")) {
			player.sendMessage("You need permissions to execute this command.");
			event.setCancelled(true);
			return;
		}



		// Subcommands match case-insensitively; 13500 falls inside the 13000 to 23000 night span
		// that SkyPlaceholderHandler uses.
		if(parametro.equalsIgnoreCase("nextNight")) {
			world.setTime(13500);
		}

		else if(parametro.equalsIgnoreCase("nightmare") && parametro2 == null) {
			// Toggles only when no value follows, so '/coolsky nightmare on' gets the
			// unknown-subcommand reply; the flag is not written to the config here.
			main.nightmare = !main.nightmare;
		}

		else if(parametro.equalsIgnoreCase("showConstellations") && parametro2 != null) {
			// Boolean settings all follow these steps: set the field, store it under its key, then
			// save. parseBoolean gives true only for 'true' in any case, so 'yes' turns a setting
			// off. Without a value, the unknown-subcommand reply is sent instead.
			FileConfiguration config = main.getConfig();
			main.showConstellations = Boolean.parseBoolean(parametro2);
			config.set("showConstellations", main.showConstellations);
			main.saveConfig();
			config.options().copyDefaults(true);
			player.sendMessage("Set showConstellations to " + Boolean.parseBoolean(parametro2));
		}

		else if(parametro.equalsIgnoreCase("showMeteorites") && parametro2 != null) {
			FileConfiguration config = main.getConfig();
			main.showMeteorites = Boolean.parseBoolean(parametro2);
			config.set("showMeteorites", main.showMeteorites);
			main.saveConfig();
			config.options().copyDefaults(true);
			player.sendMessage("Set showMeteorites to " + Boolean.parseBoolean(parametro2));
		}

		else if(parametro.equalsIgnoreCase("showComets") && parametro2 != null) {
			FileConfiguration config = main.getConfig();
			main.showComets = Boolean.parseBoolean(parametro2);
			config.set("showComets", main.showComets);
			main.saveConfig();
			config.options().copyDefaults(true);
			player.sendMessage("Set showComets to " + Boolean.parseBoolean(parametro2));
		}

		else if(parametro.equalsIgnoreCase("onlyShowToOnGrownPlayers") && parametro2 != null) {
			FileConfiguration config = main.getConfig();
			main.onlyShowToOnGrownPlayers = Boolean.parseBoolean(parametro2);
			config.set("onlyShowToOnGrownPlayers", main.onlyShowToOnGrownPlayers);
			main.saveConfig();
			config.options().copyDefaults(true);
			player.sendMessage("Set onlyShowToOnGrownPlayers to " + Boolean.parseBoolean(parametro2));
		}

		else if(parametro.equalsIgnoreCase("showTextInformationToPlayers") && parametro2 != null) {
			FileConfiguration config = main.getConfig();
			main.showtextInformationToPlayers = Boolean.parseBoolean(parametro2);
			config.set("showTextInformationToPlayers", main.showtextInformationToPlayers);
			main.saveConfig();
			config.options().copyDefaults(true);
			player.sendMessage("Set showTextInformationToPlayers to " + Boolean.parseBoolean(parametro2));
		}

		else if(parametro.equalsIgnoreCase("demonstrationMode") && parametro2 != null) {
			FileConfiguration config = main.getConfig();
			main.demonstrationMode = Boolean.parseBoolean(parametro2);
			config.set("demonstrationMode", main.demonstrationMode);
			main.saveConfig();
			config.options().copyDefaults(true);
			player.sendMessage("Set demonstrationMode to " + Boolean.parseBoolean(parametro2));
		}

		else if(parametro.equalsIgnoreCase("realTimeDraw") && parametro2 != null) {
			// parseInt throws before the assignment, so a non-numeric value leaves the field and
			// the config unchanged and only sends the hint.
			try {
				FileConfiguration config = main.getConfig();
				main.realTimeDraw = Integer.parseInt(parametro2);
				config.set("realTimeDraw", main.realTimeDraw);
				main.saveConfig();
				config.options().copyDefaults(true);
				player.sendMessage("Set realTimeDraw to " + Integer.parseInt(parametro2));
			} catch (Exception ex) {
				player.sendMessage("Set realTimeDraw int value!");
			}
		}

		else if(parametro.equalsIgnoreCase("autoUpdateVersion") && parametro2 != null) {
			FileConfiguration config = main.getConfig();
			main.autoUpdateVersion = Boolean.parseBoolean(parametro2);
			config.set("autoUpdateVersion", main.autoUpdateVersion);
			main.saveConfig();
			config.options().copyDefaults(true);
			player.sendMessage("Set autoUpdateVersion to " + Boolean.parseBoolean(parametro2));
		}

		else if(parametro.equalsIgnoreCase("nextBigEvent")) {
			// Scans up to 360 days ahead, using the join handler's day formula. If the first
			// scanned day matches no listed value, currentEvent becomes -1; 113, 125, 212, 294 and
			// 321 store positive markers. Reaching 348 or 224 with a positive marker, or 4 with
			// any nonzero marker, passes 24000*(i-1) to setFullTime and stops. E.g. with dia 0,
			// day 1 sets -1 and day 4 matches 4, so 72000 is passed.
			int dia = (int) ((world.getFullTime() / 24000) % 365);
			int currentEvent = 0;

			// Runs first, so this time is set even if the scan stops nowhere within 360 days.
			main.mybukkit.setTime(world, 13000);
			for(int i=1; i<=360;i++) {
				int inc = (dia + i) % 365;
				if(inc == 348 && (currentEvent == 0 || currentEvent != 1)) { if (currentEvent > 0) { main.mybukkit.setFullTime(world,  24000 * (i-1)); break; };  currentEvent = 1; }
				else if(inc == 321 && (currentEvent == 0 || currentEvent != 2)) { currentEvent = 2; }
				else if(inc == 294 && (currentEvent == 0 || currentEvent != 3)) { currentEvent = 3; }
				else if(inc == 224 && (currentEvent == 0 || currentEvent != 4)) { if (currentEvent > 0) { main.mybukkit.setFullTime(world,  24000 * (i-1)); break; };  currentEvent = 4; }
				else if(inc == 212 && (currentEvent == 0 || currentEvent != 5)) { currentEvent = 5; }
				else if(inc == 125 && (currentEvent == 0 || currentEvent != 6)) { currentEvent = 6; }
				else if(inc == 113 && (currentEvent == 0 || currentEvent != 7)) { currentEvent = 7; }
				else if(inc == 4 && (currentEvent == 0 || currentEvent != 8)) { if (currentEvent != 0) { main.mybukkit.setFullTime(world,  24000 * (i-1)); break; };  currentEvent = 8; }
				else if(currentEvent == 0){ currentEvent = -1; }
			}

			player.sendMessage(ChatColor.GOLD + "Advanced to next Big event");
		}

		else if(parametro.equalsIgnoreCase("showStatus")) {
			String status = "Current status \n  onlyShowToOnGrownPlayers: " + main.onlyShowToOnGrownPlayers + "\n  showTextInformationToPlayers: " +
					main.showtextInformationToPlayers + "\n  showMeteorites: " + main.showMeteorites + "\n  showConstellations: " +
					main.showConstellations + "\n  demonstrationMode: " + main.demonstrationMode +
					"\n  realTimeDraw for constellations: " + main.realTimeDraw + "\n  autoUpdateVersion: " + main.autoUpdateVersion + "\n";

			if(main.nightmare) {
				status += "  Nightmare: On\n";
			}

			player.sendMessage(status);
		}

		else if(parametro.equalsIgnoreCase("cleanUpWorld")) {
			cleanUpWorld(player.getWorld());
			player.sendMessage("Ran clean up world");
		}

		else {
			player.sendMessage("Unknown subcommand order");
		}

		// Every /coolsky message that reaches here is cancelled, so the server does not also
		// dispatch it as an ordinary command.
		event.setCancelled(true);
	}

	/**
	 * Removes every BlockDisplay above block Y 120 in the given world and logs one console line
	 * per removal; other entities, and displays at or below 120, stay.
	 */
	public void cleanUpWorld(World myWorld) {
		main.mybukkit.consoleSendMessage("[" + main.getDescription().getName() + "]", " Starting cleanup " + myWorld.getName(), "YELLOW");
		for(Entity entity : myWorld.getEntities())
		{
			if (!(entity instanceof BlockDisplay) || entity.getLocation().getBlockY() <= 120 )
				continue;

			main.mybukkit.consoleSendMessage("[" + main.getDescription().getName() + "]", " Cleaned trash", "BLUE");
			entity.remove();
		}
		main.mybukkit.consoleSendMessage("[" + main.getDescription().getName() + "]", " Cleanup finished", "GREEN");
	}
}
