// Stand-in for the server API (not the real one): a fluid flows from one block to the next.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockFromToEvent extends Event implements Cancellable {
    private final Block block, toBlock;
    public BlockFromToEvent(Block block, Block toBlock) { this.block = block; this.toBlock = toBlock; }
    public Block getBlock() { return block; }
    public Block getToBlock() { return toBlock; }
}
