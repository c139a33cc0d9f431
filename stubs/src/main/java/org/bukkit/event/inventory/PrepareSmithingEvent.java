// Stand-in for the server API (not the real one): a smithing table shows its result in slot 3.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public class PrepareSmithingEvent extends Event {
    private final SmithingInventory inventory;
    public PrepareSmithingEvent(SmithingInventory inventory) { this.inventory = inventory; }
    public SmithingInventory getInventory() { return inventory; }
    public ItemStack getResult() { return inventory.getItem(3); }
    public void setResult(ItemStack result) { inventory.setItem(3, result); }
}
