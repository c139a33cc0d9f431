// Stand-in for the server API (not the real one): an open window; raw slots below the top's size are the top
// inventory's, the rest the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    private final Player player; private final Inventory top;
    public InventoryView(Player player, Inventory top) { this.player = player; this.top = top; }
    public Player getPlayer() { return player; }
    public Inventory getTopInventory() { return top; }
    public ItemStack getItem(int rawSlot) { return rawSlot < top.getSize() ? top.getItem(rawSlot) : player.getInventory().getItem(rawSlot - top.getSize()); }
    public void setItem(int rawSlot, ItemStack item) { if (rawSlot < top.getSize()) top.setItem(rawSlot, item); else player.getInventory().setItem(rawSlot - top.getSize(), item); }
}
