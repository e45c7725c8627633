/* Stand-in for Bukkit's materials: the blocks the plugin draws, plus the ground's stone and air. */
package org.bukkit;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;

public enum Material {
	AIR, STONE, EXPOSED_COPPER_DOOR, LADDER, LAVA, OCHRE_FROGLIGHT, PEARLESCENT_FROGLIGHT, SEA_LANTERN, SHROOMLIGHT, VERDANT_FROGLIGHT;

	public BlockData createBlockData() {
		return new Data(this);
	}

	private static final class Data implements Directional {

		private final Material material;
		private BlockFace facing = BlockFace.NORTH;

		private Data(Material material) { this.material = material; }

		public Material getMaterial() { return material; }
		public void setFacing(BlockFace face) { facing = face; }
	}
}
