// Stand-in for the server API (not the real one).
package org.bukkit.persistence;

public final class PersistentDataType<T> {
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
    private final Class<T> type;
    private PersistentDataType(Class<T> type) { this.type = type; }
    public Class<T> getComplexType() { return type; }
}
