/*
 * Covers the plugin's life cycle on the test server. Enabling writes default settings and reads
 * given ones back after a restart. Disabling stops timers and removes the station. A first join
 * sweeps stray displays and advises on render distance, and quitting drops per-player bookkeeping.
 * Placeholders and the version check run against the local HTTP server.
 */
package de.gallalor.coolnightsky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

	@Test
	void enableWritesTheDefaultsAndReadsTheFileBackAfterARestart() throws Exception {
		start();
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
		for (String key : List.of("showConstellations", "showMeteorites", "showComets", "onlyShowToOnGrownPlayers",
				"showTextInformationToPlayers", "demonstrationMode")) {
			// With no settings given, all six booleans are saved as true. Each is read with a
			// default of false, so a missing key fails.
			assertTrue(saved.getBoolean(key, false), key);
		}
		assertEquals(0, saved.getInt("realTimeDraw", -1));
		assertFalse(saved.getBoolean("autoUpdateVersion", true));
		// The startup line names the server and its base view distance of 10.
		assertTrue(console().contains("[CoolNightSky] Version 1.0 enabled on PAPERSTANDIN, with base viewdistance 10!"));
		assertFalse(console().contains("Could not find PlaceholderAPI"));
		assertFalse(console().contains("Failed to register into Bstats"));
		assertTrue(new File(root, "plugins/bStats/config.yml").exists());
		// The comet message shows only after a tick, so the comet load runs from the scheduler
		// after enable.
		tick(1);
		assertTrue(console().contains("No Comet data to load"));

		// The values written before this restart are read back, while showMeteorites, not listed,
		// keeps its default of true.
		start("showComets: false", "realTimeDraw: 2", "autoUpdateVersion: true");
		assertFalse(plugin.showComets);
		assertTrue(plugin.showMeteorites);
		assertEquals(2, plugin.realTimeDraw);
		assertTrue(plugin.autoUpdateVersion);
	}

	@Test
	void disableStopsTheTimersAndRemovesTheStation() throws Exception {
		start();
		Player alex = server.join("alex");
		world.setTime(14000);
		tick(110);
		assertEquals(3, entities(BlockDisplay.class).size());
		// Stopping the server removes the station. Turning to day and ticking 200 more changes
		// neither the view distance nor the entities, so the timers are gone.
		server.stop();
		assertTrue(entities(BlockDisplay.class).isEmpty());
		int viewDistance = alex.getViewDistance();
		world.setTime(1000);
		tick(200);
		assertEquals(viewDistance, alex.getViewDistance());
		assertTrue(entities(BlockDisplay.class).isEmpty());
	}

	@Test
	void firstJoinSweepsHighDisplaysAndAdvisesOnRenderDistance() throws Exception {
		start("demonstrationMode: false");
		BlockDisplay high = world.spawn(new Location(world, 5, 150, 5), BlockDisplay.class);
		BlockDisplay low = world.spawn(new Location(world, 5, 100, 5), BlockDisplay.class);
		world.setTime(14000);
		Player alex = server.join("alex");
		assertTrue(high.isDead());
		assertFalse(low.isDead());
		assertEquals(1, plugin.playerObjectsSize());
		assertEquals("Starting night of #0 of year, at month January!", alex.getActionBar());
		// Joining at night with demonstration mode off removes the display at y 150 and keeps the
		// one at 100. The player gets the nightfall text at once and a hint comparing 16 with the
		// current 12.
		assertEquals(List.of("Adjust your client render distance to 16 in order to fully enjoy our sky at night, currently 12"), alex.getMessages());

		// With realTimeDraw 2 the advised distance becomes 26.
		start("realTimeDraw: 2");
		assertEquals("Adjust your client render distance to 26 in order to fully enjoy our sky at night, currently 12",
				server.join("bob").getMessages().get(0));
	}

	@Test
	void quitDropsTheBookkeepingSoTheNextFirstJoinSweepsAgain() throws Exception {
		start();
		Player alex = server.join("alex");
		BlockDisplay kept = world.spawn(new Location(world, 5, 150, 5), BlockDisplay.class);
		server.join("bob");
		// The sweep runs only while no player is tracked, so bob's join leaves the new display
		// alone.
		assertFalse(kept.isDead());
		server.quit(alex);
		server.quit(server.getPlayer("bob"));
		assertEquals(0, plugin.playerObjectsSize());
		server.join("carol");
		// Once both have quit the count is 0, and carol's join removes the display.
		assertTrue(kept.isDead());
	}

	@Test
	void placeholdersAnswerNightMonthAndEvent() throws Exception {
		start();
		Player alex = server.join("alex");
		world.setFullTime(224 * 24000 + 14000);
		String text = "%CoolNightSky_is_night%|%CoolNightSky_month_of_year%|%CoolNightSky_event_of_year%|%CoolNightSky_bogus%";
		// Day 224 at 14000 gives night 1, August and an event text that begins with a space. An
		// unknown key answers N/S.
		assertEquals("1|August| It's Perseids peak|N/S", PlaceholderAPI.setPlaceholders(alex, text));
		world.setTime(23000);
		assertEquals("1", PlaceholderAPI.setPlaceholders(alex, "%CoolNightSky_is_night%"));
		world.setTime(23001);
		// Time 23000 still counts as night and 23001 does not.
		assertEquals("0", PlaceholderAPI.setPlaceholders(alex, "%CoolNightSky_is_night%"));
	}

	@Test
	void updateCheckReportsAndDownloadsANewVersion() throws Exception {
		pages.put("/version", "9.9\n");
		pages.put("/jar", "new jar");
		start("updateUrl: " + url("/version"), "updateDownloadUrl: " + url("/jar"), "autoUpdateVersion: true");
		assertTrue(console().contains("New version 9.9 available, running 1.0"));
		File[] saved = new File(root, "plugins/update").listFiles();
		assertEquals(1, saved.length);
		// The version page ends in a newline, which is trimmed before comparing. 9.9 differs from
		// 1.0, and the jar body becomes the only file in plugins/update.
		assertEquals("new jar", Files.readString(saved[0].toPath()));

		pages.put("/version", "1.0");
		// The old console lines are cleared so the earlier "New version" message cannot match.
		server.getConsoleLines().clear();
		start("updateUrl: " + url("/version"));
		assertFalse(console().contains("New version"));

		start("updateUrl: " + url("/gone"));
		// A 404 address ends in a failure message and the start still completes.
		assertTrue(console().contains("Failed to check for new version, it is ok"));

		start();
		assertTrue(console().contains("No updateUrl set, version check skipped"));
	}
}
