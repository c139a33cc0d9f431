/*
 * Tags an item's source; every value except NONE is tainted.
 */
package nl.elviren.spawnprovenance;

public enum Origin {
    NONE,
    SPAWNED,
    CHEATCRAFTED;

    public boolean isTainted() {
        return this != NONE;
    }
}
