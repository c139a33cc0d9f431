// Stand-in for the server API (not the real one).
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {
    public HumanEntity(Location location) { super(location); }
}
