/*
 * Checks the rules the jobs depend on: how long the command and spawn-egg windows stay open and
 * whom they apply to, when the placed-block file is written, and the branches of crafting,
 * smelting, block records and pickups. The tests see the plugin only through item lore and
 * persistent data, mob origin keys, and the properties file that the base class reads.
 */
package nl.elviren.spawnprovenance;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockCookEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: the windows, the deferred save, and the branches of crafting, blocks and pickups. */
class PluginRulesTest extends PluginTestBase {
    /**
     * Fires an item spawn for one plain diamond. Whether it got a lore line shows whether a window
     * was open at that moment.
     */
    Item spawnItem() { Item item = new Item(spot, new ItemStack(DIAMOND, 1)); call(new ItemSpawnEvent(item)); return item; }

    @Test void theAdminWindowOpensForListedCommandsOfOpsAndTheConsoleAndClosesAfterOneTick() {
        // Steve is not an op, so his /give opens nothing, and the console's say with give only as
        // an argument opens nothing either. The console's summon opens a window that marks the
        // next item and is gone after one tick, which gives lore sizes 0, 1 and 0.
        server.dispatchCommand(steve, "/give Steve diamond"); server.dispatchCommand(consoleSender, "say give"); Item notOpened = spawnItem();
        server.dispatchCommand(consoleSender, "summon cow"); Item opened = spawnItem(); server.tick(); Item closed = spawnItem();
        assertEquals(List.of(0, 1, 0), List.of(notOpened, opened, closed).stream().map(i -> lore(i.getItemStack()).size()).toList());
    }

    @Test void aSpawnEggMobCountsOnlyWithin3BlocksAnd3TicksOfACreativeClick() {
        Player alex = new Player("Alex", spot); alex.setGameMode(GameMode.CREATIVE);
        Block ground = world.getBlockAt(0, 63, 0); ItemStack egg = new ItemStack(COW_SPAWN_EGG, 1);
        // Steve is in survival mode, so his egg click leaves the mob unmarked.
        call(new PlayerInteractEvent(steve, egg, ground, BlockFace.UP)); Entity survival = eggMob(0.5);
        // Each of Alex's creative clicks is followed by one mob. Three ticks later at x 3.5 still
        // counts, 4 ticks later is too late, and at once at x 3.6 is too far.
        call(new PlayerInteractEvent(alex, egg, ground, BlockFace.UP)); ticks(3); Entity inTime = eggMob(3.5);
        call(new PlayerInteractEvent(alex, egg, ground, BlockFace.UP)); ticks(4); Entity late = eggMob(0.5);
        call(new PlayerInteractEvent(alex, egg, ground, BlockFace.UP)); Entity far = eggMob(3.6);
        // The list order differs from the order of spawning, with the survival mob last.
        assertEquals(List.of("SPAWNED", "NONE", "NONE", "NONE"), List.of(origin(inTime), origin(late), origin(far), origin(survival)));
    }
    Entity eggMob(double x) { Entity mob = new Entity(new Location(world, x, 64.5, 0.5)); call(new CreatureSpawnEvent(mob, CreatureSpawnEvent.SpawnReason.SPAWNER_EGG)); return mob; }

    @Test void placedBlocksAreSavedOnce100TicksPassWithoutANewChange() {
        File saved = new File(plugins, "SpawnProvenance/placed-blocks.properties");
        // The first place at tick 0 would be saved at tick 100, but the second place at tick 60
        // restarts the wait. So after 99 more ticks, at tick 159, no file exists, and it appears
        // at tick 160.
        place(0, marked(STONE, 1, 1, 0)); ticks(60); place(1, marked(STONE, 1, 1, 0)); ticks(99);
        assertFalse(saved.exists()); server.tick(); assertTrue(saved.exists());
    }

    @Test void partlyMarkedIngredientsGivePlainResultsAndACreativeViewerSpawnedOnes() {
        // Only 3 of 4 planks are spawned, so the result is plain: the 4 cheatcrafted already on it
        // are cleared and it carries no lore.
        CraftingInventory grid = new CraftingInventory(); grid.setItem(1, marked(OAK_PLANKS, 4, 3, 0)); grid.setResult(marked(STICK, 4, 0, 4));
        call(new PrepareItemCraftEvent(grid)); assertCounts(grid.getResult(), 4, 0, 0); assertEquals(List.of(), lore(grid.getResult()));
        // Smelting ore with 3 of 4 spawned likewise gives a plain ingot.
        BlockCookEvent cook = new BlockCookEvent(marked(IRON_ORE, 4, 3, 0), new ItemStack(IRON_INGOT, 1)); call(cook); assertCounts(cook.getResult(), 1, 0, 0);
        // With a creative player viewing the grid, the same partly marked craft gives 4 spawned
        // sticks.
        steve.setGameMode(GameMode.CREATIVE); grid.getViewers().add(steve); call(new PrepareItemCraftEvent(grid)); assertCounts(grid.getResult(), 4, 4, 0);
    }

    @Test void blockRecordsFollowDropsPlantingGrowthSpreadAndTrees() {
        // Spawned stone that drops another type, dirt, gives a cheatcrafted drop. A plain stone
        // placed over a marked one replaces its record, so breaking it gives plain stone.
        assertCounts(breakBlock(place(0, marked(STONE, 1, 1, 0)), DIRT), 1, 0, 1);
        place(1, marked(STONE, 1, 1, 0)); assertCounts(breakBlock(place(1, new ItemStack(STONE, 5)), STONE), 1, 0, 0);
        // Seeds planted as a wheat block, cane grown above spawned cane and grass spread onto dirt
        // all record CHEATCRAFTED. A tree grown from a spawned sapling records its log as
        // CHEATCRAFTED while the sapling's spot reads NONE.
        Block wheat = world.getBlockAt(2, 64, 0); wheat.setType(WHEAT); call(new org.bukkit.event.block.BlockPlaceEvent(wheat, marked(WHEAT_SEEDS, 1, 1, 0), steve));
        Block cane = place(3, marked(SUGAR_CANE, 1, 1, 0)).getRelative(BlockFace.UP); call(new BlockGrowEvent(cane, new BlockState(cane, SUGAR_CANE)));
        Block grass = place(5, marked(GRASS_BLOCK, 1, 1, 0)), dirt = world.getBlockAt(6, 64, 0); call(new BlockSpreadEvent(dirt, grass, new BlockState(dirt, GRASS_BLOCK)));
        Block sapling = place(8, marked(OAK_SAPLING, 1, 1, 0)), log = sapling.getRelative(BlockFace.UP); call(new StructureGrowEvent(sapling.getLocation(), List.of(new BlockState(log, OAK_LOG))));
        // Each record() call waits another 100 ticks before reading the file.
        assertEquals(List.of("CHEATCRAFTED", "CHEATCRAFTED", "CHEATCRAFTED", "NONE", "CHEATCRAFTED"), List.of(record(wheat), record(cane), record(dirt), record(sapling), record(log)));
    }

    @Test void aPickupThatMergesEverythingRemovesTheItemAndOneThatMergesNothingGoesAhead() {
        // One plain stone in slot 0 can take all 3 spawned stones, while the dirt finds no dirt
        // stack to join.
        steve.getInventory().setItem(0, new ItemStack(STONE, 1)); Item all = new Item(spot, marked(STONE, 3, 3, 0)), none = new Item(spot, marked(DIRT, 3, 3, 0));
        EntityPickupItemEvent merged = new EntityPickupItemEvent(steve, all), normal = new EntityPickupItemEvent(steve, none); call(merged); call(normal);
        // Merging everything kills the ground item and leaves 4 with 3 spawned. The dirt pickup is
        // not cancelled, so the server's own pickup goes ahead.
        assertTrue(all.isDead()); assertCounts(steve.getInventory().getItem(0), 4, 3, 0); assertFalse(normal.isCancelled());
    }
}
