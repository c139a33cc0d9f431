// Stand-in for the server API (not the real one): typed values stored by key on an item or entity.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values;
    public PersistentDataContainer() { values = new HashMap<>(); }
    public PersistentDataContainer(PersistentDataContainer copy) { values = new HashMap<>(copy.values); }
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) { Object v = values.get(key); return type.getComplexType().isInstance(v) ? type.getComplexType().cast(v) : null; }
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }
    public void remove(NamespacedKey key) { values.remove(key); }
    @Override public boolean equals(Object o) { return o instanceof PersistentDataContainer c && values.equals(c.values); }
    @Override public int hashCode() { return values.hashCode(); }
}
