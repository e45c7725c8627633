/*
 * Drives the /coolsky command through the test server and checks each reply, the config.yml reread
 * from disk and the plugin's fields. Each test starts a fresh server in the @BeforeEach and joins
 * an operator. Commands go through type(), which returns only the messages that one command
 * produced. Settings are checked both in memory and in the saved file, and errors cover missing,
 * unknown and refused subcommands.
 */
package de.gallalor.coolnightsky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CoolSkyCommandTest extends ServerTest {

	Player admin;

	@BeforeEach
	void startWithAnOperator() throws Exception {
		start();
		admin = server.join("alex");
		// Operator rights matter here: the non-operator in errorsAndOtherCommands gets a
		// permissions refusal for the same subcommands.
		admin.setOp(true);
	}

	/**
	 * Loads the file again on every call, so each check sees what the command wrote to disk rather
	 * than only the plugin's field.
	 */
	YamlConfiguration saved() {
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
	}

	@Test
	void settingsAreSetSavedAndReported() {
		// Each setting is set to false and then read back with a default of true, so a key the
		// command failed to save would fail the assertion.
		for (String setting : List.of("showConstellations", "showMeteorites", "showComets", "onlyShowToOnGrownPlayers",
				"showTextInformationToPlayers", "demonstrationMode")) {
			assertEquals(List.of("Set " + setting + " to false"), type(admin, "/coolsky " + setting + " false"));
			assertFalse(saved().getBoolean(setting, true), setting);
		}
		assertFalse(plugin.showtextInformationToPlayers);
		// Both the command label and the value are typed in other cases, showing that the label
		// and the boolean value are matched without regard to case.
		assertEquals(List.of("Set autoUpdateVersion to true"), type(admin, "/CoolSky autoUpdateVersion TRUE"));
		assertTrue(saved().getBoolean("autoUpdateVersion", false));

		assertEquals(List.of("Set realTimeDraw to 2"), type(admin, "/coolsky realTimeDraw 2"));
		// A non-number is refused with a message, and the asserts below show the earlier 2 is
		// kept, both in the field and in the file.
		assertEquals(List.of("Set realTimeDraw int value!"), type(admin, "/coolsky realTimeDraw two"));
		assertEquals(2, plugin.realTimeDraw);
		assertEquals(2, saved().getInt("realTimeDraw", 0));
	}

	@Test
	void nextNightAndNightmare() {
		assertEquals(List.of(), type(admin, "/coolsky nextNight"));
		// nextNight gives no reply and sets the time of day to 13500, up from 0.
		assertEquals(13500, world.getTime());

		// nightmare toggles. The first call adds "Nightmare: On" as the last status line, and the
		// second removes it; with an extra argument it counts as an unknown subcommand.
		type(admin, "/coolsky nightmare");
		assertTrue(type(admin, "/coolsky showStatus").get(0).endsWith("  autoUpdateVersion: false\n  Nightmare: On\n"));
		assertEquals(List.of("Unknown subcommand order"), type(admin, "/coolsky nightmare on"));
		type(admin, "/coolsky nightmare");
		assertFalse(type(admin, "/coolsky showStatus").get(0).contains("Nightmare"));
	}

	@Test
	void nextBigEventLandsOnTheNightBeforeIt() {
		// The day number is full time divided by 24000. From day 200 the jump lands at tick 13000
		// of day 223, the evening before day 224; from day 300 it lands on day 347.
		world.setFullTime(200 * 24000 + 1000);
		assertEquals(List.of("\u00a76Advanced to next Big event"), type(admin, "/coolsky nextBigEvent"));
		assertEquals(223 * 24000 + 13000, world.getFullTime());

		world.setFullTime(300 * 24000 + 1000);
		type(admin, "/coolsky nextBigEvent");
		assertEquals(347 * 24000 + 13000, world.getFullTime());

		// From day 364 the jump still moves forward, to day 368.
		world.setFullTime(364 * 24000 + 1000);
		type(admin, "/coolsky nextBigEvent");
		assertEquals(368 * 24000 + 13000, world.getFullTime());
	}

	@Test
	void cleanUpWorldRemovesOnlyHighBlockDisplays() {
		// The cut-off lies between y 120.5 and y 121: only the display at 121 is removed. The
		// armor stand at 150 stays because only block displays are swept.
		BlockDisplay high = world.spawn(new Location(world, 3, 121, 3), BlockDisplay.class);
		BlockDisplay low = world.spawn(new Location(world, 3, 120.5, 3), BlockDisplay.class);
		ArmorStand stand = world.spawn(new Location(world, 3, 150, 3), ArmorStand.class);
		assertEquals(List.of("Ran clean up world"), type(admin, "/coolsky cleanUpWorld"));
		assertTrue(high.isDead());
		assertFalse(low.isDead());
		assertFalse(stand.isDead());
	}

	@Test
	void errorsAndOtherCommands() {
		Player guest = server.join("bob");
		// A guest without rights still gets the usage reply, so the missing-argument check comes
		// before the permission check.
		assertEquals(List.of("Missing subcommand orders"), type(guest, "/coolsky"));
		assertEquals(List.of("You need permissions to execute this command."), type(guest, "/coolsky showStatus"));
		assertEquals(List.of("You need permissions to execute this command."), type(guest, "/coolsky nextNight"));
		// The refused nextNight leaves the time at 0.
		assertEquals(0, world.getTime());
		assertEquals(List.of("Unknown subcommand order"), type(admin, "/coolsky bogus"));
		// A boolean setting given without a value counts as an unknown subcommand.
		assertEquals(List.of("Unknown subcommand order"), type(admin, "/coolsky showComets"));
		// A label that only begins with coolsky never reaches the plugin.
		assertEquals(List.of("Unknown command. Type \"/help\" for help."), type(admin, "/coolskyx showStatus"));
	}
}
