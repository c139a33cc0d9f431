// Stand-in for the server API (not the real one): tasks run on the server's ticks when due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {
    private record Task(Runnable run, long dueTick, long period) {}
    private final Map<Integer, Task> tasks = new TreeMap<>(); private int nextId = 1;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, Math.max(1, period)); }
    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }
    public void cancelTask(int taskId) { tasks.remove(taskId); }
    private int schedule(Runnable task, long delay, long period) { tasks.put(nextId, new Task(task, Bukkit.getCurrentTick() + Math.max(1, delay), period)); return nextId++; }

    /** For the host: runs, in the order they were scheduled, the tasks due at this tick. */
    public void runDue(int tick) {
        for (int id : new ArrayList<>(tasks.keySet())) {
            Task t = tasks.get(id); if (t == null || t.dueTick() > tick) continue;
            if (t.period() > 0) tasks.put(id, new Task(t.run(), tick + t.period(), t.period())); else tasks.remove(id);
            t.run().run();
        }
    }
}
