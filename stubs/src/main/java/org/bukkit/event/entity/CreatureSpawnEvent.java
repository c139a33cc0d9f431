// Stand-in for the server API (not the real one): a mob appears, for a reason.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event implements Cancellable {
    public enum SpawnReason { COMMAND, SPAWNER_EGG, NATURAL }
    private final Entity entity; private final SpawnReason spawnReason;
    public CreatureSpawnEvent(Entity entity, SpawnReason spawnReason) { this.entity = entity; this.spawnReason = spawnReason; }
    public Entity getEntity() { return entity; }
    public SpawnReason getSpawnReason() { return spawnReason; }
}
