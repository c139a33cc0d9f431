// Stand-in for the server API (not the real one): a named world holding its blocks by coordinates.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

public final class World {
    private final String name; private final Map<List<Integer>, Block> blocks = new HashMap<>();
    public World(String name) { this.name = name; }
    /** Derived from the name, so a world keeps its UID across restarts. */
    public UUID getUID() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
    public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z)); }
}
