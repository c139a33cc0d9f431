// Stand-in for the server API (not the real one): an anvil shows its result in slot 2.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;

public class PrepareAnvilEvent extends Event {
    private final AnvilInventory inventory;
    public PrepareAnvilEvent(AnvilInventory inventory) { this.inventory = inventory; }
    public AnvilInventory getInventory() { return inventory; }
    public ItemStack getResult() { return inventory.getItem(2); }
    public void setResult(ItemStack result) { inventory.setItem(2, result); }
}
