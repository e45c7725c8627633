/*
 * Serves remote data from the local HTTP server and checks how the plugin parses and uses it: a
 * comet table page, and a JSON list of tournament rounds that yields a list of team codes. ROW,
 * COMETS, match and round build those pages. Each test puts a page under the path that start()
 * points the plugin at, then ticks once so the fetch runs.
 */
package de.gallalor.coolnightsky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gallalor.coolnightsky.utils.TheSkyLiveObject;

import java.time.Instant;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RemoteDataTest extends ServerTest {

	/**
	 * %d is the row index and %1$d reuses it in the link, then come name, right ascension,
	 * declination, magnitude and trend icon. The distance and the last cell are fixed.
	 */
	static final String ROW = "<tr class=\"row\">\n <td>%d</td><td class=\"name\"><a href=\"/c/%1$d\">%s</a></td><td>%s</td>"
			+ "<td>%s</td><td>%s</td><td>1.2 AU</td><td><span class=\"icon\">%s</span></td><td>more</td>\n</tr>\n";

	/**
	 * Two comets: one with magnitude 5.2 and a rising trend, and one with "-" for magnitude and a
	 * falling trend.
	 */
	static final String COMETS = "<html><head><title>Comets</title></head><body><p>" + "Comets that can be seen tonight. ".repeat(8)
			+ "</p><table expanded=\"false\" id=\"comets_table\" class=\"list\">\n"
			+ ROW.formatted(1, "C/2026 A1 (Bright)", "13h 05m 12s", "+80\u00b0 10' 00\"", "5.2", "trending_up")
			+ ROW.formatted(2, "C/2026 B2 (Faint)", "02h 10m 00s", "-05\u00b0 00' 00\"", "-", "trending_down")
			+ "</table></body></html>";

	@Test
	void cometDataFillsTheListAndAShortPageLeavesIt() throws Exception {
		pages.put("/comets", COMETS);
		start();
		tick(1);
		assertTrue(console().contains("[CoolNightSky] Comet data updated"));
		List<TheSkyLiveObject> comets = plugin.listObjects;
		assertEquals(List.of("C/2026 A1 (Bright)", "13h 05m 12s", "+80\u00b0 10' 00\"", 5.2, 1),
				List.of(comets.get(0).Name, comets.get(0).RA, comets.get(0).DEC, comets.get(0).Magnitude, comets.get(0).approaching));
		// A magnitude of "-" is read as 15.0, trending_up maps to approaching 1 and trending_down
		// to -1.
		assertEquals(List.of("C/2026 B2 (Faint)", 15.0, -1), List.of(comets.get(1).Name, comets.get(1).Magnitude, comets.get(1).approaching));

		pages.put("/comets", "<html><table expanded=\"false\" id=\"comets_table\"></table></html>");
		// Runs the update directly instead of waiting for its timer. The short page holds only an
		// empty table and leaves the two comets in place.
		plugin.sky.mainSkyUpdate();
		assertEquals(2, plugin.listObjects.size());
	}

	@Test
	void aVisibleCometCrossesTheNightSkyAndGoesAtDay() throws Exception {
		pages.put("/comets", COMETS);
		// Meteorites are off, so the one armor stand found is the comet.
		start("showMeteorites: false");
		server.join("alex");
		world.setTime(14000);
		tick(130);
		List<ArmorStand> comets = entities(ArmorStand.class);
		assertEquals(1, comets.size());
		Location at = comets.get(0).getLocation();
		assertTrue(at.getY() > 100);
		assertTrue(world.getParticles().containsKey("FIREWORK"));
		tick(200);
		assertNotEquals(at, comets.get(0).getLocation());
		world.setTime(1000);
		tick(1);
		// At night it sits above y 100 with firework particles and moves within 200 ticks. One
		// tick after daybreak it is dead.
		assertTrue(comets.get(0).isDead());
	}

	static String match(String day, String home, String away, String period, int homeScore, int awayScore) {
		return "{\"date\": \"%sT18:00:00Z\", \"homeSquadAbbr\": \"%s\", \"awaySquadAbbr\": \"%s\", \"period\": \"%s\", \"homeScore\": \"%d\", \"awayScore\": \"%d\"}"
				.formatted(day, home, away, period, homeScore, awayScore);
	}

	static String round(String status, String stage, String... matches) {
		return "{\"status\": \"%s\", \"stage\": \"%s\", \"tournaments\": [%s]}".formatted(status, stage, String.join(", ", matches));
	}

	@Test
	void matchListKeepsTodaysWinnersAndGroupTeams() throws Exception {
		// The UTC date as yyyy-mm-dd, the prefix each match date carries.
		String today = Instant.now().toString().substring(0, 10);
		pages.put("/rounds", "[" + String.join(", ",
				round("playing", "ROUND_OF_16", match(today, "BRA", "ARG", "full_time", 2, 1), match(today, "ESP", "POR", "full_time", 1, 1),
						match(today, "FRA", "GER", "second_half", 0, 3), match("2020-01-01", "USA", "MEX", "full_time", 0, 1)),
				round("playing", "GROUP", match(today, "JPN", "KOR", "full_time", 0, 2)),
				round("complete", "GROUP", match(today, "CAN", "SUI", "full_time", 4, 0))) + "]");
		start();
		tick(1);
		// In the playing knockout round, BRA won today, ESP and POR drew and drop out, FRA and GER
		// are still playing and both stay, and the 2020 match is ignored. The playing group round
		// keeps both JPN and KOR, while the complete round adds nothing.
		assertEquals(List.of("BRA", "FRA", "GER", "JPN", "KOR"), plugin.listWinners);
	}

	@Test
	void aTeamFromTheMatchListColoursAMeteorite() throws Exception {
		String today = Instant.now().toString().substring(0, 10);
		pages.put("/rounds", "[" + round("playing", "FINAL", match(today, "ITA", "BRA", "full_time", 0, 1)) + "]");
		start();
		tick(1);
		Player alex = server.join("alex");
		drawMeteorite(alex, 7, false);
		tick(10);
		// BRA won the final, and a type-7 meteorite then leaves dust coloured #00FF00.
		assertTrue(world.getParticles().containsKey("DUST #00FF00"), "Brazil's green");
	}
}
