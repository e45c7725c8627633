/* Stand-in for Bukkit's sounds: the one the plugin plays. */
package org.bukkit;

public enum Sound { ENTITY_DRAGON_FIREBALL_EXPLODE }
