// Stand-in for the server API (not the real one): an entity picks up an item from the ground.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityPickupItemEvent extends Event implements Cancellable {
    private final Entity entity; private final Item item;
    public EntityPickupItemEvent(Entity entity, Item item) { this.entity = entity; this.item = item; }
    public Entity getEntity() { return entity; }
    public Item getItem() { return item; }
}
