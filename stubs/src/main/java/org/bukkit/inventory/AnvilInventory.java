// Stand-in for the server API (not the real one): slots 0 and 1 are the inputs, 2 the result.
package org.bukkit.inventory;

public class AnvilInventory extends Inventory {
    public AnvilInventory() { super(3); }
    public ItemStack getFirstItem() { return items[0]; }
    public ItemStack getSecondItem() { return items[1]; }
}
