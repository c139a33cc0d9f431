// Stand-in for the server API (not the real one): a snapshot of a block with a type.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Block block; private final Material type;
    public BlockState(Block block, Material type) { this.block = block; this.type = type; }
    public Material getType() { return type; }
    public Block getBlock() { return block; }
}
