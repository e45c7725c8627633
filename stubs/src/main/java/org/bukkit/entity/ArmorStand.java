/* Stand-in for Bukkit's armor stand. */
package org.bukkit.entity;

public class ArmorStand extends Entity {

	private boolean visible = true;

	public boolean isVisible() { return visible; }
	public void setVisible(boolean value) { visible = value; }
}
