/* Stand-in for Bukkit's primed TNT. */
package org.bukkit.entity;

/**
 * Never explodes, unlike Bukkit's.
 */
public class TNTPrimed extends Entity {

	private int fuseTicks = 80;
	private float yield = 4;
	private boolean incendiary;

	public void setFuseTicks(int ticks) { fuseTicks = ticks; }
	public void setYield(float value) { yield = value; }
	public void setIsIncendiary(boolean value) { incendiary = value; }
}
