// Stand-in for the server API (not the real one): static access to the running StandInServer.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private Bukkit() {}
    public static PluginManager getPluginManager() { return StandInServer.current.pluginManager; }
    public static BukkitScheduler getScheduler() { return StandInServer.current.scheduler; }
    public static Collection<? extends Player> getOnlinePlayers() { return List.copyOf(StandInServer.current.players); }
    public static int getCurrentTick() { return StandInServer.current.currentTick; }
}
