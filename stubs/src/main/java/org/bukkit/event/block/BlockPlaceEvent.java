// Stand-in for the server API (not the real one): a player places a block from the stack in hand.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block blockPlaced; private final ItemStack itemInHand; private final Player player;
    public BlockPlaceEvent(Block blockPlaced, ItemStack itemInHand, Player player) { this.blockPlaced = blockPlaced; this.itemInHand = itemInHand; this.player = player; }
    public Block getBlockPlaced() { return blockPlaced; }
    public ItemStack getItemInHand() { return itemInHand; }
    public Player getPlayer() { return player; }
}
