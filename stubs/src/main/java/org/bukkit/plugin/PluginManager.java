// Stand-in for the server API (not the real one): registers listeners and calls their handlers for an event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {}
    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) { EventHandler info = m.getAnnotation(EventHandler.class); if (info != null && m.getParameterCount() == 1) handlers.add(new Handler(listener, m, info)); }
    }

    /** Calls every handler that takes exactly this event's class, LOWEST first, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) {
        List<Handler> due = handlers.stream().filter(h -> h.method().getParameterTypes()[0] == event.getClass()).sorted(Comparator.comparing((Handler h) -> h.info().priority())).toList();
        for (Handler h : due) {
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try { h.method().invoke(h.listener(), event); }
            catch (InvocationTargetException e) { throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + h.method().getName(), e.getCause()); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }
}
