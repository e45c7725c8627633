/* Stand-in for Bukkit's display entity and its brightness. */
package org.bukkit.entity;

public class Display extends Entity {

	private int interpolationDuration;
	private int interpolationDelay;
	private Brightness brightness;

	public void setInterpolationDuration(int ticks) { interpolationDuration = ticks; }
	public void setInterpolationDelay(int ticks) { interpolationDelay = ticks; }
	public void setBrightness(Brightness value) { brightness = value; }

	public static class Brightness {

		private final int blockLight, skyLight;

		/**
		 * Lights outside 0 to 15 pass here; Bukkit throws.
		 */
		public Brightness(int blockLight, int skyLight) {
			this.blockLight = blockLight;
			this.skyLight = skyLight;
		}
	}
}
