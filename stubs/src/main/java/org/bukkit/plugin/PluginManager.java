/*
 * Stand-in for Bukkit's plugin manager: enables and disables plugins, finds their @EventHandler
 * methods and calls them, honouring ignoreCancelled. PlaceholderAPI counts as enabled.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	/**
	 * Handlers run in registration order; there are no priorities, unlike Bukkit's EventPriority
	 * ordering.
	 */
	private record Registration(Plugin plugin, Listener listener, Method method, boolean ignoreCancelled) { }

	private final List<Registration> registrations = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				registrations.add(new Registration(plugin, listener, method, handler.ignoreCancelled()));
			}
		}
	}

	public void callEvent(Event event) {
		for (Registration r : new ArrayList<>(registrations)) {
			if (!r.method.getParameterTypes()[0].isInstance(event)
					|| (r.ignoreCancelled && event instanceof Cancellable c && c.isCancelled())) {
				continue;
			}
			try {
				r.method.invoke(r.listener, event);
			} catch (ReflectiveOperationException e) {
				Throwable cause = e.getCause() == null ? e : e.getCause();
				Bukkit.getServer().print("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to "
						+ r.plugin.getDescription().getName() + ": " + cause);
			}
		}
	}

	public boolean isPluginEnabled(String name) {
		// PlaceholderAPI reads as enabled here even though no such plugin is loaded; on Bukkit it
		// is true only when that plugin runs.
		return name.equals("PlaceholderAPI")
				|| plugins.stream().anyMatch(p -> p.isEnabled() && p.getDescription().getName().equals(name));
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		plugin.setEnabled(true);
	}

	/** Calls onDisable, then cancels the plugin's tasks and drops its listeners. */
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			if (plugin.isEnabled()) {
				plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
				plugin.setEnabled(false);
				Bukkit.getScheduler().cancelTasks(plugin);
				registrations.removeIf(r -> r.plugin == plugin);
			}
		}
	}
}
