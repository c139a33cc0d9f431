// Stand-in for the server API (not the real one): an item stack lying on the ground.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack; private boolean dead;
    public Item(Location location, ItemStack stack) { super(location); this.stack = stack.clone(); }
    public ItemStack getItemStack() { return stack.clone(); }
    public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }
    public void remove() { dead = true; }
    public boolean isDead() { return dead; }
}
