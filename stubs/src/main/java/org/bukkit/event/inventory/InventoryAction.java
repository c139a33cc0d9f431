// Stand-in for the server API (not the real one): what a click does.
package org.bukkit.event.inventory;

public enum InventoryAction { PICKUP_ALL, PICKUP_HALF, PLACE_ONE, PLACE_SOME, PLACE_ALL, SWAP_WITH_CURSOR }
