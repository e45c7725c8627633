/*
 * Stand-in for the Paper server, which no registry serves: one flat world, the online players,
 * the plugin manager, the scheduler and a console that prints, all in memory. main() is the
 * stand-in's console start: java -jar server-stand-in.jar PLUGIN.jar, then one command a line.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.SimpleScheduler;

public class Server {

	private final File root;
	private final World world = new World("world");
	private final List<Player> online = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final SimpleScheduler scheduler = new SimpleScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final List<String> consoleLines = new ArrayList<>();

	/** The server runs in root: plugins keep their data under root/plugins. */
	public Server(File root) {
		this.root = root;
		Bukkit.setServer(this);
	}

	/**
	 * These return fixed values; on Paper they come from the running server and its settings.
	 */
	public String getName() { return "PaperStandIn"; }
	public String getVersion() { return "1.21-standin"; }
	public boolean getOnlineMode() { return true; }
	public int getViewDistance() { return 10; }
	public File getRoot() { return root; }
	public World getWorld() { return world; }
	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online); }
	public PluginManager getPluginManager() { return pluginManager; }
	public SimpleScheduler getScheduler() { return scheduler; }
	public ConsoleCommandSender getConsoleSender() { return console; }
	public List<String> getConsoleLines() { return consoleLines; }

	public void print(String line) {
		line = ChatColor.stripColor(line);
		consoleLines.add(line);
		System.out.println(line);
	}

	/** Loads the plugin at path (a jar or a classes folder) from its plugin.yml and enables it. */
	public JavaPlugin load(File path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			String main = new PluginDescriptionFile(in).getMain();
			JavaPlugin plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
			pluginManager.enablePlugin(plugin);
			return plugin;
		}
	}

	public Player getPlayer(String name) {
		return online.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
	}

	public Player join(String name) {
		Player player = new Player(name);
		// The player is placed but never added to the world's entity list, so World.getEntities
		// and World.tick skip it, unlike Bukkit, whose getEntities includes players.
		player.place(world, new Location(world, 0.5, world.getHighestBlockYAt(0, 0) + 1, 0.5));
		online.add(player);
		// The join line is printed before the event and cannot be changed by it, whereas Bukkit
		// broadcasts the event's join message afterwards.
		print(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player);
		print(player.getName() + " left the game");
	}

	/** What a player types: a command goes through PlayerCommandPreprocessEvent, anything else is chat. */
	public void chat(Player player, String text) {
		if (!text.startsWith("/")) {
			print("<" + player.getName() + "> " + text);
			return;
		}
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
		pluginManager.callEvent(event);
		// No command is ever run here: unless a listener cancels the event, the player gets the
		// unknown-command reply, whereas Bukkit would dispatch a registered command.
		if (!event.isCancelled()) {
			player.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	public void tick() {
		world.tick();
		scheduler.tick();
	}

	public void stop() {
		pluginManager.disablePlugins();
	}

	private void look(Player player) {
		Map<Material, Long> fake = player.getFakeBlocks().values().stream()
				.collect(Collectors.groupingBy(d -> d.getMaterial(), TreeMap::new, Collectors.counting()));
		print(player.getName() + " at " + player.getLocation() + ", view distance " + player.getViewDistance()
				+ ", action bar: " + player.getActionBar());
		print("  fake blocks: " + player.getFakeBlocks().size() + " " + fake);
		print("  particles sent to " + player.getName() + ": " + player.getParticles());
		print("  world: time " + world.getTime() + " of day " + world.getFullTime() / 24000 + ", storm " + world.hasStorm()
				+ ", " + world.getEntities().size() + " entities");
		for (Entity entity : world.getEntities()) {
			print("    " + entity.getType() + " at " + entity.getLocation());
		}
		print("  world particles: " + world.getParticles());
		print("  world sounds: " + world.getSounds());
	}

	private void command(String line) {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
			case "" -> { }
			case "join" -> join(rest);
			case "quit" -> quit(getPlayer(rest));
			case "op" -> getPlayer(rest).setOp(true);
			case "tick" -> { for (int i = Integer.parseInt(rest); i > 0; i--) { tick(); } }
			case "time" -> world.setTime(Long.parseLong(rest));
			case "weather" -> world.setStorm(rest.equals("storm"));
			case "look" -> look(getPlayer(rest));
			case "papi" -> {
				String[] args = rest.split(" ", 2);
				print(PlaceholderAPI.setPlaceholders(getPlayer(args[0]), args[1]));
			}
			default -> {
				Player player = getPlayer(words[0]);
				if (player == null) {
					print("Unknown console command or player: " + words[0]);
				} else {
					chat(player, rest);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load(new File(args[0]));
		server.tick();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.print("> " + line.trim());
			try {
				server.command(line.trim());
			} catch (RuntimeException e) {
				server.print("Console command failed: " + e);
			}
		}
		server.stop();
		System.exit(0);
	}
}
