// Stand-in for the server API (not the real one): a command typed at the console, without a leading "/".
package org.bukkit.event.server;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ServerCommandEvent extends Event implements Cancellable {
    private final String command;
    public ServerCommandEvent(String command) { this.command = command; }
    public String getCommand() { return command; }
}
