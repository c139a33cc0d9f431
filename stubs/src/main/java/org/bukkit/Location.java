// Stand-in for the server API (not the real one): a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public final class Location {
    private final World world; private double x, y, z;
    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    public World getWorld() { return world; }
    /**
     * Unlike Bukkit, which throws an IllegalArgumentException for locations in different worlds,
     * this stub never compares the worlds.
     */
    public double distanceSquared(Location o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    @Override public Location clone() { return new Location(world, x, y, z); }
}
