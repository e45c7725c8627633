/* Stand-in for Bukkit's block data that faces a direction. */
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
	void setFacing(BlockFace face);
}
