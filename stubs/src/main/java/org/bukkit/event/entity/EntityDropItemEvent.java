// Stand-in for the server API (not the real one): a living mob drops an item, such as a chicken's egg.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDropItemEvent extends Event implements Cancellable {
    private final Entity entity; private final Item itemDrop;
    public EntityDropItemEvent(Entity entity, Item itemDrop) { this.entity = entity; this.itemDrop = itemDrop; }
    public Entity getEntity() { return entity; }
    public Item getItemDrop() { return itemDrop; }
}
