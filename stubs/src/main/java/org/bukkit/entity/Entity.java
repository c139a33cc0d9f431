// Stand-in for the server API (not the real one): any mob or object in a world, with its persistent data.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    private final Location location; private final PersistentDataContainer data = new PersistentDataContainer();
    public Entity(Location location) { this.location = location.clone(); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
}
