// Stand-in for the server API (not the real one): a furnace smelts one unit of its source.
package org.bukkit.event.block;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockCookEvent extends Event implements Cancellable {
    private final ItemStack source; private ItemStack result;
    public BlockCookEvent(ItemStack source, ItemStack result) { this.source = source; this.result = result; }
    public ItemStack getSource() { return source; }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
