// Stand-in for the server API (not the real one): slot 0 template, 1 equipment, 2 mineral, 3 result.
package org.bukkit.inventory;

public class SmithingInventory extends Inventory {
    public SmithingInventory() { super(4); }
    public ItemStack getInputTemplate() { return items[0]; }
    public ItemStack getInputEquipment() { return items[1]; }
    public ItemStack getInputMineral() { return items[2]; }
}
