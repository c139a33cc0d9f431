// Stand-in for the server API (not the real one): an item's persistent data and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * Holds and compares only persistent data and lore, whereas Bukkit's ItemMeta is an interface
 * rather than a class.
 */
public class ItemMeta {
    private PersistentDataContainer data = new PersistentDataContainer(); private List<String> lore;
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }
    @Override public ItemMeta clone() { ItemMeta c = new ItemMeta(); c.data = new PersistentDataContainer(data); c.lore = lore; return c; }
    @Override public boolean equals(Object o) { return o instanceof ItemMeta m && data.equals(m.data) && Objects.equals(lore, m.lore); }
    @Override public int hashCode() { return Objects.hash(data, lore); }
}
