// Stand-in for the server API (not the real one): a player drops an item.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerDropItemEvent extends Event implements Cancellable {
    private final Player player; private final Item itemDrop;
    public PlayerDropItemEvent(Player player, Item itemDrop) { this.player = player; this.itemDrop = itemDrop; }
    public Player getPlayer() { return player; }
    public Item getItemDrop() { return itemDrop; }
}
