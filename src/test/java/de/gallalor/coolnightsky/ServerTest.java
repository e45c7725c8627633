package de.gallalor.coolnightsky;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a fresh folder and loads the plugin through its plugin.yml, as the server does. */
abstract class ServerTest {

	@TempDir
	File root;
	Server server;
	World world;
	CoolNightSky plugin;
	final Map<String, String> pages = new HashMap<>();
	private HttpServer http;

	/** Writes these config.yml lines, with the remote addresses pointing at this machine, then enables the plugin. */
	void start(String... configLines) throws Exception {
		stop();
		List<String> lines = new ArrayList<>(List.of("cometDataUrl: " + url("/comets"), "worldCupUrl: " + url("/rounds")));
		lines.addAll(List.of(configLines));
		File config = new File(root, "plugins/CoolNightSky/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), lines);
		server = new Server(root);
		world = server.getWorld();
		plugin = (CoolNightSky) server.load(new File(CoolNightSky.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
	}

	@AfterEach
	void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	@AfterEach
	void stopHttp() {
		if (http != null) {
			http.stop(0);
		}
	}

	/** An address on this machine that serves what pages holds under its path, or 404. */
	String url(String path) throws Exception {
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", exchange -> {
				String page = pages.get(exchange.getRequestURI().getPath());
				byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			http.start();
		}
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
	}

	/** What the player types; returns the replies it got. */
	List<String> type(Player player, String text) {
		int before = player.getMessages().size();
		server.chat(player, text);
		return player.getMessages().subList(before, player.getMessages().size());
	}

	String console() {
		return String.join("\n", server.getConsoleLines());
	}

	<T extends Entity> List<T> entities(Class<T> type) {
		return world.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
	}

	/** Starts one meteorite of that type above the player, as the meteor shower does. */
	void drawMeteorite(Player player, int type, boolean explosive) throws Exception {
		Method draw = CoolNightSky.class.getDeclaredMethod("drawMeteorites", World.class, Player.class, Location.class,
				Vector.class, int.class, boolean.class, boolean.class);
		draw.setAccessible(true);
		draw.invoke(plugin, world, player, player.getLocation().add(0, 80, 0), new Vector(0.5, -0.4, 0.5), type, explosive, false);
	}

	/** Makes the plugin's random draws repeatable. */
	void seed(long seed) throws Exception {
		Field rand = CoolNightSky.class.getDeclaredField("rand");
		rand.setAccessible(true);
		rand.set(plugin, new Random(seed));
	}
}
