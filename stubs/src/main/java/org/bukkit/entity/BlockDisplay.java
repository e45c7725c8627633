/* Stand-in for Bukkit's block display: a display that shows one block. */
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public class BlockDisplay extends Display {

	private BlockData block;

	public void setBlock(BlockData data) { block = data; }
}
