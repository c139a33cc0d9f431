// Stand-in for the server API (not the real one): an item appears on the ground.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ItemSpawnEvent extends Event implements Cancellable {
    private final Item entity;
    public ItemSpawnEvent(Item entity) { this.entity = entity; }
    public Item getEntity() { return entity; }
}
