// Stand-in for the server API (not the real one): a trade window; slots 0 and 1 are the inputs, 2 the result.
package org.bukkit.inventory;

public class MerchantInventory extends Inventory {
    private final Merchant merchant;
    public MerchantInventory(Merchant merchant) { super(3); this.merchant = merchant; }
    public Merchant getMerchant() { return merchant; }
}
