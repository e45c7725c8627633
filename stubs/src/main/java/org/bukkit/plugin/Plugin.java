/* Stand-in for Bukkit's plugin type; an interface, as bstats-bukkit calls it. */
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	PluginDescriptionFile getDescription();
	Logger getLogger();
}
