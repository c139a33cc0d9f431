// Stand-in for the server API (not the real one): numbered slots and the players who have it open.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;

public class Inventory {
    protected final ItemStack[] items; private final List<HumanEntity> viewers = new ArrayList<>();
    public Inventory(int size) { items = new ItemStack[size]; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public List<HumanEntity> getViewers() { return viewers; }
}
