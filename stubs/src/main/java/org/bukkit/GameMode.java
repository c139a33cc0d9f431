// Stand-in for the server API (not the real one).
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL }
