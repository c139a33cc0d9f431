// Stand-in for the server API (not the real one): 36 slots, four armour slots and the off hand (40); the main hand is slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(41); }
    public ItemStack[] getContents() { return items.clone(); }
    public ItemStack getItemInMainHand() { return items[0] == null ? new ItemStack(Material.AIR, 0) : items[0]; }
    public ItemStack getItemInOffHand() { return items[40] == null ? new ItemStack(Material.AIR, 0) : items[40]; }
}
