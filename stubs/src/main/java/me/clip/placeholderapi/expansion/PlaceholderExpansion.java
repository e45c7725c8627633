/* Stand-in for PlaceholderAPI's expansion: register() makes it answer %identifier_params%. */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

	public abstract String getIdentifier();
	public abstract String getAuthor();
	public abstract String getVersion();

	public boolean persist() { return false; }

	/** The text for params, or null to leave the placeholder as it stands. */
	public String onPlaceholderRequest(Player player, String params) { return null; }

	public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
