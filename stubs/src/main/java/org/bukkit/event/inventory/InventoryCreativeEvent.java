// Stand-in for the server API (not the real one): a creative player moves an item through the creative inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryCreativeEvent extends InventoryClickEvent {
    public InventoryCreativeEvent(InventoryView view, int rawSlot) { super(view, rawSlot, InventoryAction.PLACE_ALL, false); }
}
