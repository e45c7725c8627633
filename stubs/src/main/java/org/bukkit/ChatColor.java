/* Stand-in for Bukkit's chat colours: each prints as its section-sign code. */
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), RED('c'), GOLD('6'), YELLOW('e');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-or]", ""); }
}
