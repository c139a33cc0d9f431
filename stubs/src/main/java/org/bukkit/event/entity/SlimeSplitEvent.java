// Stand-in for the server API (not the real one): a slime dies and splits into smaller slimes.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class SlimeSplitEvent extends Event implements Cancellable {
    private final Entity entity; private final List<Entity> slimes;
    public SlimeSplitEvent(Entity entity, List<Entity> slimes) { this.entity = entity; this.slimes = slimes; }
    public Entity getEntity() { return entity; }
    public List<Entity> getSlimes() { return slimes; }
}
