/*
 * Stand-in for PlaceholderAPI: keeps the registered expansions and replaces each
 * %identifier_params% in a text by asking the expansion with that identifier.
 */
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private static final Map<String, PlaceholderExpansion> EXPANSIONS = new HashMap<>();

	private PlaceholderAPI() { }

	public static boolean registerExpansion(PlaceholderExpansion expansion) {
		EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
		// Always true here, even when replacing a same-identifier expansion; PlaceholderAPI itself
		// can refuse a registration and return false.
		return true;
	}

	public static String setPlaceholders(Player player, String text) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuilder out = new StringBuilder();
		while (matcher.find()) {
			PlaceholderExpansion expansion = EXPANSIONS.get(matcher.group(1).toLowerCase());
			String value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
			matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		return matcher.appendTail(out).toString();
	}
}
