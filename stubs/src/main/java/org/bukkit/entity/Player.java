// Stand-in for the server API (not the real one): a player with an inventory, a cursor and the messages it received.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender {
    private final String name; private final PlayerInventory inventory = new PlayerInventory(); private final List<String> messages = new ArrayList<>();
    private boolean op; private GameMode gameMode = GameMode.SURVIVAL; private ItemStack cursor;
    public Player(String name, Location location) { super(location); this.name = name; }
    public String getName() { return name; }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
    public PlayerInventory getInventory() { return inventory; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    /** The stand-in has no client to resend the inventory to. */
    public void updateInventory() {}
    public ItemStack getItemOnCursor() { return cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item; }
    @Override public void sendMessage(String message) { messages.add(message); }
    public List<String> getMessages() { return messages; }
}
