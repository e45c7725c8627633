/*
 * Runs a Bukkit plugin that paints a night sky around each player: particle meteors and falling
 * meteorites, constellations made of per-player fake blocks, comets placed from sky object data,
 * and a moving space-station model. onEnable loads the config, registers events and placeholders,
 * and schedules the repeating tasks. The main task, manageSkyObjects, runs once per second and
 * hands each player to Constellations, MeteorShowerEvent, MeteorShower, Comets and drawISS. Each
 * running meteorite, comet or station keeps its timer handle in fallingStarHash, cometsHash or
 * iSSTimer; that handle both caps how many run at once and lets the timer cancel itself when its
 * effect ends. Constellation state lives per player in playerObjects, which must hold an entry for
 * a player before any stars are drawn for them.
 */
package de.gallalor.coolnightsky;

import de.gallalor.coolnightsky.Events.Events;
import de.gallalor.coolnightsky.utils.Metrics;
import de.gallalor.coolnightsky.utils.MyBukkit;
import de.gallalor.coolnightsky.utils.SkyPlaceholderHandler;
import de.gallalor.coolnightsky.utils.TheSkyLive;
import de.gallalor.coolnightsky.utils.TheSkyLiveObject;
import de.gallalor.coolnightsky.utils.WorldCup;

import java.io.File;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public final class CoolNightSky extends JavaPlugin {

	/**
	 * Platform wrapper through which all scheduling, view-distance changes, teleports and
	 * action-bar messages go; it is only created in onEnable, and the repeating tasks are
	 * scheduled through it after that point.
	 */
	public MyBukkit mybukkit;

	public final String VERSION = getDescription().getVersion();
	private final PluginManager pm = Bukkit.getPluginManager();
	/**
	 * Per-player state keyed by UUID; each value is a 14-slot array in which the reachable
	 * constellation methods keep their star tables in fixed slots (Orion 0, Taurus 1, Scorpio 2,
	 * Virgo 4), each an Object[15][2] whose column 0 is a star's block data and column 1 its last
	 * sent location.
	 */
	private Hashtable<UUID, Object[]> playerObjects = new Hashtable<>();
	/**
	 * Maps each live meteorite carrier entity to its timer handle; drawMeteorites refuses to start
	 * another once more than one is tracked, and each timer removes its own entry when it ends.
	 */
	private Hashtable<Entity, Object> fallingStarHash = new Hashtable<>();
	/**
	 * Maps a sky object's Name to the timer of the comet drawn for it, so a name already present
	 * is skipped and no new comet starts while more than two are tracked.
	 */
	private Hashtable<String, Object> cometsHash = new Hashtable<>();
	/**
	 * Sky objects read by Comets; only entries of type 1 with a declination of at least 10 degrees
	 * and a magnitude of 11 or less are drawn.
	 */
	public LinkedList<TheSkyLiveObject> listObjects = new LinkedList<>();
	/**
	 * Raw list whose entries are cast to String team codes in drawMeteorites; when it is empty the
	 * flag trails pick one of eight palettes at random instead.
	 */
	public LinkedList listWinners = new LinkedList<>();
	public Hashtable<String, String> countries = new Hashtable<>();
	private Object fallingStarTimer = null;
	/**
	 * Handle of the running station timer, or null; drawISS builds a new station only while it is
	 * null, and the timer sets it back to null when it ends.
	 */
	private Object iSSTimer = null;
	/**
	 * Handle of the one-second manageSkyObjects loop, kept so onDisable can cancel it.
	 */
	private Object manageSkyObjectsTimer = null;
	/**
	 * Parts of the station model; drawISS fills indices 0 to 2, or 0 to 4 when realTimeDraw is at
	 * least 1, and the timer, the catch block and onDisable remove that same range.
	 */
	private BlockDisplay[] IIS = new BlockDisplay[10];
	private Random rand = new Random();

	public boolean showConstellations = false;
	public boolean showMeteorites = false;
	public boolean showComets = false;
	public boolean onlyShowToOnGrownPlayers = false;
	public boolean showtextInformationToPlayers = false;
	public boolean demonstrationMode = false;
	/**
	 * Detail level read from config: 0 rounds the moon angle to whole degrees, 1 or more adds
	 * trail particles and two extra station parts, and above 1 also raises the view-distance
	 * target to 26 and pushes meteors and constellations higher and farther out.
	 */
	public int realTimeDraw = 0;
	public boolean autoUpdateVersion = false;
	/**
	 * When set, meteor rolls use a 0 to 11 range instead of 0 to 39, and the explosive roll on a
	 * peak uses 1 in 100 instead of 1 in 300.
	 */
	public boolean nightmare = false;

	/**
	 * Moon angle recorded after a pass; Constellations is only called while the new angle differs
	 * from it, so the figures are redrawn only as the night clock advances.
	 */
	private double lastMoonPosition;
	public TheSkyLive sky = new TheSkyLive(this);
	public WorldCup worldCup = new WorldCup() ;
	/**
	 * Server view distance captured at enable, used both to decide whether raising is needed at
	 * all and as the value restored at day or in a storm.
	 */
	private int serverDistance = 0;

	/**
	 * Dust colours for trails and flag bands, each at particle size 3.5; dust is the yellow-orange
	 * used by meteorite style 3 and as the yellow band in flags.
	 */
	Particle.DustOptions dust = new Particle.DustOptions(Color.fromRGB(255, 200, 0), 3.5f);
	Particle.DustOptions redDust = new Particle.DustOptions(Color.fromRGB(255, 0, 0), 3.5f);
	Particle.DustOptions greenDust = new Particle.DustOptions(Color.fromRGB(0, 255, 0), 3.5f);
	Particle.DustOptions blueDust = new Particle.DustOptions(Color.fromRGB(0, 0, 255), 3.5f);
	Particle.DustOptions lightBlueDust = new Particle.DustOptions(Color.fromRGB(144, 210, 255), 3.5f);
	Particle.DustOptions whiteDust = new Particle.DustOptions(Color.fromRGB(250, 250, 250), 3.5f);
	Particle.DustOptions blackDust = new Particle.DustOptions(Color.fromRGB(0, 0, 0), 3.5f);
	Particle.DustOptions orangeDust = new Particle.DustOptions(Color.fromRGB(254, 216, 177), 3.5f);


	/**
	 * Order matters: settings are loaded before the metrics charts and the tasks read them, and
	 * serverDistance is captured before any player's view distance is changed, so there is a
	 * baseline to restore.
	 */
	@Override
	public void onEnable() {

		LoadSettings();
		this.serverDistance = Bukkit.getViewDistance();
		if (this.playerObjects == null) {
			this.playerObjects = new Hashtable<>();
		}

		// Upper-cased server name, used only in the console hint and the enable log line.
		String version = Bukkit.getServer().getName().toUpperCase();

		this.mybukkit = new MyBukkit(this);
		this.pm.registerEvents(new Events(this), this);

		startMetrics();

		// Placeholders are registered only when PlaceholderAPI is enabled; otherwise the plugin
		// runs without them and logs one line.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			new SkyPlaceholderHandler(this).register();
		} else {
			getLogger().info("Could not find PlaceholderAPI!");
		}

		try {
			// every 48h
			mybukkit.runTaskTimer(null, null, null, () -> {
				this.sky.mainSkyUpdate();
			}, 1L, 3456000L);
		} catch (Exception e) {
			getLogger().info(ChatColor.RED + " Failed to load Comets current values, feature will not work, everything else will");
		}

		try {
			// every 20min
			mybukkit.runTaskTimer(null, null, null, () -> {
				this.worldCup.getStatus(this);
			}, 1L, 24000L);
		} catch (Exception e) {
			getLogger().info(ChatColor.RED + " Failed to load Comets current values, feature will not work, everything else will");
		}

		// First run after 100 ticks (5 seconds at the normal 20 ticks per second), then every 20
		// ticks, that is once per second; the handle is kept for onDisable.
		this.manageSkyObjectsTimer = mybukkit.runTaskTimer(null, null, null, () -> {
			manageSkyObjects();
		}, 100L, 20L);

		// A failed version check is logged and ignored, so enabling carries on.
		try {
			mybukkit.UpdateChecker(true, this.autoUpdateVersion);
		} catch (Exception e) {
			getLogger().info(ChatColor.RED + " Failed to check for new version, it is ok, system will continue to work");
		}

		// Only on Paper can manageSkyObjects raise a single player's view distance, so other
		// servers get a console hint when constellations are enabled.
		if (!mybukkit.isPaper() && this.showConstellations) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "You server " + version + " doesn't support dynamic view distance, if you plan to use the showConstellations option, evaluate if view-distance can be set value to 16 in server.properties config (check if acceptable for your server specs!)");
		}

		getLogger().info("Version " + VERSION + " enabled on " + version + ", with base viewdistance " + this.serverDistance + "!");

	}

	/**
	 * Cancels the main loop and, if a station is in flight, its timer and display entities;
	 * partDetail is derived from realTimeDraw with the same rule drawISS uses, so the same number
	 * of parts is removed.
	 */
	@Override
	public void onDisable() {

		if (this.manageSkyObjectsTimer != null) {
			mybukkit.cancelTask(this.manageSkyObjectsTimer);
		}

		if (this.iSSTimer != null) {
			mybukkit.cancelTask(this.iSSTimer);
			int partDetail = 3;
			if (this.realTimeDraw >= 1) {
				partDetail = 5;
			}
			for (int i = 0; i < partDetail; i++) {
				if (this.IIS[i] != null) {
					this.IIS[i].remove();
				}
			}
		}

	}

	/**
	 * Registers one pie chart per display option; each callback reads its field when it is
	 * invoked, not at registration, so later setting changes are reported. Any exception during
	 * registration is logged and the plugin keeps running.
	 */
	private void startMetrics() {
		try {
			final Metrics metrics = new Metrics(this, 26452);
			metrics.addCustomChart(new Metrics.SimplePie("show_Constellations", () -> {
				if (showConstellations) {
					return "true";
				} else {
					return "false";
				}
			}));

			metrics.addCustomChart(new Metrics.SimplePie("show_Meteorites", () -> {
				if (showMeteorites) {
					return "true";
				} else {
					return "false";
				}
			}));

			metrics.addCustomChart(new Metrics.SimplePie("show_Comets", () -> {
				if (showComets) {
					return "true";
				} else {
					return "false";
				}
			}));

			metrics.addCustomChart(new Metrics.SimplePie("show_demonstrationMode", () -> {
				if (demonstrationMode) {
					return "true";
				} else {
					return "false";
				}
			}));

			metrics.addCustomChart(new Metrics.SimplePie("only_ShowTo_OnGrownPlayers", () -> {
				if (onlyShowToOnGrownPlayers) {
					return "true";
				} else {
					return "false";
				}
			}));

			metrics.addCustomChart(new Metrics.SimplePie("show_InformationTo_Players", () -> {
				if (showtextInformationToPlayers) {
					return "true";
				} else {
					return "false";
				}
			}));

			// realTimeDraw is reported as its decimal text, for example 0, 1 or 2, rather than as
			// true or false.
			metrics.addCustomChart(new Metrics.SimplePie("show_realTimeDraw", () -> {
				return "" + realTimeDraw;
			}));
		} catch (Exception e) {
			getLogger().info(" Failed to register into Bstats");
		}
	}

	/**
	 * Reads the display options from the plugin config; setupConfig runs first so missing keys are
	 * written with their defaults, and the fallback values passed here match those defaults.
	 */
	public void LoadSettings() {

		FileConfiguration config = this.getConfig();

		setupConfig();

		this.showComets = config.getBoolean("showComets", true);
		this.showConstellations = config.getBoolean("showConstellations", true);
		this.showMeteorites = config.getBoolean("showMeteorites", true);
		this.onlyShowToOnGrownPlayers = config.getBoolean("onlyShowToOnGrownPlayers", true);
		// The config key spells Text with a capital T, unlike the field name, so the file must use
		// that spelling.
		this.showtextInformationToPlayers = config.getBoolean("showTextInformationToPlayers", true);
		this.demonstrationMode = config.getBoolean("demonstrationMode", true);
		this.realTimeDraw = config.getInt("realTimeDraw", 0);
		this.autoUpdateVersion = config.getBoolean("autoUpdateVersion", false);

	}

	/**
	 * Makes sure the data folder exists, registers a default for every option and saves, so a
	 * fresh server gets a complete config file; copyDefaults(true) copies only keys that are
	 * missing, keeping values an admin already set.
	 */
	private void setupConfig() {

		FileConfiguration config = this.getConfig();
		File dataFolder = this.getDataFolder();

		if (!dataFolder.exists()) {
			dataFolder.mkdir();
		}

		config.options().header("==== CoolNightSky Configs ====");

		config.addDefault("showConstellations", true);
		config.addDefault("showMeteorites", true);
		config.addDefault("showComets", true);
		config.addDefault("onlyShowToOnGrownPlayers", true);
		config.addDefault("showTextInformationToPlayers", true);
		config.addDefault("demonstrationMode", true);
		config.addDefault("realTimeDraw", 0);
		config.addDefault("autoUpdateVersion", false);

		config.options().copyDefaults(true);

		saveConfig();

	}

	/**
	 * Creates the 14-slot state array the first time a player is seen; a repeated call for the
	 * same UUID keeps the existing array, so stored star positions survive. Synchronised together
	 * with the other player-map methods.
	 */
	public synchronized void addPlayerObjects(Player player) {

		if (this.playerObjects == null) {
			this.playerObjects = new Hashtable<>();
		}

		Object[] playerMainObject = this.playerObjects.get(player.getUniqueId());
		if (playerMainObject == null) {
			this.playerObjects.put(player.getUniqueId(), new Object[14]);
		}
	}

	/**
	 * Drops the player's constellation state, so a later addPlayerObjects starts them with empty
	 * star tables.
	 */
	public synchronized void removePlayerObjects(Player player) {

		this.playerObjects.remove(player.getUniqueId());
	}

	/**
	 * Number of players with stored state, or 0 when the map is null.
	 */
	public synchronized int playerObjectsSize() {

		if (this.playerObjects == null) {
			return 0;
		}

		return this.playerObjects.size();
	}

	/**
	 * Runs once per second. It computes night, moon angle, day of year and moon phase from the
	 * world clock, then for each eligible player schedules a task one tick later that adjusts view
	 * distance and draws constellations, meteors, comets and the station. It returns at once when
	 * nobody is online, which also keeps listSize - 1 from being -1 in the count check.
	 */
	public void manageSkyObjects() {

		int listSize = Bukkit.getOnlinePlayers().size();
		if (listSize == 0) {
			return;
		}

		// Defaults used when no player gets past the filters; contador is a one-element array so
		// the delayed lambdas can increment a shared count.
		Boolean night = false;
		double posicaoLua = 0.0;
		int dia = 0;
		long moonPhase = 0;
		int[] contador = new int[]{0};
		int newViewDistance;

		// View distance in chunks needed for the far sky objects: 26 when realTimeDraw is above 1,
		// otherwise 16.
		if (this.realTimeDraw > 1) {
			newViewDistance = 26;
		} else {
			newViewDistance = 16;
		}

		for (Player player : Bukkit.getOnlinePlayers()) {

			// With onlyShowToOnGrownPlayers set, players who are flying, gliding or in any mode
			// other than survival are skipped.
			if (this.onlyShowToOnGrownPlayers && (player.isFlying() || player.isGliding() || player.getGameMode() != GameMode.SURVIVAL)) {
				continue;
			}

			Location playerLocation = player.getLocation();
			World world = playerLocation.getWorld();

			// Only NORMAL-environment worlds have this sky; players in nether or end worlds are
			// skipped.
			if (world.getEnvironment() != World.Environment.NORMAL) {
				continue;
			}

			if (contador[0] == 0) {
				// do only once
				night = world.getTime() >= 13000 && world.getTime() <= 23100;
				// Maps the clock to a moon angle: 18000 gives 0, 13000 gives -90 and 23000 gives
				// 90, so one degree is about 55.6 ticks. With realTimeDraw 0 the cast drops the
				// fraction (-89.7 becomes -89), so the angle, and with it the constellations, only
				// changes in whole-degree steps.
				posicaoLua = ((world.getTime() - 18000L) / 10000.0) * 180.0;
				if (this.realTimeDraw == 0) {
					posicaoLua = (int) posicaoLua;
				}
				// fullTime counts every tick since the world began, so dividing by 24000 gives
				// whole days; day 730 gives dia 0 (730 % 365) and moonPhase 2 (730 % 8).
				dia = (int) ((world.getFullTime() / 24000L) % 365);
				moonPhase = (world.getFullTime() / 24000L) % 8;
			}

			// Copied into effectively final locals so the delayed lambda can capture them.
			double finalPosicaoLua = posicaoLua;
			Boolean finalNight = night;
			int finalDia = dia;
			long finalMoonPhase = moonPhase;

			// Work is deferred by one tick per player, with the location captured now; contador
			// counts the player tasks that reach the end.
			mybukkit.runTaskLater(null, playerLocation, null, () -> {

				// get height info only after some ticks delay (applying blocks)
				if (world.getHighestBlockYAt(playerLocation) > playerLocation.getBlockY() + 10) {
					// A player with a solid block more than 10 above their feet counts as under a
					// roof and gets nothing this pass, for example a player at Y 64 under a
					// ceiling at Y 80.
					return;
				}

				// Only on Paper and only when the server's own distance is below the target: at a
				// clear night a player below the target is raised to it, and at day or in a storm
				// a player exactly at the target is set back to serverDistance. A player at any
				// other distance is left alone.
				if ((this.showConstellations || this.showMeteorites || this.showComets) && mybukkit.isPaper() && this.serverDistance < newViewDistance) {
					if (finalNight && !world.hasStorm() && mybukkit.getViewDistance(player) < newViewDistance) {
						mybukkit.setViewDistance(player, newViewDistance);
					} else if ((!finalNight || world.hasStorm()) && mybukkit.getViewDistance(player) == newViewDistance) {
						mybukkit.setViewDistance(player, this.serverDistance);
					}
				}

				// meteor shower can "drop" at any time, but conditions to see then only on dark storm free nights
				double size = this.rand.nextDouble() * 10000;
				// Constellations are only redrawn while the moon angle differs from the one stored
				// after the last completed pass.
				if (finalNight && this.showConstellations && this.lastMoonPosition != finalPosicaoLua) {
					Constellations(world, player, playerLocation, finalDia, finalMoonPhase, finalPosicaoLua);
				}

				// this will handle for all options, if the day has a meteor shower scheduled to happen (in real life)
				double event = MeteorShowerEvent(world, player, finalDia, false);

				// if the sky is too clear or raining, no meteors...
				if (size < 9980 && !finalNight) {
					// size is a roll from 0 to 10000. In daytime only rolls of 9980 or more (0.2%)
					// go on; at night in a storm only rolls of 9000 or more (10%) go on; clear
					// nights pass every roll.
					return;
				} else if (size < 9000 && world.hasStorm()) {
					return;
				}

				// create two scenarios: if falling at a meteor shower date or not, then add normal falling objects in every night time
				MeteorShower(world, player, playerLocation, size, event, finalMoonPhase);
				Comets(world, player);
				drawISS(world, playerLocation);

				// Only the task whose count equals listSize - 1 records the moon angle for the
				// next pass's comparison.
				if (contador[0] == listSize - 1) {
					this.lastMoonPosition = finalPosicaoLua;
				}

				contador[0]++;

			}, 1L);

		}

	}

	/**
	 * Maps the day of year to a shower code: a whole number 1 to 8 on a listed peak day, that code
	 * plus .5 inside the three listed windows, or 0 otherwise; demonstrationMode forces 4.0 every
	 * day. Peaks are checked before windows, so day 348 yields 1.0, not 1.5. It may also send the
	 * player an action-bar message.
	 */
	public double MeteorShowerEvent(World world, Player player, int dia, boolean show) {

		double eventDay = 0.0;
		String appendText = "!";

		if (this.demonstrationMode) {
			eventDay = 4.0;
		} else {
			if (dia == 348) {
				appendText = " It's Geminids peak";
				eventDay = 1.0;
			} else if (dia == 321) {
				appendText = " It's Leonids peak";
				eventDay = 2.0;
			} else if (dia == 294) {
				appendText = " It's Orionids peak";
				eventDay = 3.0;
			} else if (dia == 224) {
				appendText = " It's Perseids peak";
				eventDay = 4.0;
			} else if (dia == 212) {
				appendText = " It's Delta Aquariids and Alpha Capricornids peak";
				eventDay = 5.0;
			} else if (dia == 125) {
				appendText = " It's Eta Aquariids peak";
				eventDay = 6.0;
			} else if (dia == 113) {
				appendText = " It's Lyrids peak";
				eventDay = 7.0;
			} else if (dia == 4) {
				appendText = " It's Quadrantids peak";
				eventDay = 8.0;
			} else if (dia >= 344 && dia < 352) {
				appendText = " It's Geminids period";
				eventDay = 1.5;
			} else if (dia >= 220 && dia < 230) {
				appendText = " It's Perseids period";
				eventDay = 4.5;
			} else if (dia >= 1 && dia < 8) {
				appendText = " It's Quadrantids period";
				eventDay = 8.5;
			}
		}

		// Approximates the month as 30-day blocks that wrap: dia 348 gives 11 % 12 + 1 = 12
		// (December), and dia 362 gives 12 % 12 + 1 = 1 (January).
		int nmonth = ((dia / 30) % 12) + 1;
		Month month = Month.of(nmonth);
		String monthName = month.getDisplayName(TextStyle.FULL, Locale.UK);

		// Sent only outside demonstration mode with text info enabled, either in the 100-tick dusk
		// window from 12960 to 13060 or, when show is true, anywhere from 13050 to 23000. Because
		// manageSkyObjects calls this once per second, the dusk window gives each player about
		// five messages.
		if (!this.demonstrationMode && this.showtextInformationToPlayers && ((world.getTime() >= 12960 && world.getTime() <= 13060) || (show && world.getTime() >= 13050 && world.getTime() <= 23000))) {
			// In a storm the shower text is replaced by a weather remark, but only on days that
			// have shower text.
			if (world.hasStorm() && !appendText.equals("!")) {
				appendText = " and the Weather sucks.. :(";
			}
			mybukkit.sendActionBar(player, "Starting night of #" + dia + " of year, at month "+ monthName + appendText);
		}

		return eventDay;
	}

	/**
	 * Uses the same day table as MeteorShowerEvent, but without demonstration mode and without
	 * messages. Returns the shower text ("!" on ordinary days) when showEvent is true, or else the
	 * month name from the same 30-day approximation.
	 */
	public String MeteorShowerEventDescription(int dia, boolean showEvent) {

		double eventDay = 0.0;
		String appendText = "!";

		if (dia == 348) {
			appendText = " It's Geminids peak";
			eventDay = 1.0;
		} else if (dia == 321) {
			appendText = " It's Leonids peak";
			eventDay = 2.0;
		} else if (dia == 294) {
			appendText = " It's Orionids peak";
			eventDay = 3.0;
		} else if (dia == 224) {
			appendText = " It's Perseids peak";
			eventDay = 4.0;
		} else if (dia == 212) {
			appendText = " It's Delta Aquariids and Alpha Capricornids peak";
			eventDay = 5.0;
		} else if (dia == 125) {
			appendText = " It's Eta Aquariids peak";
			eventDay = 6.0;
		} else if (dia == 113) {
			appendText = " It's Lyrids peak";
			eventDay = 7.0;
		} else if (dia == 4) {
			appendText = " It's Quadrantids peak";
			eventDay = 8.0;
		} else if (dia >= 344 && dia < 352) {
			appendText = " It's Geminids period";
			eventDay = 1.5;
		} else if (dia >= 220 && dia < 230) {
			appendText = " It's Perseids period";
			eventDay = 4.5;
		} else if (dia >= 1 && dia < 8) {
			appendText = " It's Quadrantids period";
			eventDay = 8.5;
		}

		int nmonth = ((dia / 30) % 12) + 1;
		Month month = Month.of(nmonth);
		String monthName = month.getDisplayName(TextStyle.FULL, Locale.UK);

		if (showEvent) {
			return appendText;
		} else {
			return monthName;
		}

	}

	/**
	 * Draws one particle meteor for the player and may start a falling meteorite. The height, a
	 * size bonus and the spawn area depend on the roll and on the shower code: peak days add 2000
	 * to size and windows add 1000, which lets small rolls pass the moon and size filters further
	 * down.
	 */
	private void MeteorShower(World world, Player player, Location playerLocation, double size, double event, long fase) {

		double y = 0.0;
		// Taking the square root of a uniform value spreads points evenly over a disc of radius
		// 100 around the player instead of bunching them near the centre.
		double w = 100 * Math.sqrt(rand.nextDouble());
		double t = 2 * Math.PI * rand.nextDouble();
		double x = w * Math.cos(t);
		double z = w * Math.sin(t);

		// Each height is the higher of a band and 50 above the player: for a player at Y 64 a 60
		// to 80 band loses to 114, while for a player at Y 5 the band wins.
		if (size > 9500) {
			y = Math.max((rand.nextDouble() * 20) + 60, playerLocation.getY() + 50);
		} else if (event == 0.0) {
			y = Math.max((rand.nextDouble() * 20) + 90, playerLocation.getY() + 50);
		} else {
			if ((int)event != event) {
				size = size + 1000;
				y = Math.max((rand.nextDouble() * 20) + 80, playerLocation.getY() + 50);
			} else if ((int)event == event) {
				size = size + 2000;
				y = Math.max((rand.nextDouble() * 20) + 60, playerLocation.getY() + 50);
			}
		}


		if (this.realTimeDraw > 1) {
			y += 50;
		}

		// Caps the height at 90 above the player, for example Y 154 for a player at 64, even after
		// the +50 for high detail.
		y = Math.min(y, playerLocation.getY() + 90);

		if (size > 9980) {
			if (z > playerLocation.getZ() + 100) {
				z = z - 40;
			} else if (z < playerLocation.getZ() - 100) {
				z = z + 40;
			}
			if (x > playerLocation.getX() + 100) {
				x = x - 40;
			} else if (x < playerLocation.getX() - 100) {
				x = x + 40;
			}
		}

		// bright moon phases hide the smaller meteors
		if (size < 7000 && (fase < 2 || fase > 5)) {
			// In phases 2 to 5 every roll passes; with a peak bonus a raw roll of 5000 becomes
			// 7000 and survives any phase.
			return;
		}

		// After the bonus, every roll passes this check on a peak day (0 becomes 2000), rolls of
		// 1000 or more pass in a window, and on an ordinary night rolls below 2000 are dropped.
		if (size < 2000) {
			return;
		}

		Location startLocation = new Location(world, playerLocation.getX()+x, y, playerLocation.getZ()+z);

		/// Calculate the direction
		Vector direction = new Vector(rand.nextDouble() * 2.2 - 1.0, -0.4, rand.nextDouble() * 2.2 - 1.0);
		// If results too {0,0} to the side
		if (direction.getX() > -0.5 && direction.getX() < 0.5) {
			// Components between -0.5 and 0.5 are multiplied by 5, so 0.1 becomes 0.5 and, after
			// normalising against the fixed -0.4, the path leans more sideways than down.
			direction.setX(direction.getX() * 5);
		}
		if (direction.getZ() > -0.5 && direction.getZ() < 0.5) {
			direction.setZ(direction.getZ() * 5);
		}

		// Roll that picks the particle below: 0 to 39 normally, 0 to 11 in nightmare mode.
		int random;
		if (this.nightmare) {
			random = (int) (12 * rand.nextDouble());
		} else {
			random = (int) (40 * rand.nextDouble());
		}

		// Trail style 1 to 10 for a meteorite; styles 7, 9 and 10 draw flag colours.
		int typeRand = (int) (10 * rand.nextDouble()) + 1;

		// Codes 1 to 3: on rolls up to 16 the meteor starts 60 to 120 blocks toward +x and 60 to
		// 80 above the player and moves toward -x. A meteorite only falls on the exact code 1 peak
		// with a roll of 0.
		if ((int)event == 1 || (int)event == 2 || (int)event == 3) {
			if (random <= 16) {
				direction = new Vector(-1.0, -0.4, 0.0);
				x = playerLocation.getX() + 120 - rand.nextDouble()*60;
				y = playerLocation.getY() + 80 - rand.nextDouble()*20;
				z = playerLocation.getZ() + rand.nextDouble()*20;
				startLocation = new Location(world,x, y, z);
				if (event == 1 && random == 0) {
					drawMeteorites(world, player, startLocation, direction, typeRand, false, false);
				}
			}
		} else if ((int)event == 4 || (int)event == 8) {
			// Codes 4 and 8: the start moves 80 to 120 blocks toward -x and -z and the motion
			// points toward +x and +z. On the exact peak a roll of 0 or 1 drops a meteorite,
			// explosive on a further 1 in 300 roll (1 in 100 in nightmare). That second roll
			// overwrites random, so the particle choice below then uses the new value.
			if (random <= 16) {
				direction = new Vector(rand.nextDouble() * 1.25, -0.4, rand.nextDouble() * 1.0);
				x = playerLocation.getX() - 80 - rand.nextDouble()*40;
				y = playerLocation.getY() + 80;
				z = playerLocation.getZ() - 80 - rand.nextDouble()*40;
				startLocation = new Location(world,x, y, z);
				if ((int)event == event && random <= 1) {
					boolean boston = false;
					if (this.nightmare) {
						random = (int) (100 * rand.nextDouble());
					} else {
						random = (int) (300 * rand.nextDouble());
					}
					if (random < 1) {
						boston = true;
					}
					drawMeteorites(world, player, startLocation, direction, typeRand, boston, false);
				}
			}
		} else if ((int) event == 5 || (int) event == 6) {
			// Codes 5 and 6 change only the direction, toward -z; the start point stays where it
			// was.
			if (random <= 6) {
				direction = new Vector(rand.nextDouble() * 2.2 - 1.0, -0.4, -1.0);

			}
		}

		// Normalised to length 1 before being passed as the particle offsets; speed is a 0 to 1.5
		// roll plus 1.2 times y/140, for example 1.2 to 2.7 at y 140.
		direction.normalize();
		double speed = (rand.nextDouble() * 1.5) + 1.2*(y/140);

		// Roll buckets: 0 to 4 lava, 5 to 14 soul flame, 15 to 18 cherry leaves, 19 to 30
		// firework, and 31 or more draws no base particle. In nightmare mode only the first two
		// buckets occur, unless the explosive roll has replaced random.
		if (random <= 4) {
			player.spawnParticle(Particle.LAVA, startLocation, 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
		} else if (random <= 14) {
			player.spawnParticle(Particle.SOUL_FIRE_FLAME, startLocation, 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
		} else if (random <= 18) {
			player.spawnParticle(Particle.CHERRY_LEAVES, startLocation, 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
		} else if (random <= 30) {
			player.spawnParticle(Particle.FIREWORK, startLocation, 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
		}

		// Particles on a meteor shower date/period
		if ((int)event == 1) {
			// Geminids
			if (random <= 6) {
				// Shower particles appear at a random point 0 to 100 blocks toward +x and +z from
				// the start; since the code is cast to int, window days such as 1.5 share the
				// peak's particles.
				player.spawnParticle(Particle.END_ROD, startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
			}
		} else if ((int)event == 4) {
			// Perseids
			if (random <= 5) {
				player.spawnParticle(Particle.FLAME, startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
			} else if (random <= 10) {
				player.spawnParticle(Particle.TOTEM_OF_UNDYING, startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
			} else if (random <= 15) {
				player.spawnParticle(Particle.SOUL_FIRE_FLAME  , startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
			}
		} else if ((int)event == 5 ) {
			// Aquariids
			if (random <= 6) {
				player.spawnParticle(Particle.FLAME, startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
			}
		} else if ((int)event == 6 ) {
			// Aquariids
			startLocation.add(0,-10,0);
			// For code 6 the start has just been lowered by 10 blocks; this particle is the only
			// thing drawn from it afterwards.
			if (random <= 5) {
				player.spawnParticle(Particle.END_ROD, startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
			}
		} else if ((int)event == 8 ) {
			// Quadrantids
			if (random <= 5) {
				// The first bucket of code 8 uses double speed.
				player.spawnParticle(Particle.FLAME, startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed*2, null, true);
			} else if (random <= 10) {
				player.spawnParticle(Particle.SOUL_FIRE_FLAME  , startLocation.clone().add(100 * rand.nextDouble(), 0, 100 * rand.nextDouble()), 1, direction.getX(), direction.getY(), direction.getZ(), speed, null, true);
			}
		}

	}

	/**
	 * Spawns an invisible armor stand 65 blocks above the given start (90 when realTimeDraw is
	 * above 1) plus 0 to 60 on x and z, pushes it along the direction, and runs a per-tick timer
	 * that draws its trail until it lands, dies, fades or passes 400 ticks. The start Location is
	 * moved in place by add. The timer is tracked in fallingStarHash so it can cancel itself.
	 */
	private void drawMeteorites(World myWorld, Player player, Location startLocation, Vector direction, int type, boolean explosive, boolean incendiary) {

		if (!this.showMeteorites) {
			return;
		}

		// With one meteorite tracked a second may start; with two or more tracked the call
		// returns.
		if (fallingStarHash.size() > 1) {
			return;
		}

		int incAltura = 65;

		if (this.realTimeDraw > 1) {
			incAltura = 90;
		}

		ArmorStand myBlock = (ArmorStand) myWorld.spawnEntity(startLocation.add(rand.nextDouble() * 60, incAltura, rand.nextDouble() * 60), EntityType.ARMOR_STAND);

		// invisible carrier entity for the meteorite trail
		myBlock.setVisible(false);
		myBlock.setTicksLived(4800);

		double speedMultiplier = 0.7;
		double xFall = direction.getX();
		double zFall = direction.getZ();

		// Speed factor: 0.85 when either horizontal part is below 0.15 (negative parts included),
		// 0.6 when either is above 0.8, otherwise 0.7; styles 3 and 6 always get 0.55. For example
		// (0.5, 0.9) gives 0.6 and (-0.3, 0.9) gives 0.85.
		if (xFall < 0.15 || zFall < 0.15) {
			speedMultiplier = 0.85;
		} else if (xFall > 0.8 || zFall > 0.8) {
			speedMultiplier = 0.6;
		} else if (xFall > 0.6 || zFall > 0.6) {
			speedMultiplier = 0.7;
		}

		if (type == 3 || type == 6) {
			speedMultiplier = 0.55;
		}

		// The downward part is fixed at -0.35 before scaling, so with factor 0.6 the stand starts
		// with a y velocity of -0.21.
		Vector mydirection = direction.clone().setY(-0.35).multiply(speedMultiplier);

		myBlock.setVelocity(mydirection);

		AtomicInteger contaTicks = new AtomicInteger();
		AtomicInteger particles = new AtomicInteger();

		// Starting trail density: 20 particles per tick with realTimeDraw 1 or more, otherwise 14.
		if (this.realTimeDraw >= 1) {
			particles.set(20);
		} else {
			particles.set(14);
		}

		int randomFlag = -1;

		// Flag styles pick one listWinners entry at random and map its team code to a flag index
		// for WorldCupFlags. Several codes share an index, for example TUR, SUI and AUT all give
		// 5, and a code missing from the chain keeps the picked list position as its index.
		if (type == 7 || type == 9 || type == 10) {

			if (this.listWinners.size() > 0) {
				randomFlag = (int) (this.listWinners.size() * rand.nextDouble());
				String team = (String) this.listWinners.get(randomFlag);
				if (team.equals("CAN")) {
					randomFlag = 4;
				} else if (team.equals("BIH")) {
					randomFlag = 7;
				} else if (team.equals("KOR")) {
					randomFlag = 15;
				} else if (team.equals("CZE")) {
					randomFlag = 14;
				} else if (team.equals("MEX")) {
					randomFlag = 8;
				} else if (team.equals("RSA")) {
					randomFlag = 16;
				} else if (team.equals("USA")) {
					randomFlag = 9;
				} else if (team.equals("PAR")) {
					randomFlag = 12;
				} else if (team.equals("QAT")) {
					randomFlag = 13;
				} else if (team.equals("SUI")) {
					randomFlag = 5;
				} else if (team.equals("BRA")) {
					randomFlag = 2;
				} else if (team.equals("MAR")) {
					randomFlag = 10;
				} else if (team.equals("HAI")) {
					randomFlag = 11;
				} else if (team.equals("SCO")) {
					randomFlag = 17;
				} else if (team.equals("AUS")) {
					randomFlag = 18;
				} else if (team.equals("TUR")) {
					randomFlag = 5;
				} else if (team.equals("GER")) {
					randomFlag = 19;
				} else if (team.equals("CUW")) {
					randomFlag = 20;
				} else if (team.equals("NED")) {
					randomFlag = 12;
				} else if (team.equals("JPN")) {
					randomFlag = 6;
				} else if (team.equals("CIV")) {
					randomFlag = 21;
				} else if (team.equals("ECU")) {
					randomFlag = 22;
				} else if (team.equals("SWE")) {
					randomFlag = 20;
				} else if (team.equals("TUN")) {
					randomFlag = 6;
				} else if (team.equals("ESP")) {
					randomFlag = 3;
				} else if (team.equals("CPV")) {
					randomFlag = 23;
				} else if (team.equals("BEL")) {
					randomFlag = 24;
				} else if (team.equals("EGY")) {
					randomFlag = 25;
				} else if (team.equals("KSA")) {
					randomFlag = 26;
				} else if (team.equals("URU")) {
					randomFlag = 27;
				} else if (team.equals("IRN")) {
					randomFlag = 8;
				} else if (team.equals("NZL")) {
					randomFlag = 18;
				} else if (team.equals("FRA")) {
					randomFlag = 28;
				} else if (team.equals("SEN")) {
					randomFlag = 0;
				} else if (team.equals("IRQ")) {
					randomFlag = 25;
				} else if (team.equals("NOR")) {
					randomFlag = 29;
				} else if (team.equals("ARG")) {
					randomFlag = 1;
				} else if (team.equals("ALG")) {
					randomFlag = 30;
				} else if (team.equals("AUT")) {
					randomFlag = 5;
				} else if (team.equals("JOR")) {
					randomFlag = 31;
				} else if (team.equals("POR")) {
					randomFlag = 0;
				} else if (team.equals("COD")) {
					randomFlag = 35;
				} else if (team.equals("ENG")) {
					randomFlag = 6;
				} else if (team.equals("CRO")) {
					randomFlag = 12;
				} else if (team.equals("GHA")) {
					randomFlag = 32;
				} else if (team.equals("PAN")) {
					randomFlag = 33;
				} else if (team.equals("UZB")) {
					randomFlag = 34;
				} else if (team.equals("COL")) {
					randomFlag = 22;
				}

				if (player.getName().equals("skywatcher01")) {
					player.sendMessage(team + "    " + randomFlag);
				}
			} else {
				// With no winners loaded the flag index is 0 to 7.
				randomFlag = (int) (8 * rand.nextDouble());
			}
		}

		int finalRandomFlag = randomFlag;
		Object fallingStarTimer = mybukkit.runTaskTimer(null, myBlock.getLocation(), null, () -> {

			// Once bursts thin the trail below 10 particles, the tick count jumps past 400, which
			// sends this tick into the ending branch.
			if (particles.get() < 10) {
				contaTicks.set(401);
			}

			// The stored velocity is reapplied every second tick while under 400 ticks, so the
			// stand keeps following the set vector.
			if (contaTicks.get() < 400 && (contaTicks.get() % 2 == 0)) {
				myBlock.setVelocity(mydirection);
			}
			// An explosive meteorite steepens between ticks 341 and 349 by setting the shared
			// vector's y to -0.5, which the next reapplied velocity uses.
			if (explosive && contaTicks.get() > 340 && contaTicks.get() < 350) {
				mydirection.setY(-0.5);
			}

			// Runs while the stand exists, is airborne and has not passed 400 ticks; each pass
			// counts one tick.
			if (!myBlock.isDead() && !myBlock.isOnGround() && contaTicks.get() <= 400) {

				contaTicks.getAndIncrement();
				// A 1 in 90 roll per tick for a burst that also thins the trail.
				int random = (int) (90 * rand.nextDouble());

				// Styles 4 and 8 split the density between two particle kinds; style 6 adds 2
				// particles, and style 2 adds 3 at the higher detail level only.
				if (this.realTimeDraw >= 1) {
					if (type == 1) {
						myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), particles.get(), 0.0, 0.07, 0.1, 0.04, null, true);
					} else if (type == 2) {
						myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), particles.get() + 3, 0.0, 0.07, 0.1, 0.04, null, true);
					} else if (type == 3) {
						myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles.get(), 0.0, 0.07, 0.1, 0.05, dust, true);
					} else if (type == 4 || type == 8) {
						myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), particles.get() / 2, 0.0, 0.07, 0.15, 0.04, null, true);
						myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), particles.get() / 2, 0.0, 0.07, 0.15, 0.04, null, true);
					} else if (type == 5) {
						myWorld.spawnParticle(Particle.FLAME, myBlock.getLocation(), particles.get(), 0.0, 0.06, 0.1, 0.04, null, true);
					} else if (type == 6) {
						myWorld.spawnParticle(Particle.TOTEM_OF_UNDYING, myBlock.getLocation(), particles.get() + 2, 0.0, 0.07, 0.2, 0.05, null, true);
					} else if (type == 7 || type == 9 || type == 10) {
						WorldCupFlags(myWorld, myBlock, finalRandomFlag, particles.get(), contaTicks.get());
					}
				} else {
					if (type == 1) {
						myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), particles.get(), 0.0, 0.07, 0.15, 0.04, null, true);
					} else if (type == 2) {
						myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), particles.get(), 0.0, 0.05, 0.15, 0.04, null, true);
					} else if (type == 3) {
						myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles.get(), 0.0, 0.07, 0.1, 0.05, dust, true);
					} else if (type == 4 || type == 8) {
						myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), particles.get() / 2, 0.0, 0.07, 0.15, 0.04, null, true);
						myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), particles.get() / 2, 0.0, 0.05, 0.15, 0.04, null, true);
					} else if (type == 5) {
						myWorld.spawnParticle(Particle.FLAME, myBlock.getLocation(), particles.get(), 0.0, 0.07, 0.1, 0.04, null, true);
					} else if (type == 6) {
						myWorld.spawnParticle(Particle.TOTEM_OF_UNDYING, myBlock.getLocation(), particles.get() + 2, 0.0, 0.07, 0.2, 0.05, null, true);
					} else if (type == 7 || type == 9|| type == 10) {
						WorldCupFlags(myWorld, myBlock, finalRandomFlag, particles.get(), contaTicks.get());
					}
				}


				// occasional burst that also shrinks the trail
				if (random == 0) {
					// Thinning by 2 per burst at higher detail and by 1 otherwise means 20 drops
					// below 10 after 6 bursts (8) and 14 after 5 bursts (9); that last burst also
					// adds the large firework spray.
					if (type == 3 || type == 5) {
						myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), 30, 0.0, 0.03, -0.8, 0.05, null, true);
					} else {
						myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), 30, 0.0, 0.03, -0.8, 0.05, null, true);
					}
					if (this.realTimeDraw >= 1) {
						particles.set(particles.get()-2);
					} else {
						particles.set(particles.get()-1);
					}
					if (particles.get() < 10) {
						myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), 80, 0.0, 0.1, -1.0, 0.1, null, true);
					}
				}

			} else {
				// Ending branch: the timer cancels itself through the handle stored for this
				// stand, which also frees its place in fallingStarHash for the next meteorite.
				mybukkit.cancelTask(this.fallingStarHash.remove(myBlock));

				// Impact sparks appear only when the meteorite ended by landing or dying before
				// 400 ticks; a faded trail has its count set to 401 and gets none.
				if (contaTicks.get() < 400) {

					myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), 16, 0.0, 0.5, 0.2, 0.3, null, true);
					myWorld.spawnParticle(Particle.FLAME, myBlock.getLocation(), 16, 0.0, 0.5, 0.2, 0.3, null, true);
					myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), 10, 0.0, 0.5, 0.2, 0.3, null, true);

				}

				// Explosive meteorites play a sound and a larger burst; the primed TNT with zero
				// fuse is only spawned when incendiary is also set.
				if (explosive) {
					myWorld.playSound(myBlock.getLocation(), Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 50, 0.4f);
					myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), 50, 0.0, 0.3, 0.4, 0.3, null, true);
					myWorld.spawnParticle(Particle.FLAME, myBlock.getLocation(), 10, 0.0, 0.3, 0.3, 0.3, null, true);
					myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), 50, 0.0, 0.3, 0.3, 0.3, null, true);
					if (incendiary) {
						TNTPrimed tnt = (TNTPrimed) myWorld.spawnEntity(myBlock.getLocation(), EntityType.TNT);
						tnt.setFuseTicks(0);
						tnt.setYield(0.5f);
						tnt.setIsIncendiary(true);
					}
				} else {
					// A non-explosive meteorite sets the block at the stand's final position to
					// air in the world itself.
					Block mynewBlock = myBlock.getLocation().getBlock();
					mynewBlock.setType(Material.AIR);
				}

				// Removing the carrier entity
				myBlock.remove();
			}
		}, 1L, 1L);

		// The handle is stored after scheduling, keyed by the stand, which is the key the ending
		// branch removes.
		if (myBlock != null && fallingStarTimer != null) {
			// keep the timer so it can be cancelled when the meteorite ends
			fallingStarHash.put(myBlock, fallingStarTimer);
		}

	}

	/**
	 * Draws one tick of a flag trail as coloured dust: the flag index picks a palette and the
	 * meteorite's tick count picks the band, so the colours appear as stripes along the path. For
	 * example, index 3 draws red before tick 160, yellow-orange from 160 to 239 and red from 240,
	 * and index 9 switches between white and red every 30 ticks after tick 200.
	 */
	private void WorldCupFlags(World myWorld, ArmorStand myBlock, int randomFlag, int particles, int ticks) {
		if (randomFlag == 0) {
			// Portugal
			if (ticks < 140) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 140 && ticks < 190) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 190) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 1) {
			// Argentina
			if (ticks < 120) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, lightBlueDust, true);
			} else if (ticks >= 120 && ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 180 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 220 && ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, lightBlueDust, true);
			}
		} else if (randomFlag == 2) {
			// Brazil
			if (ticks < 150) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 150 && ticks < 170) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 170 && ticks < 210) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 210 && ticks < 230) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 230) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			}
		} else if (randomFlag == 3) {
			// Spain
			if (ticks < 160) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 160 && ticks < 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 4) {
			// Canada
			if (ticks < 140) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 140 && ticks < 160) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 160 && ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 200 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 5) {
			// Suiza
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 180 && ticks < 210) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 6) {
			// Japan
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 180 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			}
		} else if (randomFlag == 7) {
			// Bosnia
			if (ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			}
		} else if (randomFlag == 8) {
			// Mexico
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 180 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 9) {
			// USA
			if (ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 200 && ticks < 230) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 230 && ticks < 260) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 260 && ticks < 290) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 290 && ticks < 320) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 320 && ticks < 350) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 350) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 10) {
			// Morocco
			if (ticks < 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 300 && ticks < 320) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 11) {
			// Haiti
			if (ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 12) {
			// Holland
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 180 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			}
		} else if (randomFlag == 13) {
			// Qatar
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 14) {
			// Czech
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 180 && ticks < 290) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 290) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 15) {
			// Korea
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 180 && ticks < 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 240 && ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			}
		} else if (randomFlag == 16) {
			// Africa SUD
			if (ticks < 140) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 140 && ticks < 160) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 160 && ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 200 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 220 && ticks < 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 240 && ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 280 && ticks < 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 17) {
			// Scotland
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 180 && ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			}
		} else if (randomFlag == 18) {
			// Australia
			if (ticks < 160) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 160 && ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 200 && ticks < 260) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 260 && ticks < 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			}
		} else if (randomFlag == 19) {
			// Germany
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blackDust, true);
			} else if (ticks >= 180 && ticks < 290) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 290) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			}
		} else if (randomFlag == 20) {
			// Sweden
			if (ticks < 310) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 310 && ticks < 340) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 340) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			}
		} else if (randomFlag == 21) {
			// Ivory Costa
			if (ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, orangeDust, true);
			} else if (ticks >= 180 && ticks < 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			}
		} else if (randomFlag == 22) {
			// Ecuador
			if (ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 280 && ticks < 340) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 340) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 23) {
			// Cabo Verde
			if (ticks < 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 240 && ticks < 260) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 260 && ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 280 && ticks < 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			}
		} else if (randomFlag == 24) {
			// Belgium
			if (ticks < 120) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blackDust, true);
			} else if (ticks >= 120 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 25) {
			// Egipt
			if (ticks < 120) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 120 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blackDust, true);
			}
		} else if (randomFlag == 26) {
			// Saudí
			if (ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 200 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			}
		} else if (randomFlag == 27) {
			// Uruguay
			if (ticks < 50) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 50 && ticks < 100) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 100 && ticks < 150) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 150 && ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 200 && ticks < 250) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 250 && ticks < 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 300 && ticks < 350) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			}
		} else if (randomFlag == 28) {
			// France
			if (ticks < 140) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 140 && ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 29) {
			// Norway
			if (ticks < 140) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 140 && ticks < 160) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 160 && ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 200 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			}
		} else if (randomFlag == 30) {
			// Algeria
			if (ticks < 140) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			} else if (ticks >= 140 && ticks < 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 280) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			}
		} else if (randomFlag == 31) {
			// Jordan
			if (ticks < 140) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blackDust, true);
			} else if (ticks >= 140 && ticks < 180) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 180 && ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 200 && ticks < 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			}
		} else if (randomFlag == 32) {
			// Ghana
			if (ticks < 120) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 120 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blackDust, true);
			}
		} else if (randomFlag == 33) {
			// Panamá
			if (ticks < 50) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 50 && ticks < 100) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, blueDust, true);
			} else if (ticks >= 100 && ticks < 250) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 250 && ticks < 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 300) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			}
		} else if (randomFlag == 34) {
			// Uzbekistan
			if (ticks < 120) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, lightBlueDust, true);
			} else if (ticks >= 120 && ticks < 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, whiteDust, true);
			} else if (ticks >= 220) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, greenDust, true);
			}
		} else if (randomFlag == 35) {
			// Congo DR
			if (ticks < 100) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, lightBlueDust, true);
			} else if (ticks >= 100 && ticks < 120) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, dust, true);
			} else if (ticks >= 120 && ticks < 200) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, lightBlueDust, true);
			} else if (ticks >= 200 && ticks < 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, redDust, true);
			} else if (ticks >= 240) {
				myWorld.spawnParticle(Particle.DUST, myBlock.getLocation(), particles, 0.0, 0.07, 0.1, 0.05, lightBlueDust, true);
			}
		}
	}

	/**
	 * Picks constellations by half-month, dia / 15, which runs 0 to 24: Orion outside 7 to 19,
	 * Taurus outside 8 to 20, Scorpio from 9 to 19 and Virgo from 11 to 21. For example dia 200
	 * gives half-month 13, so Scorpio and Virgo are drawn. Nothing is drawn for a player without a
	 * playerObjects entry.
	 */
	private void Constellations(World world, Player player, Location playerLocation, int dia, long moonPhase, double posicaoLua) {

		if (this.playerObjects == null) {
			return;
		}

		Object[] playerMainObject = this.playerObjects.get(player.getUniqueId());
		if (playerMainObject == null) {
			return;
		}

		// Orion - hunter
		int halfmonth = dia / 15;
		if (halfmonth < 7 || halfmonth > 19)  {
			constellationOrion(world, player, playerLocation, posicaoLua, halfmonth, playerMainObject);
		}

		// Taurus - bull
		if (halfmonth < 8 || halfmonth > 20)  {
			constellationTaurus(world, player, playerLocation, posicaoLua, halfmonth, playerMainObject);
		}
		// Scorpio
		if (halfmonth > 8 && halfmonth <= 19)  {
			constellationScorpio(world, player, playerLocation, posicaoLua, halfmonth, playerMainObject);
		}
		// Virgo
		if (halfmonth > 10 && halfmonth <= 21)  {
			constellationVirgo(world, player, playerLocation, posicaoLua, halfmonth, playerMainObject);
		}

	}


	/**
	 * Places Orion for one player. The moon angle shifts 15 degrees per half-month (-75 at 20 up
	 * to +75 at 6), so the figure drifts across the season. The anchor then sits opposite the
	 * angle on x and at 70 times its cosine above the player: at angle 0 it is 70 up, and at 90 it
	 * is level and 90 blocks toward -x.
	 */
	private void constellationOrion(World world, Player player, Location playerLocation, double posicaoLua, int halfmonth, Object[] playerMainObject) {

		// Rotation over the year
		if (halfmonth == 20) {
			posicaoLua -= 75;
		} else if (halfmonth == 21) {
			posicaoLua -= 60;
		} else if (halfmonth == 22) {
			posicaoLua -= 45;
		} else if (halfmonth == 23) {
			posicaoLua -= 30;
		} else if (halfmonth == 0) {
			posicaoLua -= 15;
		} else if (halfmonth == 1) {
			posicaoLua -= 0;
		} else if (halfmonth == 2) {
			posicaoLua += 15;
		} else if (halfmonth == 3) {
			posicaoLua += 30;
		} else if (halfmonth == 4) {
			posicaoLua += 45;
		} else if (halfmonth == 5) {
			posicaoLua += 60;
		} else if (halfmonth == 6) {
			posicaoLua += 75;
		}

		// Movement
		double x = playerLocation.getX() - posicaoLua;
		double y = playerLocation.getY() + (70 * Math.cos(Math.PI * posicaoLua / 180));
		double z = playerLocation.getZ();

		// Skipped when the anchor is more than 40 below the player or it is storming; the star
		// table then keeps its last positions.
		if (y < player.getLocation().getY() - 40 || world.hasStorm()) {
			return;
		}

		Location loc = new Location(world, x, y, z);

		// Fixed offset that sets the figure 220 blocks toward +z, plus 73 more when realTimeDraw
		// is above 1.
		loc.add(40, 10, 220);

		// push further out for the larger view distance
		if (this.realTimeDraw > 1) {
			loc.add(15, 3, 73);
		}

		Location oldLocation = null;
		// Star table in slot 0, created on first use with 15 rows of block data and last location.
		Object[][] Orion = (Object[][]) playerMainObject[0];
		if (Orion == null) {
			Orion = new Object[15][2];
			playerMainObject[0] = Orion;
		}
		if (Orion[0][0] != null) {
			oldLocation = (Location)Orion[0][1];
		}

		// Row 0 holds the anchor itself, because DrawStar stores a clone before loc moves on; an
		// unchanged anchor therefore means no star has moved, and the redraw is skipped.
		if (oldLocation == null || !oldLocation.equals(loc)) {

			// Stars are laid out by cumulative offsets, each add moving on from the previous star;
			// the arguments after loc are size, material code and table row.
			DrawStar(world, player, Orion, loc, 2, 1, 0);
			loc.add(-22, 25, 0);
			DrawStar(world, player, Orion, loc, 4, 0, 1);
			loc.add(32, 5, 0);
			DrawStar(world, player, Orion, loc, 3, 1, 2);
			loc.add(-2, 8, 0);
			DrawStar(world, player, Orion, loc, 3, 1, 3);
			loc.add(-1, 8, 0);
			DrawStar(world, player, Orion, loc, 3, 1, 4);
			loc.add(36, 10, 0);
			DrawStar(world, player, Orion, loc, 4, 4, 5);
			loc.add(-8, 20, 0);
			DrawStar(world, player, Orion, loc, 1, 1, 6);
			loc.add(-14, -5, 0);
			DrawStar(world, player, Orion, loc, 2, 1, 7);

		}
	}

	/**
	 * Same scheme as Orion with the half-month shifts one step later (-75 at 21 to +75 at 7), a
	 * height factor of 150, the anchor 100 blocks toward -x, and table slot 1.
	 */
	private void constellationTaurus(World world, Player player, Location playerLocation, double posicaoLua, int halfmonth, Object[] playerMainObject) {

		if (halfmonth == 21) {
			posicaoLua -= 75;
		} else if (halfmonth == 22) {
			posicaoLua -= 60;
		} else if (halfmonth == 23) {
			posicaoLua -= 45;
		} else if (halfmonth == 0) {
			posicaoLua -= 30;
		} else if (halfmonth == 1) {
			posicaoLua -= 15;
		} else if (halfmonth == 2) {
			posicaoLua -= 0;
		} else if (halfmonth == 3) {
			posicaoLua += 15;
		} else if (halfmonth == 4) {
			posicaoLua += 30;
		} else if (halfmonth == 5) {
			posicaoLua += 45;
		} else if (halfmonth == 6) {
			posicaoLua += 60;
		} else if (halfmonth == 7) {
			posicaoLua += 75;
		}

		// Movement
		double x = playerLocation.getX() - posicaoLua;
		double y = playerLocation.getY() + (150 * Math.cos(Math.PI * posicaoLua / 180));
		double z = playerLocation.getZ();

		if (y < player.getLocation().getY() - 40 || world.hasStorm()) {
			return;
		}

		Location loc = new Location(world, x, y, z);

		loc.add(-100, 10, 220);

		// push further out for the larger view distance
		if (this.realTimeDraw > 1) {
			loc.add(-33,3,73);
		}

		Location oldLocation = null;
		Object[][] taurus = (Object[][]) playerMainObject[1];
		if (taurus == null) {
			taurus = new Object[15][2];
			playerMainObject[1] = taurus;
		}
		if (taurus[0][0] != null) {
			oldLocation = (Location)taurus[0][1];
		}


		if (oldLocation == null || !oldLocation.equals(loc)) {

			DrawStar(world, player, taurus, loc, 2, 1, 0);
			loc.add(25, 10, 0);
			DrawStar(world, player, taurus, loc, 4, 0, 1);
			loc.add(15, 8, 0);
			DrawStar(world, player, taurus, loc, 3, 1, 2);
			loc.add(7, 5, 0);
			DrawStar(world, player, taurus, loc, 3, 1, 3);
			loc.add(5, 7, 0);
			DrawStar(world, player, taurus, loc, 3, 4, 4);
			loc.add(10, 15, 0);
			DrawStar(world, player, taurus, loc, 3, 1, 5);
			loc.add(25, 20, 0);
			DrawStar(world, player, taurus, loc, 4, 1, 6);
			loc.add(15, -20, 0);
			DrawStar(world, player, taurus, loc, 1, 1, 7);
			loc.add(-35, -15, 0);
			DrawStar(world, player, taurus, loc, 2, 1, 8);
			loc.add(-5, -2, 0);
			DrawStar(world, player, taurus, loc, 2, 1, 9);

		}
	}


	private void constellationSagittarius(World world, Player player, Location playerLocation, double posicaoLua, int halfmonth, Object[] playerMainObject) {

		int basePos = 8;
		
		if (halfmonth == basePos) {
			posicaoLua -= 75;
		} else if (halfmonth == basePos+1) {
			posicaoLua -= 60;
		} else if (halfmonth == basePos+2) {
			posicaoLua -= 45;
		} else if (halfmonth == basePos+3) {
			posicaoLua -= 30;
		} else if (halfmonth == basePos+4) {
			posicaoLua -= 15;
		} else if (halfmonth == basePos+5) {
			posicaoLua -= 0;
		} else if (halfmonth == basePos+6) {
			posicaoLua += 15;
		} else if (halfmonth == basePos+7) {
			posicaoLua += 30;
		} else if (halfmonth == basePos+8) {
			posicaoLua += 45;
		} else if (halfmonth == basePos+9) {
			posicaoLua += 60;
		} else if (halfmonth == basePos+10) {
			posicaoLua += 75;
		}
		
		// Movement
		double x = playerLocation.getX() - posicaoLua;
		double y = playerLocation.getY() + (60 * Math.cos(Math.PI * posicaoLua / 180));
		double z = playerLocation.getZ();

		if (y < player.getLocation().getY() - 40 || world.hasStorm()) {
			return;
		}

		Location loc = new Location(world, x, y, z);

		loc.add(-100, 60, 210);

		// push further out for the larger view distance
		if (this.realTimeDraw > 1) {
			loc.add(-35,20,70);
		}

		Location oldLocation = null;
		Object[][] sagit = (Object[][]) playerMainObject[5];
		if (sagit == null) {
			sagit = new Object[15][2];
			playerMainObject[5] = sagit;
		}
		if (sagit[0][0] != null) {
			oldLocation = (Location)sagit[0][1];
		}

		if (oldLocation == null || !oldLocation.equals(loc)) {

			DrawStar(world, player, sagit, loc, 2, 1, 0);
			loc.add(-15, -1, 0);
			DrawStar(world, player, sagit, loc, 2, 1, 1);
			loc.add(-1, -10, 0);
			DrawStar(world, player, sagit, loc, 2, 1, 2);
			loc.add(-20, -3, 0);
			DrawStar(world, player, sagit, loc, 2, 1, 3);
			loc.add(-30, 30, 0);
			DrawStar(world, player, sagit, loc, 2, 1, 4);
			loc.add(-15, 1, 0);
			DrawStar(world, player, sagit, loc, 1, 1, 5);
			loc.add(-25, 25, 0);
			DrawStar(world, player, sagit, loc, 1, 1, 6);

		}
	}


	/**
	 * Shifts run from -75 at half-month 9 to +75 at 19, with a height factor of 60, an anchor 55
	 * higher and 220 toward +z, and table slot 2; its stars step mostly downward from there.
	 */
	private void constellationScorpio(World world, Player player, Location playerLocation, double posicaoLua, int halfmonth, Object[] playerMainObject) {

		if (halfmonth == 9) {
			posicaoLua -= 75;
		} else if (halfmonth == 10) {
			posicaoLua -= 60;
		} else if (halfmonth == 11) {
			posicaoLua -= 45;
		} else if (halfmonth == 12) {
			posicaoLua -= 30;
		} else if (halfmonth == 13) {
			posicaoLua -= 15;
		} else if (halfmonth == 14) {
			posicaoLua -= 0;
		} else if (halfmonth == 15) {
			posicaoLua += 15;
		} else if (halfmonth == 16) {
			posicaoLua += 30;
		} else if (halfmonth == 17) {
			posicaoLua += 45;
		} else if (halfmonth == 18) {
			posicaoLua += 60;
		} else if (halfmonth == 19) {
			posicaoLua += 75;
		}

		// Movement
		double x = playerLocation.getX() - posicaoLua;
		double y = playerLocation.getY() + (60 * Math.cos(Math.PI * posicaoLua / 180));
		double z = playerLocation.getZ();

		if (y < player.getLocation().getY() - 40 || world.hasStorm()) {
			return;
		}

		Location loc = new Location(world, x, y, z);

		loc.add(0, 55, 220);

		// push further out for the larger view distance
		if (this.realTimeDraw > 1) {
			loc.add(0,18,70);
		}

		Location oldLocation = null;
		Object[][] scorpio = (Object[][]) playerMainObject[2];
		if (scorpio == null) {
			scorpio = new Object[15][2];
			playerMainObject[2] = scorpio;
		}
		if (scorpio[0][0] != null) {
			oldLocation = (Location)scorpio[0][1];
		}

		if (oldLocation == null || !oldLocation.equals(loc)) {

			DrawStar(world, player, scorpio, loc, 2, 1, 0);
			loc.add(-2, -15, 0);
			DrawStar(world, player, scorpio, loc, 4, 0, 1);
			loc.add(1, -15, 0);
			DrawStar(world, player, scorpio, loc, 3, 1, 2);
			loc.add(0, -15, 0);
			DrawStar(world, player, scorpio, loc, 3, 1, 3);
			loc.add(30, 15, 0);
			DrawStar(world, player, scorpio, loc, 3, 4, 4);
			loc.add(8, -8, 0);
			DrawStar(world, player, scorpio, loc, 3, 1, 5);
			loc.add(15, -35, 0);
			DrawStar(world, player, scorpio, loc, 4, 1, 6);
			loc.add(2, -35, 0);
			DrawStar(world, player, scorpio, loc, 1, 1, 7);
			loc.add(30, 0, 0);
			DrawStar(world, player, scorpio, loc, 2, 1, 8);
			loc.add(3, 5, 0);
			DrawStar(world, player, scorpio, loc, 2, 1, 9);
			loc.add(-5, 2, 0);
			DrawStar(world, player, scorpio, loc, 2, 1, 10);

		}
	}


	private void constellationLibra(World world, Player player, Location playerLocation, double posicaoLua, int halfmonth, Object[] playerMainObject) {

		int basePos = 10;

		if (halfmonth == basePos) {
			posicaoLua -= 75;
		} else if (halfmonth == basePos+1) {
			posicaoLua -= 60;
		} else if (halfmonth == basePos+2) {
			posicaoLua -= 45;
		} else if (halfmonth == basePos+3) {
			posicaoLua -= 30;
		} else if (halfmonth == basePos+4) {
			posicaoLua -= 15;
		} else if (halfmonth == basePos+5) {
			posicaoLua -= 0;
		} else if (halfmonth == basePos+6) {
			posicaoLua += 15;
		} else if (halfmonth == basePos+7) {
			posicaoLua += 30;
		} else if (halfmonth == basePos+8) {
			posicaoLua += 45;
		} else if (halfmonth == basePos+9) {
			posicaoLua += 60;
		} else if (halfmonth == basePos+10) {
			posicaoLua += 75;
		}

		// Movement
		double x = playerLocation.getX() - posicaoLua;
		double y = playerLocation.getY() + (60 * Math.cos(Math.PI * posicaoLua / 180));
		double z = playerLocation.getZ();

		if (y < player.getLocation().getY() - 40 || world.hasStorm()) {
			return;
		}

		Location loc = new Location(world, x, y, z);

		loc.add(-70, 70, 210);

		// push further out for the larger view distance
		if (this.realTimeDraw > 1) {
			loc.add(-23,23,70);
		}

		Location oldLocation = null;
		Object[][] libra = (Object[][]) playerMainObject[3];
		if (libra == null) {
			libra = new Object[15][2];
			playerMainObject[3] = libra;
		}
		if (libra[0][0] != null) {
			oldLocation = (Location)libra[0][1];
		}

		if (oldLocation == null || !oldLocation.equals(loc)) {

			DrawStar(world, player, libra, loc, 2, 1, 0);
			loc.add(-10, 5, 0);
			DrawStar(world, player, libra, loc, 2, 1, 1);
			loc.add(-15, 20, 0);
			DrawStar(world, player, libra, loc, 2, 1, 2);
			loc.add(-20, -25, 0);
			DrawStar(world, player, libra, loc, 2, 1, 3);
			loc.add(10, -35, 0);
			DrawStar(world, player, libra, loc, 2, 1, 4);
			loc.add(15, -5, 0);
			DrawStar(world, player, libra, loc, 1, 1, 5);

		}
	}

	/**
	 * Shifts count from basePos 8, so half-month 8 gives -75 and 18 gives +75; Constellations
	 * calls it for 11 to 21, and 19 to 21 get no shift. Table slot 4.
	 */
	private void constellationVirgo(World world, Player player, Location playerLocation, double posicaoLua, int halfmonth, Object[] playerMainObject) {

		int basePos = 8;

		if (halfmonth == basePos) {
			posicaoLua -= 75;
		} else if (halfmonth == basePos+1) {
			posicaoLua -= 60;
		} else if (halfmonth == basePos+2) {
			posicaoLua -= 45;
		} else if (halfmonth == basePos+3) {
			posicaoLua -= 30;
		} else if (halfmonth == basePos+4) {
			posicaoLua -= 15;
		} else if (halfmonth == basePos+5) {
			posicaoLua -= 0;
		} else if (halfmonth == basePos+6) {
			posicaoLua += 15;
		} else if (halfmonth == basePos+7) {
			posicaoLua += 30;
		} else if (halfmonth == basePos+8) {
			posicaoLua += 45;
		} else if (halfmonth == basePos+9) {
			posicaoLua += 60;
		} else if (halfmonth == basePos+10) {
			posicaoLua += 75;
		}

		// Movement
		double x = playerLocation.getX() - posicaoLua;
		double y = playerLocation.getY() + (60 * Math.cos(Math.PI * posicaoLua / 180));
		double z = playerLocation.getZ();

		if (y < player.getLocation().getY() - 40 || world.hasStorm()) {
			return;
		}

		Location loc = new Location(world, x, y, z);

		loc.add(-120, 80, 210);

		// push further out for the larger view distance
		if (this.realTimeDraw > 1) {
			loc.add(-40,28,70);
		}

		Location oldLocation = null;
		Object[][] virgo = (Object[][]) playerMainObject[4];
		if (virgo == null) {
			virgo = new Object[15][2];
			playerMainObject[4] = virgo;
		}
		if (virgo[0][0] != null) {
			oldLocation = (Location)virgo[0][1];
		}

		if (oldLocation == null || !oldLocation.equals(loc)) {

			DrawStar(world, player, virgo, loc, 2, 1, 0);
			loc.add(-15, -1, 0);
			DrawStar(world, player, virgo, loc, 2, 1, 1);
			loc.add(-1, -10, 0);
			DrawStar(world, player, virgo, loc, 2, 1, 2);
			loc.add(-20, -3, 0);
			DrawStar(world, player, virgo, loc, 2, 1, 3);
			loc.add(-30, 30, 0);
			DrawStar(world, player, virgo, loc, 2, 1, 4);
			loc.add(-15, 1, 0);
			DrawStar(world, player, virgo, loc, 1, 1, 5);
			loc.add(-25, 25, 0);
			DrawStar(world, player, virgo, loc, 1, 1, 6);
			loc.add(30, -5, 0);
			DrawStar(world, player, virgo, loc, 2, 1, 7);
			loc.add(5, 20, 0);
			DrawStar(world, player, virgo, loc, 1, 1, 8);
			loc.add(-5, -35, 0);
			DrawStar(world, player, virgo, loc, 1, 1, 9);
			loc.add(10, 5, 0);
			DrawStar(world, player, virgo, loc, 2, 1, 10);
			loc.add(-20, 0, 0);
			DrawStar(world, player, virgo, loc, 1, 1, 11);

		}
	}

	private void DrawStar_beta(World world, Player player, Object[][] constelation, Location newlocation, int size, int colourComposition, int pos) {

		Location location = newlocation.clone();

		BlockDisplay tmp = null;
		if (constelation[pos][0] != null) {
			tmp = (BlockDisplay)constelation[pos][0];
		} else {

			BlockData myblock;
			if (colourComposition == 0) {
				myblock = Material.SEA_LANTERN.createBlockData();
			} else if (colourComposition == 1) {
				myblock = Material.VERDANT_FROGLIGHT.createBlockData();
			} else if (colourComposition == 2) {
				myblock = Material.PEARLESCENT_FROGLIGHT.createBlockData();
			} else if (colourComposition == 3) {
				myblock = Material.OCHRE_FROGLIGHT.createBlockData();
			} else if (colourComposition == 4) {
				myblock = Material.SHROOMLIGHT.createBlockData();
			} else if (colourComposition == 5) {
				myblock = Material.LAVA.createBlockData();
			} else {
				myblock = Material.SHROOMLIGHT.createBlockData();
			}
			tmp = (BlockDisplay)world.spawn(location, BlockDisplay.class);
			tmp.setBlock(myblock);
			tmp.setInterpolationDuration(1);
			tmp.setInterpolationDelay(0);
			constelation[pos][0] = tmp;
			player.sendBlockChange(location, myblock);
		}

		mybukkit.playerTeleport(tmp, location);
		
	}

	/**
	 * Moves one star for one player with client-side fake blocks. Block data is chosen by material
	 * code on first use and cached in column 0. One tick later the player's client gets the real
	 * block back at the old spot, then the star at the new one unless that spot is below the
	 * player, it storms, or time is outside 13000 to 22940. The new location is stored at once,
	 * even when drawing is skipped.
	 */
	private void DrawStar(World world, Player player, Object[][] constelation, Location newlocation, int size, int colourComposition, int pos) {

		// Cloned because callers keep moving the same Location with add.
		Location location = newlocation.clone();
		Location oldLocation;

		BlockData  myblock;
		if (constelation[pos][0] != null) {
			myblock = (BlockData)constelation[pos][0];
			oldLocation = (Location)constelation[pos][1];
		} else {
			if (colourComposition == 0) {
				myblock = Material.SEA_LANTERN.createBlockData();
			} else if (colourComposition == 1) {
				myblock = Material.VERDANT_FROGLIGHT.createBlockData();
			} else if (colourComposition == 2) {
				myblock = Material.PEARLESCENT_FROGLIGHT.createBlockData();
			} else if (colourComposition == 3) {
				myblock = Material.OCHRE_FROGLIGHT.createBlockData();
			} else if (colourComposition == 4) {
				myblock = Material.SHROOMLIGHT.createBlockData();
			} else if (colourComposition == 5) {
				myblock = Material.LAVA.createBlockData();
			} else {
				myblock = null;
			}
			constelation[pos][0] = myblock;
			oldLocation = null;
		}

		/// Apply new
		Location finalOldLocation = oldLocation;
		mybukkit.runTaskLater(player, null, null, () -> {
			// restore the real block at the old position, then draw the star at the new one
			if (finalOldLocation != null) {
				// sendBlockChange only changes what this player sees; reading the world's block
				// here restores the real look at the old spot.
				player.sendBlockChange(finalOldLocation, finalOldLocation.getBlock().getBlockData());
			}

			if (location.getY() < player.getLocation().getY() || world.hasStorm() || world.getTime() < 13000 || world.getTime() > 22940) {
				return;
			}

			player.sendBlockChange(location, myblock);

		}, 1L);

		constelation[pos][1] = location;

	}

	/**
	 * Places up to three comets for a player from listObjects, using sky coordinates and a fixed
	 * latitude of 30 degrees. Skipped when comets are off or the player's view distance is under
	 * 16. Each candidate's altitude and azimuth become a point on a sphere around the player,
	 * which is passed to generateComets.
	 */
	private void Comets(World world, Player player) {

		if (!this.showComets) {
			return;
		}

		if (mybukkit.getViewDistance(player) < 16) {
			return;
		}

		if (this.cometsHash.size() > 2) {
			return;
		}

		Location startLocation = player.getLocation();

		// Clock-based sky angle: time 12000 gives 0 and 22000 gives 180; the sun is taken as 180
		// degrees further on.
		double posicaoLua = ((world.getTime() - 12000L) / 10000.0) * 180.0;
		double posicaoSol = posicaoLua+180;

		int newViewDistance;
		if (this.realTimeDraw > 1) {
			newViewDistance = 26;
		} else {
			newViewDistance = 16;
		}
		// Each chunk of view distance above the target adds 15 blocks of radius, for example +60
		// at 20 chunks against a target of 16; below the target the radius shrinks.
		double distanceCompensation = 15*(mybukkit.getViewDistance(player)-newViewDistance);

		for (int i = 0; i < this.listObjects.size(); i++) {

			TheSkyLiveObject newObj = this.listObjects.get(i);

			if (this.cometsHash.get(newObj.Name) != null) {
				// only one each comet per time
				continue;
			}

			if (this.cometsHash.size() > 2) {
				continue;
			}

			if (newObj.type != 1) {
				continue;
			}

			double latRad = Math.toRadians(30);
			String declin  = newObj.DEC;
			// Declination is read as the whole degrees before the degree sign; text without an
			// integer there makes parseInt throw NumberFormatException out of this method.
			double decRad = Integer.parseInt(declin.split("°")[0]);

			// Objects under 10 degrees of declination, which includes every southern one, and
			// those fainter than magnitude 11 are skipped.
			if (decRad < 10 || newObj.Magnitude > 11) {
				continue;
			}

			decRad = Math.toRadians(decRad);

			String RA  = newObj.RA;
			// Right ascension hours before the h become degrees at 15 per hour, so 6h gives 90
			// degrees.
			double angleHoriz =  Math.toRadians(Double.parseDouble(RA.split("h")[0]) * 15.0);

			// Sidereal angle taken as the sun angle plus 75 degrees; the hour angle is that minus
			// the right ascension, folded into -pi to pi.
			double lstRad=  Math.toRadians(posicaoSol + 75.00);
			double ha = normalizeRadians(lstRad-angleHoriz);

			// Altitude formula sin(alt) = sin(dec) sin(lat) + cos(dec) cos(lat) cos(ha), clamped
			// so rounding cannot make asin return NaN; dec 30, lat 30 and ha 0 give 0.25 + 0.75 =
			// 1, an object straight overhead.
			double sinAlt = ((Math.sin(decRad) * Math.sin(latRad)) + (Math.cos(decRad) * Math.cos(latRad) * Math.cos(ha)));
			double alt = Math.asin(clamp(sinAlt, -1.0, 1.0));

			double y  = -Math.cos(decRad) * Math.sin(ha);
			double x =  Math.sin(decRad) * Math.cos(latRad) - Math.cos(decRad) * Math.sin(latRad) * Math.cos(ha);
			// Azimuth from atan2, measured from north through east and shifted into 0 to 2 pi.
			double az = Math.atan2(y, x);
			if (az < 0) az += 2.00 * Math.PI;


			double cosAlt = Math.cos(alt);
			// East maps to +x, up to +y and north to -z, matching the block grid's compass.
			final double vx = cosAlt * Math.sin(az);
			final double vy = Math.sin(alt);
			final double vz = -cosAlt * Math.cos(az);
			Vector v = new Vector(vx, vy, vz);
			// Radius is 260 minus 60 over the magnitude (at least 4), plus the compensation:
			// magnitude 8 gives 252.5, and anything brighter than 4 uses 245.
			v.normalize().multiply(260-(60/Math.max(newObj.Magnitude, 4)) + distanceCompensation);
			Location cometLocation = startLocation.clone();
			cometLocation.add(v);


			// Comets less than 5 blocks above the player, or any in a storm, are not started.
			if (cometLocation.getY() < startLocation.getY()+5 || world.hasStorm()) {
				continue;
			}

			generateComets(world, player, cometLocation, newObj);

		}

	}


	/**
	 * Starts the comet for one sky object: an invisible armor stand that a per-tick timer
	 * re-places along the object's track as world time moves, drawing a tail. It stops at day, in
	 * a storm, after 500 moves, when the stand is lost, or when the track drops below 5 above the
	 * starting position.
	 */
	private void generateComets(World myWorld, Player player, Location cometLocation, TheSkyLiveObject newObj){

		if (this.cometsHash.size() > 2) {
			return;
		}

		// avoid gen another object
		if (this.cometsHash.get(newObj.Name) != null) {
			return;
		}

		// Centre of the track, taken once, so the comet does not follow the player's later
		// movement.
		Location startLocation = player.getLocation();

		int newViewDistance;
		if (this.realTimeDraw > 1) {
			newViewDistance = 26;
			cometLocation.multiply(2);
		} else {
			newViewDistance = 16;
		}

		ArmorStand myBlock = (ArmorStand) myWorld.spawnEntity(cometLocation, EntityType.ARMOR_STAND);

		// invisible carrier entity for the comet particles
		myBlock.setVisible(false);

		// contaTicks counts moves and timer counts all ticks; they are atomics because the lambda
		// can only capture effectively final holders.
		AtomicInteger contaTicks = new AtomicInteger();
		AtomicBoolean night = new AtomicBoolean(false);
		AtomicLong timer = new AtomicLong();

		double latRad = Math.toRadians(30);
		String declin  = newObj.DEC;
		double decRad = Math.toRadians(Integer.parseInt(declin.split("°")[0]));

		String RA  = newObj.RA;
		double angleHoriz =  Math.toRadians(Double.parseDouble(RA.split("h")[0]) * 15.0);

		double distanceCompensation = 15*(mybukkit.getViewDistance(player)-newViewDistance);

		// Same altitude and azimuth math as Comets, recomputed every tick from the current time so
		// the comet moves with the sky.
		Object fallingStarTimer = mybukkit.runTaskTimer(null, myBlock.getLocation(), null, () -> {

			double posicaoLua = ((myWorld.getTime() - 12000L) / 10000.0) * 180.0;
			double posicaoSol = posicaoLua+180;
			double lstRad=  Math.toRadians(posicaoSol + 75.00);
			double ha = normalizeRadians(lstRad-angleHoriz);
			double sinAlt = ((Math.sin(decRad) * Math.sin(latRad)) + (Math.cos(decRad) * Math.cos(latRad) * Math.cos(ha)));
			double alt = Math.asin(clamp(sinAlt, -1, 1.0));

			double y  = -Math.cos(decRad) * Math.sin(ha);
			double x =  Math.sin(decRad) * Math.cos(latRad) - Math.cos(decRad) * Math.sin(latRad) * Math.cos(ha);
			double az = Math.atan2(y, x);
			if (az < 0) az += 2.00 * Math.PI;

			double cosAlt = Math.cos(alt);
			double vx = cosAlt * Math.sin(az);
			double vy = Math.sin(alt);
			double vz = -cosAlt * Math.cos(az);
			Vector v = new Vector(vx, vy, vz);
			v.normalize().multiply(260-(60/Math.max(newObj.Magnitude, 4)) + distanceCompensation);
			Location cometLocation1 = startLocation.clone();
			cometLocation1.add(v);

			night.set(myWorld.getTime() >= 13000 && myWorld.getTime() <= 22800);

			// Any end condition cancels the timer through cometsHash, which frees the name for a
			// later comet, and removes the stand.
			if (!night.get() || myWorld.hasStorm() || myBlock.isDead() || myBlock.isOnGround() || contaTicks.get() > 500 || cometLocation1.getY() < startLocation.getY()+5) {
				mybukkit.cancelTask(this.cometsHash.remove(newObj.Name));
				myBlock.remove();
				return;
			}

			timer.getAndIncrement();

			// move and draw only every second tick
			if (timer.get() % 2 == 0) {
				// Moves happen every second tick, so the 500-move limit is about 1000 ticks; the
				// tail particles spread 1.2 to 1.5 blocks vertically, with a puff 3.7 blocks
				// below.
				mybukkit.playerTeleport(myBlock, cometLocation1);
				contaTicks.getAndIncrement();

				myWorld.spawnParticle(Particle.FIREWORK, myBlock.getLocation(), 4, 0.07, 1.5, 0.07, 0.0,null,true);
				myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation(), 6, 0.07, 1.2, 0.07, 0.0,null,true);
				myWorld.spawnParticle(Particle.SOUL_FIRE_FLAME, myBlock.getLocation().add(0, -3.7, 0.2), 10, 0.4, 0.4, 0.4, 0.0,null,true);
			}

		}, 1L, 1L);

		// Stored after scheduling so the end condition can find and cancel this timer by the
		// object's name.
		if (myBlock != null && fallingStarTimer != null) {
			// keep the timer so it can be cancelled when the comet ends
			this.cometsHash.put(newObj.Name, fallingStarTimer);
		}


	}

	/**
	 * Java's % keeps the sign, so a first lands strictly between -2 pi and 2 pi, and one step
	 * folds it into -pi to pi: 4.0 becomes 4.0 - 6.283 = -2.283, and -7.0 becomes -0.717 after the
	 * %.
	 */
	private static double normalizeRadians(double a) {
		a %= (2 * Math.PI);
		if (a < -Math.PI) a += 2 * Math.PI;
		if (a >  Math.PI) a -= 2 * Math.PI;
		return a;
	}

	private static double clamp(double v, double lo, double hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	/**
	 * Builds a small station model from block displays 90 blocks above a point up to 120 toward -x
	 * and +z of the player. It then moves every part 0.12 toward +x and +z each tick until day,
	 * storm, 5000 ticks or the loss of part 0. Only one station exists at a time.
	 */
	private void drawISS(World myWorld, Location baseLocation) {

		if (this.iSSTimer != null) {
			// avoid gen another object
			return;
		}

		// add returns baseLocation itself, so loc and the timer's location argument below both
		// point at the station's spawn point.
		Location loc = baseLocation.add(rand.nextDouble()*-120,90, rand.nextDouble()*120);
		if (this.realTimeDraw > 1) {
			loc.multiply(1.15);
		}

		// Three parts normally, or five (indices 0 to 4) when realTimeDraw is at least 1.
		int partDetail = 3;

		try {

			if (this.realTimeDraw >= 1) {
				partDetail = 5;
			}
			for (int i = 0; i < partDetail; i++) {

				BlockDisplay tmp = null;
				BlockData tmpBlock = null;
				// Each part is offset from the previous one, because loc.add moves loc itself:
				// index 0 at loc, 1 and 2 each one block toward +x, 3 one block up, and 4 two
				// blocks back toward -x.
				if (i == 0) {
					tmpBlock = Material.EXPOSED_COPPER_DOOR.createBlockData();
					tmp = (BlockDisplay) myWorld.spawn(loc, BlockDisplay.class);
					tmp.setBlock(tmpBlock);
					// Brightness fixes block light at 15 and sky light at 7 (3 for the ladder), so
					// the parts render the same whatever the light at their spot.
					tmp.setBrightness(new Display.Brightness(15, 7));
					((Directional) tmpBlock).setFacing(BlockFace.EAST);
				} else if (i == 1) {
					tmpBlock = Material.LADDER.createBlockData();
					tmp = (BlockDisplay) myWorld.spawn(loc.add(1, 0, 0), BlockDisplay.class);
					tmp.setBlock(tmpBlock);
					tmp.setBrightness(new Display.Brightness(15, 3));
					((Directional) tmpBlock).setFacing(BlockFace.NORTH);
				} else if (i == 2) {
					tmpBlock = Material.EXPOSED_COPPER_DOOR.createBlockData();
					tmp = (BlockDisplay) myWorld.spawn(loc.add(1, 0, 0), BlockDisplay.class);
					tmp.setBlock(tmpBlock);
					tmp.setBrightness(new Display.Brightness(15, 7));
					((Directional) tmpBlock).setFacing(BlockFace.EAST);
				} else if (i == 3) {
					tmpBlock = Material.EXPOSED_COPPER_DOOR.createBlockData();
					tmp = (BlockDisplay) myWorld.spawn(loc.add(0, 1, 0), BlockDisplay.class);
					tmp.setBlock(tmpBlock);
					tmp.setBrightness(new Display.Brightness(15, 7));
					((Directional) tmpBlock).setFacing(BlockFace.EAST);
				} else if (i == 4) {
					tmpBlock = Material.EXPOSED_COPPER_DOOR.createBlockData();
					tmp = (BlockDisplay) myWorld.spawn(loc.add(-2, 0, 0), BlockDisplay.class);
					tmp.setBlock(tmpBlock);
					tmp.setBrightness(new Display.Brightness(15, 7));
					((Directional) tmpBlock).setFacing(BlockFace.EAST);
				} else if (i == 5) {
					tmpBlock = Material.EXPOSED_COPPER_DOOR.createBlockData();
					tmp = (BlockDisplay) myWorld.spawn(loc.add(1, 0, 0), BlockDisplay.class);
					tmp.setBlock(tmpBlock);
					tmp.setBrightness(new Display.Brightness(15, 7));
					((Directional) tmpBlock).setFacing(BlockFace.EAST);
				}
				tmp.setInvisible(true);
				tmp.setInterpolationDuration(1);
				tmp.setInterpolationDelay(0);
				// Stored so the timer, the catch block and onDisable can remove it.
				this.IIS[i] = tmp;
			}

			// 0.12 per axis per tick is about 0.17 blocks per tick diagonally, so over the
			// 5000-tick limit each axis moves 600 blocks.
			Vector direction = new Vector( 0.12, 0, 0.12);

			// Teleport entity to movement
			int[] ticks = new int[]{0};
			int finalPartDetail = partDetail;
			this.iSSTimer = mybukkit.runTaskTimer(null, baseLocation, null, () -> {


				// Outside the night window of 13000 to 23000, or in a storm, every part is removed
				// and the handle cleared, so a later pass can build a new station.
				if (myWorld.getTime() < 13000 || myWorld.getTime() > 23000 || myWorld.hasStorm()) {
					for (int i = 0; i < finalPartDetail; i++) {
						this.IIS[i].remove();
					}
					mybukkit.cancelTask(this.iSSTimer);
					this.iSSTimer = null;
					return;
				}

				// Part 0 stands for the whole model in the death and ground checks.
				if (ticks[0] > 5000
						|| this.IIS[0].isDead()
						|| this.IIS[0].isOnGround()) {
					for (int i = 0; i < finalPartDetail; i++) {
						this.IIS[i].remove();
					}
					mybukkit.cancelTask(this.iSSTimer);
					this.iSSTimer = null;
					return;
				}

				for (int i = 0; i < finalPartDetail; i++) {
					// Parts are teleported one step along direction per tick rather than given a
					// velocity.
					mybukkit.playerTeleport(this.IIS[i], this.IIS[i].getLocation().add(direction));
				}

				ticks[0]++;

			}, 1L, 1L);
		} catch (Exception e) {
			// If building or scheduling throws, the parts are removed and the handle cleared.
			for (int i = 0; i < partDetail; i++) {
				this.IIS[i].remove();
			}
			mybukkit.cancelTask(this.iSSTimer);
			this.iSSTimer = null;
		}

	}

}
