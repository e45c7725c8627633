/*
 * Checks what a player sees at night: constellations as fake blocks, shooting-star particles,
 * falling meteorites, the drifting station of block displays, nightfall text and view distance.
 * Each scenario restarts the server through nightFor, which seeds the plugin's random source with
 * 1 before the join so that draws repeat. The test then advances ticks and inspects the player's
 * fake blocks, particle counts, action bar and view distance, or the world's entities and sounds.
 * Private state and methods are reached by reflection.
 */
package de.gallalor.coolnightsky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class NightSkyTest extends ServerTest {

	/** Which constellation slots (0 Orion, 1 Taurus, 2 Scorpio, 4 Virgo) the player has. */
	List<Integer> constellations(Player player) throws Exception {
		// Reads the private per-player map by reflection. A slot among the first six counts as
		// shown when it is not null.
		Field field = CoolNightSky.class.getDeclaredField("playerObjects");
		field.setAccessible(true);
		Object[] slots = ((Map<UUID, Object[]>) field.get(plugin)).get(player.getUniqueId());
		return IntStream.range(0, 6).filter(i -> slots[i] != null).boxed().toList();
	}

	Player nightFor(String name, long fullTime, String... config) throws Exception {
		// The restart comes first because it replaces the plugin, so the seed must go into the new
		// instance before the join and the time change.
		start(config);
		seed(1);
		Player player = server.join(name);
		world.setFullTime(fullTime);
		return player;
	}

	@Test
	void constellationsFollowTheSeasonAndMoveThroughTheNight() throws Exception {
		Player alex = nightFor("alex", 16000);
		tick(120);
		// At full time 16000 (day 0) slots 0 and 1 are shown; bob's day 200 below gives slots 2
		// and 4.
		assertEquals(List.of(0, 1), constellations(alex));
		// Copies the fake-block positions now, so that after 600 more ticks the set can be shown
		// to have moved.
		Set<List<Integer>> early = Set.copyOf(alex.getFakeBlocks().keySet());
		assertTrue(alex.getFakeBlocks().values().stream().anyMatch(b -> b.getMaterial() == Material.VERDANT_FROGLIGHT));
		tick(600);
		assertFalse(alex.getFakeBlocks().isEmpty());
		assertNotEquals(early, alex.getFakeBlocks().keySet());

		Player bob = nightFor("bob", 200 * 24000 + 16000);
		tick(120);
		assertEquals(List.of(2, 4), constellations(bob));
		assertFalse(bob.getFakeBlocks().isEmpty());
	}

	@Test
	void aStormStopsConstellationsAndTheStation() throws Exception {
		Player alex = nightFor("alex", 16000);
		tick(120);
		assertFalse(alex.getFakeBlocks().isEmpty());
		// At night the station is three block displays. A storm clears them and the fake blocks
		// within 700 ticks.
		assertEquals(3, entities(BlockDisplay.class).size());
		world.setStorm(true);
		tick(700);
		assertTrue(alex.getFakeBlocks().isEmpty());
		assertTrue(entities(BlockDisplay.class).isEmpty());
	}

	@Test
	void shootingStarsFollowTheDaysEventAndNotTheDay() throws Exception {
		Player alex = nightFor("alex", 14000);
		tick(2000);
		// Day 0 with demonstration mode on (the default) gives totem particles and no end rods.
		// Day 348 with it off gives the reverse.
		assertTrue(alex.getParticles().containsKey("TOTEM_OF_UNDYING"), "Perseids in demonstration mode");
		assertFalse(alex.getParticles().containsKey("END_ROD"));

		Player bob = nightFor("bob", 348 * 24000 + 14000, "demonstrationMode: false");
		tick(2000);
		assertTrue(bob.getParticles().containsKey("END_ROD"), "Geminids");
		assertFalse(bob.getParticles().containsKey("TOTEM_OF_UNDYING"));

		Player carol = nightFor("carol", 1000);
		tick(2000);
		int byDay = carol.getParticles().values().stream().mapToInt(Integer::intValue).sum();
		// Full time 1000 is daytime, and the day's total particle count must stay under a tenth of
		// the earlier night's total.
		assertTrue(byDay * 10 < alex.getParticles().values().stream().mapToInt(Integer::intValue).sum(), "only a rare one by day");
	}

	@Test
	void aMeteoriteFallsWithATrailAndIsRemoved() throws Exception {
		nightFor("alex", 14000);
		// Ticks until an armor stand appears, for at most 40000 ticks. The clock is wound back to
		// 14000 whenever it passes 22000, so the wait stays inside the night.
		for (int i = 0; i < 40000 && entities(ArmorStand.class).isEmpty(); i++) {
			tick(1);
			if (world.getTime() > 22000) {
				world.setTime(14000);
			}
		}
		ArmorStand meteorite = entities(ArmorStand.class).get(0);
		assertFalse(meteorite.isVisible());
		double y = meteorite.getLocation().getY();
		tick(20);
		// The meteorite is an invisible armor stand that must drop more than 3 blocks in 20 ticks
		// and leave particles behind.
		assertTrue(meteorite.getLocation().getY() < y - 3);
		assertFalse(world.getParticles().isEmpty());
		tick(400);
		assertTrue(meteorite.isDead());
		assertFalse(world.getEntities().contains(meteorite));
	}

	@Test
	void theExplosiveMeteoriteBangs() throws Exception {
		// Comets are off because the sound map is compared exactly and must hold only the one
		// explosion.
		Player alex = nightFor("alex", 14000, "showComets: false");
		drawMeteorite(alex, 1, true);
		tick(500);
		assertEquals(Map.of("ENTITY_DRAGON_FIREBALL_EXPLODE", 1), world.getSounds());
	}

	@Test
	void theStationDriftsAndGoesAtDay() throws Exception {
		nightFor("alex", 14000);
		tick(101);
		List<BlockDisplay> station = entities(BlockDisplay.class);
		assertEquals(3, station.size());
		double x = station.get(0).getLocation().getX();
		tick(10);
		// Ten ticks move the first display 1.2 blocks along x.
		assertEquals(x + 1.2, station.get(0).getLocation().getX(), 1e-9);
		world.setTime(1000);
		// One tick after the time turns to 1000, every station display is dead.
		tick(1);
		assertTrue(station.stream().allMatch(BlockDisplay::isDead));
	}

	@Test
	void nightfallTextNamesDayMonthAndEvent() throws Exception {
		Player alex = nightFor("alex", 12900, "demonstrationMode: false");
		tick(200);
		// 12900 is just before night. With demonstration mode off, 200 ticks later the text names
		// day 0 and January.
		assertEquals("Starting night of #0 of year, at month January!", alex.getActionBar());

		Player bob = nightFor("bob", 224 * 24000 + 12900, "demonstrationMode: false");
		world.setStorm(true);
		tick(200);
		// Day 224 falls in August. With a storm the text ends with the weather remark instead of
		// "!".
		assertEquals("Starting night of #224 of year, at month August and the Weather sucks.. :(", bob.getActionBar());

		Player carol = nightFor("carol", 12900);
		tick(200);
		// With demonstration mode left on, the action bar stays empty.
		assertEquals("", carol.getActionBar());
	}

	@Test
	void viewDistanceGrowsAtNightAndGoesBackAtDay() throws Exception {
		Player alex = nightFor("alex", 14000);
		tick(120);
		// Night raises view distance from the server's 10 to 16. About 20 ticks after daybreak it
		// is back to 10, and realTimeDraw 2 gives 26 instead of 16.
		assertEquals(16, alex.getViewDistance());
		world.setTime(1000);
		tick(21);
		assertEquals(10, alex.getViewDistance());

		Player bob = nightFor("bob", 14000, "realTimeDraw: 2");
		tick(120);
		assertEquals(26, bob.getViewDistance());
	}

	@Test
	void flyingCreativeAndRoofedPlayersGetNothing() throws Exception {
		Player alex = nightFor("alex", 14000);
		alex.setFlying(true);
		Player bob = server.join("bob");
		bob.setGameMode(GameMode.CREATIVE);
		Player carol = server.join("carol");
		carol.teleport(new Location(world, 40.5, 65, 40.5));
		// The stone sits 11 blocks above carol's feet at y 65, so she is roofed. Alex flies and
		// bob is in creative mode, and all three get nothing and keep distance 10.
		world.setType(40, 76, 40, Material.STONE);
		tick(1000);
		for (Player player : List.of(alex, bob, carol)) {
			assertEquals(Map.of(), player.getParticles(), player.getName());
			assertTrue(player.getFakeBlocks().isEmpty());
			assertEquals(10, player.getViewDistance());
		}

		Player dave = nightFor("dave", 14000, "onlyShowToOnGrownPlayers: false");
		// With onlyShowToOnGrownPlayers false, a flying player gets the night view distance again.
		dave.setFlying(true);
		tick(120);
		assertEquals(16, dave.getViewDistance());
	}
}
