/*
 * Gives each test a StandInServer that reads the plugin's own plugin.yml and puts its data folder
 * under a temporary directory, with Steve online at (0.5, 64, 0.5). start() also serves as a
 * restart, since each new StandInServer becomes the one Bukkit's static calls reach. The helpers
 * fire events through that server's plugin manager, write and read the plugin's persistent keys on
 * stacks and mobs, place and break blocks at y 64, z 0, and read the block records the plugin
 * saves.
 */
package nl.elviren.spawnprovenance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.StandInServer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin into a stand-in server from its plugin.yml, with one player, Steve, online. */
abstract class PluginTestBase {
    /**
     * JUnit gives each test its own empty folder. It is kept when start() runs again within the
     * test, so a restart sees the files the plugin wrote.
     */
    @TempDir File plugins;
    /**
     * The world, the spot and the console list are not rebuilt by start(), so blocks and messages
     * survive a restart within one test.
     */
    final World world = new World("world");
    final Location spot = new Location(world, 0.5, 64, 0.5);
    final List<String> console = new ArrayList<>();
    final CommandSender consoleSender = console::add;
    StandInServer server; JavaPlugin plugin; Player steve;

    @BeforeEach void start() throws Exception {
        server = new StandInServer(); plugin = server.load(getClass().getClassLoader(), plugins);
        steve = new Player("Steve", spot); server.join(steve);
    }

    void call(Event event) { Bukkit.getPluginManager().callEvent(event); }
    void ticks(int count) { for (int i = 0; i < count; i++) server.tick(); }

    /**
     * Keys live in the plugin's namespace, its name in lower case, so the names passed here must
     * equal the plugin's own for counts and origins to be found.
     */
    NamespacedKey key(String name) { return new NamespacedKey(plugin, name); }

    ItemStack marked(Material type, int amount, int spawned, int crafted) {
        ItemStack stack = new ItemStack(type, amount); ItemMeta meta = stack.getItemMeta();
        // A zero count writes no key at all, which agrees with assertCounts reading a missing key
        // as 0.
        if (spawned > 0) meta.getPersistentDataContainer().set(key("spawned_count"), PersistentDataType.INTEGER, spawned);
        if (crafted > 0) meta.getPersistentDataContainer().set(key("cheatcrafted_count"), PersistentDataType.INTEGER, crafted);
        stack.setItemMeta(meta); return stack;
    }

    /** The stack's amount, spawned and cheatcrafted counts as its persistent data holds them. */
    void assertCounts(ItemStack stack, int amount, int spawned, int crafted) {
        var data = stack.getItemMeta().getPersistentDataContainer();
        Integer s = data.get(key("spawned_count"), PersistentDataType.INTEGER), c = data.get(key("cheatcrafted_count"), PersistentDataType.INTEGER);
        // Comparing one list of three numbers reports all of them when the assert fails, not just
        // the first that differs.
        assertEquals(List.of(amount, spawned, crafted), List.of(stack.getAmount(), s == null ? 0 : s, c == null ? 0 : c));
    }

    /**
     * A stack without lore gives an empty list, so tests can compare it with List.of().
     */
    static List<String> lore(ItemStack stack) { List<String> lore = stack.getItemMeta().getLore(); return lore == null ? List.of() : lore; }

    String origin(Entity mob) {
        var data = mob.getPersistentDataContainer();
        // A mob carrying both keys reads as SPAWNED because that key is checked first.
        if (data.get(key("spawned_mob"), PersistentDataType.INTEGER) != null) return "SPAWNED";
        return data.get(key("cheatcrafted_mob"), PersistentDataType.INTEGER) != null ? "CHEATCRAFTED" : "NONE";
    }

    Entity commandSpawned(Entity mob) { call(new CreatureSpawnEvent(mob, CreatureSpawnEvent.SpawnReason.COMMAND)); return mob; }

    /**
     * The block takes the hand's type before the place event, as it would on a server, and always
     * lies at y 64, z 0 with the given x.
     */
    Block place(int x, ItemStack hand) { Block b = world.getBlockAt(x, 64, 0); b.setType(hand.getType()); call(new BlockPlaceEvent(b, hand, steve)); return b; }

    /** Breaks the block as the server does: one drop of the given type, returned as the item then lies on the ground. */
    ItemStack breakBlock(Block block, Material drop) {
        Item item = new Item(block.getLocation(), new ItemStack(drop, 1));
        // The block becomes air only after the drop event, so listeners still see the broken
        // block's type.
        call(new BlockDropItemEvent(block, new BlockState(block, block.getType()), List.of(item))); block.setType(Material.AIR); return item.getItemStack();
    }

    /** The saved placed-block record at a spot, after the deferred save has had its 100 ticks. */
    String record(Block block) {
        ticks(100); Properties saved = new Properties();
        // If the plugin has written no file yet, the FileNotFoundException surfaces as an
        // UncheckedIOException and fails the test.
        try (InputStream in = new FileInputStream(new File(plugins, "SpawnProvenance/placed-blocks.properties"))) { saved.load(in); } catch (IOException e) { throw new UncheckedIOException(e); }
        // Records are keyed by world UID and the block's x, y and z joined with colons, and a
        // missing key reads as NONE.
        return saved.getProperty(world.getUID() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ(), "NONE");
    }
}
