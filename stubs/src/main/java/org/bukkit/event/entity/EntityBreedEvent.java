// Stand-in for the server API (not the real one): two parents breed a child.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityBreedEvent extends Event implements Cancellable {
    private final Entity entity, mother, father;
    public EntityBreedEvent(Entity entity, Entity mother, Entity father) { this.entity = entity; this.mother = mother; this.father = father; }
    public Entity getEntity() { return entity; }
    public Entity getMother() { return mother; }
    public Entity getFather() { return father; }
}
