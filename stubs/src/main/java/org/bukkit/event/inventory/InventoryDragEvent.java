// Stand-in for the server API (not the real one): the cursor's stack is dragged across slots; newItems holds what
// each raw slot will hold once the drag is done, in slot order.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event implements Cancellable {
    private final InventoryView view; private final ItemStack oldCursor; private final Map<Integer, ItemStack> newItems;
    public InventoryDragEvent(InventoryView view, ItemStack oldCursor, Map<Integer, ItemStack> newItems) { this.view = view; this.oldCursor = oldCursor; this.newItems = new TreeMap<>(newItems); }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public InventoryView getView() { return view; }
    public ItemStack getOldCursor() { return oldCursor; }
    public Map<Integer, ItemStack> getNewItems() { return newItems; }
}
