// Stand-in for the server API (not the real one): what trades.
package org.bukkit.inventory;

public interface Merchant {}
