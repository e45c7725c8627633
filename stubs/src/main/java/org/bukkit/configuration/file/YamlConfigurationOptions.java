/* Stand-in for Bukkit's configuration options: a header and whether defaults are copied. */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

	private String header;
	private boolean copyDefaults;

	public String header() { return header; }
	public boolean copyDefaults() { return copyDefaults; }

	public YamlConfigurationOptions header(String text) {
		header = text;
		return this;
	}

	public YamlConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
