// Stand-in for the server API (not the real one): a mob turns into other mobs.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityTransformEvent extends Event implements Cancellable {
    private final Entity entity; private final List<Entity> transformedEntities;
    public EntityTransformEvent(Entity entity, List<Entity> transformedEntities) { this.entity = entity; this.transformedEntities = transformedEntities; }
    public Entity getEntity() { return entity; }
    public List<Entity> getTransformedEntities() { return transformedEntities; }
}
