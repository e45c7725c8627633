/* Stand-in for Bukkit's particles: the ones the plugin spawns, and the dust colour option. */
package org.bukkit;

public enum Particle {
	CHERRY_LEAVES, DUST, END_ROD, FIREWORK, FLAME, LAVA, SOUL_FIRE_FLAME, TOTEM_OF_UNDYING;

	public static class DustOptions {

		private final Color color;

		public DustOptions(Color color, float size) { this.color = color; }

		@Override
		public String toString() { return color.toString(); }
	}
}
