/*
 * Runs each plugin job end to end: every test fires the Bukkit events or commands a server would,
 * through the helpers of PluginTestBase. It then reads the spawned and cheatcrafted counts from
 * item persistent data, the origin keys of mobs, lore lines, or the saved block records. Where the
 * server would change an inventory after an event, the test makes that change by hand and then
 * calls server.tick(), because several jobs settle their marks only on the following tick. Each
 * test begins with a new server, plugin and Steve from the base class's @BeforeEach.
 */
package nl.elviren.spawnprovenance;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.BlockCookEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.entity.SlimeSplitEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** One test for each job in the plugin's list, run as the server runs it. */
class JobsTest extends PluginTestBase {
    final PlayerInventory inv() { return steve.getInventory(); }

    /**
     * Shows that the placed-block record outlives the plugin instance. stop() runs onDisable, and
     * start() builds a new server, plugin and Steve over the same temporary plugins folder. The
     * stone broken afterwards still drops marked 1 of 1 spawned.
     */
    @Test void startWritesTheConfigAndStopKeepsPlacedBlocksAcrossARestart() throws Exception {
        assertTrue(new java.io.File(plugins, "SpawnProvenance/config.yml").isFile());
        Block block = place(0, marked(STONE, 2, 2, 0));
        server.stop();
        // Logger.getLogger returns the one JVM-wide logger of that name, so the handler is
        // attached only around start() and removed again, collecting just the messages logged
        // while the plugin loads and enables.
        List<String> logged = new ArrayList<>(); Logger log = Logger.getLogger("SpawnProvenance");
        Handler handler = new Handler() { public void publish(LogRecord r) { logged.add(r.getMessage()); } public void flush() {} public void close() {} };
        log.addHandler(handler); start(); log.removeHandler(handler);
        assertTrue(logged.contains("SpawnProvenance 1.1.5 enabled."));
        assertCounts(breakBlock(block, STONE), 1, 1, 0);
    }

    @Test void reloadReadsTheChangedConfig() throws Exception {
        Path config = plugins.toPath().resolve("SpawnProvenance/config.yml");
        // Changes the lore template and deletes the line "  - give" from the config text, indent
        // and newline included. A String.replace that finds nothing leaves the file unchanged, so
        // only the asserts below show that both edits took effect after the reload.
        Files.writeString(config, Files.readString(config).replace("{count} spawned by an op", "{count} made by an op").replace("  - give\n", ""));
        server.dispatchCommand(consoleSender, "spawnprovenance reload");
        assertEquals(List.of("§aSpawnProvenance configuration reloaded."), console);
        // StandInServer knows no give command, so the test sets the two stones itself. With give
        // no longer listed, the console's command opens no window, and the tick leaves the stack
        // at 2 with nothing marked.
        server.dispatchCommand(consoleSender, "give Steve stone 2"); inv().setItem(0, new ItemStack(STONE, 2)); server.tick();
        assertCounts(inv().getItem(0), 2, 0, 0);
        // A creative player's drop marks the whole stack, so {count} becomes 2 in the new
        // template.
        steve.setGameMode(GameMode.CREATIVE); Item drop = new Item(spot, new ItemStack(STONE, 2)); call(new PlayerDropItemEvent(steve, drop));
        assertEquals(List.of("§c2 made by an op"), lore(drop.getItemStack()));
        // The same stack, still carrying its old mark and lore, is raised to 3 and dropped again.
        // The lore holds one line with the new count rather than gaining a second one.
        ItemStack three = drop.getItemStack(); three.setAmount(3); Item again = new Item(spot, three); call(new PlayerDropItemEvent(steve, again));
        assertEquals(List.of("§c3 made by an op"), lore(again.getItemStack()));
    }

    /**
     * The bare inspect from Steve reports the held stack's amount 5, spawned 2 and cheatcrafted 1.
     * Inspect with an extra word, and inspect from the console, both get the usage line, which
     * StandInServer sends with <command> replaced by the label.
     */
    @Test void inspectAnswersAPlayerWithTheCountsInHandAndOthersWithTheUsage() {
        inv().setItem(0, marked(DIAMOND, 5, 2, 1));
        server.dispatchCommand(steve, "/spawnprovenance inspect"); server.dispatchCommand(steve, "/spawnprovenance inspect all");
        server.dispatchCommand(consoleSender, "spawnprovenance inspect");
        assertEquals(List.of("§7Amount: §f5§7, spawned: §c2§7, cheatcrafted: §61", "/spawnprovenance <reload|inspect>"), steve.getMessages());
        assertEquals(List.of("/spawnprovenance <reload|inspect>"), console);
    }

    /**
     * The window opened by the op's /Give (the capital G still matches) measures gains at the next
     * tick. Slot 0 went from 10 to 15, so only 5 are marked. The new diamond stack in slot 1 is
     * marked whole, and so is the item spawned on the ground during the window.
     */
    @Test void anOpsCreationCommandMarksWhatInventoriesAndTheGroundGainedByTheNextTick() {
        steve.setOp(true); inv().setItem(0, new ItemStack(STONE, 10));
        server.dispatchCommand(steve, "/Give Steve stone 5");
        inv().getItem(0).setAmount(15); inv().setItem(1, new ItemStack(DIAMOND, 3));
        Item dropped = new Item(spot, new ItemStack(DIAMOND, 2)); call(new ItemSpawnEvent(dropped));
        server.tick();
        assertCounts(inv().getItem(0), 15, 5, 0); assertCounts(inv().getItem(1), 3, 3, 0); assertCounts(dropped.getItemStack(), 2, 2, 0);
    }

    /**
     * A command-spawned mob is SPAWNED at once. The egg cow counts as SPAWNED because a creative
     * player clicked with a spawn egg just before, close to where it appeared.
     */
    @Test void commandAndCreativeEggMobsAreSpawned() {
        assertEquals("SPAWNED", origin(commandSpawned(new Entity(spot))));
        steve.setGameMode(GameMode.CREATIVE);
        call(new PlayerInteractEvent(steve, new ItemStack(COW_SPAWN_EGG, 1), world.getBlockAt(0, 63, 0), BlockFace.UP));
        Entity cow = new Entity(new org.bukkit.Location(world, 1, 64, 1)); call(new CreatureSpawnEvent(cow, CreatureSpawnEvent.SpawnReason.SPAWNER_EGG));
        assertEquals("SPAWNED", origin(cow));
    }

    @Test void creativeItemsAreSpawnedAndCreativeFluidIsRecorded() {
        steve.setGameMode(GameMode.CREATIVE); CraftingInventory grid = new CraftingInventory(); InventoryView view = new InventoryView(steve, grid);
        steve.setItemOnCursor(new ItemStack(STONE, 5)); inv().setItem(0, new ItemStack(DIRT, 3));
        // One creative inventory event, for slot 10, marks both the cursor and slot 0 in full
        // without a tick, so the stacks the creative player holds are marked, not only the clicked
        // slot.
        call(new InventoryCreativeEvent(view, 10));
        assertCounts(steve.getItemOnCursor(), 5, 5, 0); assertCounts(inv().getItem(0), 3, 3, 0);
        Item drop = new Item(spot, new ItemStack(DIAMOND, 2)); call(new PlayerDropItemEvent(steve, drop)); assertCounts(drop.getItemStack(), 2, 2, 0);
        // Taking a crafting result in creative mode also marks all 4 sticks as spawned.
        grid.setResult(new ItemStack(STICK, 4)); call(new InventoryClickEvent(view, 0, InventoryAction.PICKUP_ALL, false)); assertCounts(grid.getResult(), 4, 4, 0);
        // The bucket emptied on top of (0,63,0) records the fluid block above it as SPAWNED. Fluid
        // flowing on from there to (1,64,0) is recorded as CHEATCRAFTED, derived from the spawned
        // source. Each record() call waits 100 ticks for the save.
        call(new PlayerBucketEmptyEvent(steve, world.getBlockAt(0, 63, 0), BlockFace.UP));
        call(new BlockFromToEvent(world.getBlockAt(0, 64, 0), world.getBlockAt(1, 64, 0)));
        assertEquals("SPAWNED", record(world.getBlockAt(0, 64, 0))); assertEquals("CHEATCRAFTED", record(world.getBlockAt(1, 64, 0)));
    }

    /**
     * Breeding one spawned parent with a plain one makes the child CHEATCRAFTED, a transformation
     * keeps the parent's SPAWNED origin, and a slime split gives CHEATCRAFTED, the way copy keeps
     * and derive taints origins in ProvenanceRulesTest.
     */
    @Test void bredTransformedAndSplitMobsFollowTheirParents() {
        Entity parent = commandSpawned(new Entity(spot)), child = new Entity(spot), zombie = new Entity(spot), slime = new Entity(spot);
        call(new EntityBreedEvent(child, new Entity(spot), parent)); call(new EntityTransformEvent(parent, List.of(zombie))); call(new SlimeSplitEvent(parent, List.of(slime)));
        assertEquals(List.of("CHEATCRAFTED", "SPAWNED", "CHEATCRAFTED"), List.of(origin(child), origin(zombie), origin(slime)));
    }

    @Test void markedMobsGiveCheatcraftedProductsAndTheirOriginToDeathDrops() {
        Entity chicken = commandSpawned(new Entity(spot));
        // An egg laid by a spawned chicken is its product, so it is cheatcrafted rather than
        // spawned.
        Item egg = new Item(spot, new ItemStack(EGG, 1)); call(new EntityDropItemEvent(chicken, egg)); assertCounts(egg.getItemStack(), 1, 0, 1);
        // Milking is checked a tick later: the test swaps the bucket for a milk bucket as the
        // server would, and the milk is then marked 1 cheatcrafted.
        inv().setItem(0, new ItemStack(BUCKET, 1)); call(new PlayerInteractEntityEvent(steve, chicken, EquipmentSlot.HAND));
        inv().setItem(0, new ItemStack(MILK_BUCKET, 1)); server.tick(); assertCounts(inv().getItem(0), 1, 0, 1);
        // Death drops instead keep the mob's origin, so the 2 beef are spawned.
        List<ItemStack> drops = List.of(new ItemStack(BEEF, 2)); call(new EntityDeathEvent(chicken, drops)); assertCounts(drops.get(0), 2, 2, 0);
        // A trade taken from a spawned villager's result slot 2 is cheatcrafted.
        MerchantInventory trade = new MerchantInventory((Villager) commandSpawned(new Villager(spot))); trade.setItem(2, new ItemStack(EMERALD, 1));
        call(new InventoryClickEvent(new InventoryView(steve, trade), 2, InventoryAction.PICKUP_ALL, false)); assertCounts(trade.getItem(2), 1, 0, 1);
    }

    @Test void craftingSmithingAnvilAndSmeltingFromFullyMarkedIngredientsAreCheatcrafted() {
        // The planks in the grid are spawned 2 of 2, so all 4 sticks come out cheatcrafted.
        CraftingInventory grid = new CraftingInventory(); grid.setItem(1, marked(OAK_PLANKS, 2, 2, 0)); grid.setResult(new ItemStack(STICK, 4));
        call(new PrepareItemCraftEvent(grid)); assertCounts(grid.getResult(), 4, 0, 4);
        // The base sword is fully cheatcrafted. The plain template and ingot beside it do not stop
        // the result in slot 3 from being cheatcrafted.
        SmithingInventory smithy = new SmithingInventory(); smithy.setItem(0, new ItemStack(NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1)); smithy.setItem(1, marked(DIAMOND_SWORD, 1, 0, 1));
        smithy.setItem(2, new ItemStack(NETHERITE_INGOT, 1)); smithy.setItem(3, new ItemStack(NETHERITE_SWORD, 1)); call(new PrepareSmithingEvent(smithy)); assertCounts(smithy.getItem(3), 1, 0, 1);
        // Here the plain sword sits in the first anvil slot and the fully spawned diamond in the
        // second, and the result is still cheatcrafted.
        AnvilInventory anvil = new AnvilInventory(); anvil.setItem(0, new ItemStack(DIAMOND_SWORD, 1)); anvil.setItem(1, marked(DIAMOND, 1, 1, 0)); anvil.setItem(2, new ItemStack(DIAMOND_SWORD, 1));
        call(new PrepareAnvilEvent(anvil)); assertCounts(anvil.getItem(2), 1, 0, 1);
        // Smelting one fully spawned ore gives a cheatcrafted ingot.
        BlockCookEvent cook = new BlockCookEvent(marked(IRON_ORE, 1, 1, 0), new ItemStack(IRON_INGOT, 1)); call(cook); assertCounts(cook.getResult(), 1, 0, 1);
    }

    @Test void aBlockPlacedFromAMarkedStackDropsItsOwnTypeWithThatOrigin() {
        // A block placed from 3 fully cheatcrafted stones drops one stone carrying 1 cheatcrafted,
        // so the count follows the single unit dropped.
        assertCounts(breakBlock(place(0, marked(STONE, 3, 0, 3)), STONE), 1, 0, 1);
    }

    @Test void countsFollowUnitsOnPickupRightClickPlacingAndDragging() {
        // Steve's 60 stones leave room for 4. The plugin cancels the pickup and moves the units
        // itself, so the slot reaches 64 with 4 spawned, and the ground item stays alive with 6 of
        // 6 spawned.
        inv().setItem(0, new ItemStack(STONE, 60)); Item ground = new Item(spot, marked(STONE, 10, 10, 0)); EntityPickupItemEvent pickup = new EntityPickupItemEvent(steve, ground); call(pickup);
        assertTrue(pickup.isCancelled()); assertFalse(ground.isDead()); assertCounts(inv().getItem(0), 64, 4, 0); assertCounts(ground.getItemStack(), 6, 6, 0);
        InventoryView view = new InventoryView(steve, new CraftingInventory()); view.setItem(10, marked(DIAMOND, 7, 3, 0));
        // Half of 7 diamonds with 3 spawned: the cursor takes 4 and none of the marks, while the
        // slot keeps 3, all of them spawned.
        call(new InventoryClickEvent(view, 10, InventoryAction.PICKUP_HALF, true)); assertCounts(steve.getItemOnCursor(), 4, 0, 0); assertCounts(view.getItem(10), 3, 3, 0);
        // PLACE_ONE moves one diamond from a fully spawned cursor of 4, so the slot goes to 4 of 4
        // spawned and the cursor to 3 of 3.
        steve.setItemOnCursor(marked(DIAMOND, 4, 4, 0)); call(new InventoryClickEvent(view, 10, InventoryAction.PLACE_ONE, true)); assertCounts(view.getItem(10), 4, 4, 0); assertCounts(steve.getItemOnCursor(), 3, 3, 0);
        ItemStack old = marked(DIAMOND, 5, 3, 0); view.setItem(12, new ItemStack(DIAMOND, 1));
        call(new InventoryDragEvent(view, old, Map.of(11, new ItemStack(DIAMOND, 2), 12, new ItemStack(DIAMOND, 3))));
        // The server would apply the drag after the event. The test does it with clones of the old
        // cursor, each still carrying its mark of 3, so the tick has to share those 3 out again.
        view.setItem(11, old.clone()); view.getItem(11).setAmount(2); view.setItem(12, old.clone()); view.getItem(12).setAmount(3); steve.setItemOnCursor(old.clone()); steve.getItemOnCursor().setAmount(1);
        // After the tick the 3 spawned units sit as 0 in slot 11, 2 in slot 12 and 1 on the
        // cursor, adding up to the 3 the cursor held before the drag.
        server.tick(); assertCounts(view.getItem(11), 2, 0, 0); assertCounts(view.getItem(12), 3, 2, 0); assertCounts(steve.getItemOnCursor(), 1, 1, 0);
    }

    @Test void aMarkedStackIsRedrawnOnTheTickAfterItIsPlacedOrUsed() {
        // The amount is lowered after the place event, as the server uses up an item. The tick
        // then redraws both the count and the lore from 3 to 2.
        ItemStack hand = marked(STONE, 3, 3, 0); inv().setItem(0, hand); place(0, hand); hand.setAmount(2);
        server.tick(); assertCounts(inv().getItem(0), 2, 2, 0); assertEquals(List.of("§c2 spawned by an op"), lore(inv().getItem(0)));
        // After an interaction the stack drops to 1, and the lore switches to its single form with
        // no count.
        call(new PlayerInteractEvent(steve, hand, null, null)); hand.setAmount(1);
        server.tick(); assertEquals(List.of("§cSpawned by an op"), lore(inv().getItem(0)));
    }

    @Test void loreUsesTheSingleFormsAndReplacesOnlyThePluginsOwnOldLines() {
        // Sharp is lore the plugin did not write, and the red count line is the plugin's own.
        // After a creative drop of the single sword, the old count line is replaced by the single
        // form and Sharp is kept.
        ItemStack sword = marked(DIAMOND_SWORD, 1, 0, 1); ItemMeta meta = sword.getItemMeta(); meta.setLore(List.of("Sharp", "§c3 spawned by an op")); sword.setItemMeta(meta);
        steve.setGameMode(GameMode.CREATIVE); Item drop = new Item(spot, sword); call(new PlayerDropItemEvent(steve, drop));
        assertEquals(List.of("Sharp", "§cSpawned by an op"), lore(drop.getItemStack()));
        // A cheatcrafted stack of 1 gets the single cheatcrafted form.
        Item egg = new Item(spot, new ItemStack(EGG, 1)); call(new EntityDropItemEvent(commandSpawned(new Entity(spot)), egg));
        assertEquals(List.of("§6Crafted using spawned items"), lore(egg.getItemStack()));
    }
}
