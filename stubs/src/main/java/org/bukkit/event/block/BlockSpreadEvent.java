// Stand-in for the server API (not the real one): a block spreads from its source to this block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockSpreadEvent extends Event implements Cancellable {
    private final Block block, source; private final BlockState newState;
    public BlockSpreadEvent(Block block, Block source, BlockState newState) { this.block = block; this.source = source; this.newState = newState; }
    public Block getBlock() { return block; }
    public Block getSource() { return source; }
    public BlockState getNewState() { return newState; }
}
