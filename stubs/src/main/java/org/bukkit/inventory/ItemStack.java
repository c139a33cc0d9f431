// Stand-in for the server API (not the real one): an amount of one material, with item meta kept as a private copy.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type; private int amount; private ItemMeta meta;
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); }
    public boolean hasItemMeta() { return meta != null && !meta.equals(new ItemMeta()); }
    public boolean isSimilar(ItemStack o) { return o != null && type == o.type && getItemMeta().equals(o.getItemMeta()); }
    @Override public ItemStack clone() { ItemStack c = new ItemStack(type, amount); c.setItemMeta(meta); return c; }
}
