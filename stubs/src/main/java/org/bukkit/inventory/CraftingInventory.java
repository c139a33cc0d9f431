// Stand-in for the server API (not the real one): slot 0 is the result, 1 to 9 the matrix.
package org.bukkit.inventory;

import java.util.Arrays;

public class CraftingInventory extends Inventory {
    public CraftingInventory() { super(10); }
    public ItemStack getResult() { return items[0]; }
    public void setResult(ItemStack result) { items[0] = result; }
    public ItemStack[] getMatrix() { return Arrays.copyOfRange(items, 1, 10); }
}
