// Stand-in for the server API (not the real one): the base of all events. The cancelled flag lives here so that each
// Cancellable event need not repeat it; only events that implement Cancellable are ever cancelled.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
