// Stand-in for the server API (not the real one): a click in an open window. The current item is the view's slot
// and the cursor the player's, so what a handler sets is what they then hold.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view; private final int rawSlot; private final InventoryAction action; private final boolean rightClick;
    public InventoryClickEvent(InventoryView view, int rawSlot, InventoryAction action, boolean rightClick) { this.view = view; this.rawSlot = rawSlot; this.action = action; this.rightClick = rightClick; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public Inventory getInventory() { return view.getTopInventory(); }
    public int getRawSlot() { return rawSlot; }
    public InventoryAction getAction() { return action; }
    public boolean isRightClick() { return rightClick; }
    public ItemStack getCurrentItem() { return view.getItem(rawSlot); }
    public void setCurrentItem(ItemStack item) { view.setItem(rawSlot, item); }
    public ItemStack getCursor() { return view.getPlayer().getItemOnCursor(); }
    public void setCursor(ItemStack item) { view.getPlayer().setItemOnCursor(item); }
}
