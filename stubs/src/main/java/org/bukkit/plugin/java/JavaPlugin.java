/*
 * Stand-in for Bukkit's JavaPlugin: its description comes from the plugin.yml on its class
 * loader, its data folder is plugins/NAME under the server's folder, config.yml is read and
 * written through YamlConfiguration, and its logger prints with the prefix [NAME].
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final Logger logger = Logger.getAnonymousLogger();
	private FileConfiguration config;
	private boolean enabled;

	protected JavaPlugin() {
		try (InputStream in = getClass().getClassLoader().getResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		dataFolder = new File(Bukkit.getServer().getRoot(), "plugins/" + description.getName());
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				Bukkit.getServer().print("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
			}

			@Override
			public void flush() { }

			@Override
			public void close() { }
		});
	}

	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return logger; }
	public boolean isEnabled() { return enabled; }
	public void onEnable() { }
	public void onDisable() { }

	/** Called by the plugin manager: runs onEnable or onDisable. */
	public void setEnabled(boolean value) {
		enabled = value;
		if (value) {
			onEnable();
		} else {
			onDisable();
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}
}
