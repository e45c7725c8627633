/* Stand-in for Bukkit's entity types, each with the stand-in class that it spawns. */
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND(ArmorStand.class), BLOCK_DISPLAY(BlockDisplay.class), PLAYER(Player.class), TNT(TNTPrimed.class);

	private final Class<? extends Entity> type;

	EntityType(Class<? extends Entity> type) { this.type = type; }

	public Class<? extends Entity> getEntityClass() { return type; }
}
