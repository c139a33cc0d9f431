// Stand-in for the server API (not the real one): who typed a command, a player or the console.
package org.bukkit.command;

public interface CommandSender { void sendMessage(String message); }
