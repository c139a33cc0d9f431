// Stand-in for the server API (not the real one): a mob that trades.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Merchant;

public class Villager extends Entity implements Merchant {
    public Villager(Location location) { super(location); }
}
