/*
 * Stand-in for Bukkit's file configuration: flat keys with values and defaults. With copyDefaults
 * on, a key not set reads its default and saving writes the defaults too.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	public YamlConfigurationOptions options() { return options; }

	public Object get(String path) {
		// With copyDefaults off an unset key reads null here, whereas Bukkit's get still falls
		// back to the default.
		return values.containsKey(path) || !options.copyDefaults() ? values.get(path) : defaults.get(path);
	}

	public boolean isSet(String path) { return get(path) != null; }
	public void addDefault(String path, Object value) { defaults.put(path, value); }
	public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
	public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
	public String getString(String path) { return getString(path, null); }

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	/**
	 * Keys are flat: a dotted path is one key here, not nested sections as in Bukkit.
	 */
	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<>();
		if (options.copyDefaults()) {
			all.putAll(defaults);
		}
		all.putAll(values);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header() == null ? "" : "# " + options.header().replace("\n", "\n# ") + "\n";
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), header + new Yaml(dumper).dump(all), StandardCharsets.UTF_8);
	}
}
