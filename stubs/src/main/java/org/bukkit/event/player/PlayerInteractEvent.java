// Stand-in for the server API (not the real one): a player uses an item, on a block's face or in the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event implements Cancellable {
    private final Player player; private final ItemStack item; private final Block clickedBlock; private final BlockFace blockFace;
    public PlayerInteractEvent(Player player, ItemStack item, Block clickedBlock, BlockFace blockFace) { this.player = player; this.item = item; this.clickedBlock = clickedBlock; this.blockFace = blockFace; }
    public Player getPlayer() { return player; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return clickedBlock; }
    public BlockFace getBlockFace() { return blockFace; }
}
