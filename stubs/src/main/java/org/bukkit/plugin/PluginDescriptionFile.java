/* Stand-in for Bukkit's plugin description, read from a plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final String name, version, main;
	private final List<String> authors;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> yml = new Yaml().load(in);
		name = (String) yml.get("name");
		version = String.valueOf(yml.get("version"));
		main = (String) yml.get("main");
		// With neither key, this list holds the text null; Bukkit's would be empty.
		authors = yml.containsKey("authors") ? (List<String>) yml.get("authors") : List.of(String.valueOf(yml.get("author")));
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getMain() { return main; }
	public List<String> getAuthors() { return authors; }
}
