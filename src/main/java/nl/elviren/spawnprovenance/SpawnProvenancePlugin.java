/*
 * Tags items and mobs created by operator commands or creative mode as "spawned", and things made
 * from them as "cheatcrafted", keeping a per-stack count of each in the item's persistent data and
 * showing it as lore lines. Event handlers mark new items, merge and split stacks by hand so
 * counts follow the units that move, and pass taint on through crafting, smelting, anvils,
 * smithing, trades, mob drops and breeding. Placed blocks and what grows or flows out of them are
 * tracked in a map keyed by world and position. That map is saved to a properties file a while
 * after changes stop, and again on disable. A repeating task every tick closes the admin command
 * window, drops expired spawn-egg windows and runs the delayed save.
 */
package nl.elviren.spawnprovenance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockCookEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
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
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A stack of N units holds a spawned count S and a cheatcrafted count C with S + C ≤ N; the other
 * N − S − C units are unmarked and are always the first to leave when units are taken from the
 * stack.
 */
public final class SpawnProvenancePlugin extends JavaPlugin implements Listener {
    private NamespacedKey spawnedKey;
    private NamespacedKey craftedKey;
    /**
     * Mobs keep their origin under these two keys as a flag value of 1, not as a count.
     */
    private NamespacedKey spawnedMobKey;
    private NamespacedKey craftedMobKey;
    private String spawnedTooltip;
    private String craftedTooltip;
    private String spawnedTooltipSingle;
    private String craftedTooltipSingle;
    /**
     * Lower-cased first words of the console or operator commands that open an admin creation
     * window; rebuilt on every config reload.
     */
    private Set<String> creationCommands;
    /**
     * True from the first matching command until the next server tick, while inventory gains and
     * item entity spawns are marked as spawned.
     */
    private boolean adminCreationWindow;
    private int tickTaskId = -1;
    /**
     * Inventory contents of online players, taken when a window opens and compared on the next
     * tick to find what the command added.
     */
    private final Map<UUID, ItemStack[]> commandSnapshots = new HashMap<>();
    /**
     * Keys come from blockKey; only SPAWNED or CHEATCRAFTED are stored by handlers, though values
     * read back from the file are taken as they parse.
     */
    private final Map<String, Origin> placedBlocks = new HashMap<>();
    /**
     * Used only to pick the origin given to command-spawned mobs and to offspring.
     */
    private final ProvenanceEngine engine = new ProvenanceEngine();
    private File placedBlocksFile;
    /**
     * Set with nextPlacedBlocksSaveTick by markPlacedBlocksDirty; the tick task saves once the
     * current tick reaches that value.
     */
    private boolean placedBlocksDirty;
    private long nextPlacedBlocksSaveTick;

    /**
     * Short-lived target points of creative spawn-egg clicks, matched against SPAWNER_EGG creature
     * spawns.
     */
    private final List<CreativeSpawnWindow> creativeSpawnWindows = new ArrayList<>();

    @Override public void onEnable() {
        // The config is loaded before anything reads the tooltip strings or the command set.
        saveDefaultConfig(); reloadLocalConfig();
        spawnedKey = new NamespacedKey(this, "spawned_count"); craftedKey = new NamespacedKey(this, "cheatcrafted_count");
        spawnedMobKey = new NamespacedKey(this, "spawned_mob"); craftedMobKey = new NamespacedKey(this, "cheatcrafted_mob");
        placedBlocksFile = new File(getDataFolder(), "placed-blocks.properties");
        // Block records are loaded before events are registered, so the first block events already
        // see the saved records.
        loadPlacedBlocks();
        Bukkit.getPluginManager().registerEvents(this, this);
        // Runs onServerTick every tick starting one tick from now; the id is kept so onDisable can
        // cancel it.
        tickTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, this::onServerTick, 1L, 1L); getLogger().info("SpawnProvenance 1.1.5 enabled.");
    }

    private void reloadLocalConfig() {
        reloadConfig();
        spawnedTooltip = getConfig().getString("spawned-tooltip", "§c{count} spawned by an op");
        craftedTooltip = getConfig().getString("crafted-tooltip", "§6{count} crafted using spawned items");
        spawnedTooltipSingle = getConfig().getString("spawned-tooltip-single", "§cSpawned by an op");
        craftedTooltipSingle = getConfig().getString("crafted-tooltip-single", "§6Crafted using spawned items");
        creationCommands = new HashSet<>();
        // Matching in beginAdminWindow lower-cases the command word, so entries are lower-cased
        // here to match however they are written in the config.
        for (String c : getConfig().getStringList("admin-creation-commands")) creationCommands.add(c.toLowerCase(Locale.ROOT));
    }

    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
        // "reload" is served to any sender; "inspect" only to players, reporting the main-hand
        // stack's amount and both counts; anything else returns false.
        if (a.length == 1 && a[0].equalsIgnoreCase("reload")) { reloadLocalConfig(); sender.sendMessage("§aSpawnProvenance configuration reloaded."); return true; }
        if (a.length == 1 && a[0].equalsIgnoreCase("inspect") && sender instanceof Player p) {
            ItemStack item = p.getInventory().getItemInMainHand(); sender.sendMessage("§7Amount: §f" + item.getAmount() + "§7, spawned: §c" + spawned(item) + "§7, cheatcrafted: §6" + crafted(item)); return true;
        }
        return false;
    }

    /**
     * Only operators' commands can open a window; the leading slash is removed so the first word
     * compares like a console command.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onPlayerCommand(PlayerCommandPreprocessEvent e) { if (!e.getPlayer().isOp()) return; String m = e.getMessage(); if (m.startsWith("/")) m = m.substring(1); beginAdminWindow(m); }
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onServerCommand(ServerCommandEvent e) { beginAdminWindow(e.getCommand()); }

    private void beginAdminWindow(String message) {
        // Only the first word counts; for example "Give Steve dirt 32" becomes "give". Empty input
        // gives an empty word.
        String base = message.trim().split("\\s+", 2)[0].toLowerCase(Locale.ROOT);
        if (!creationCommands.contains(base)) return;
        // Snapshots are taken only by the first command of a window, so several commands in one
        // tick are all measured against the state before the first.
        if (!adminCreationWindow) { commandSnapshots.clear(); for (Player p : Bukkit.getOnlinePlayers()) commandSnapshots.put(p.getUniqueId(), cloneContents(p.getInventory().getContents())); }
        adminCreationWindow = true;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onSpawn(ItemSpawnEvent e) {
        // Every item entity that appears while the window is open counts as created, so the whole
        // stack is marked spawned.
        if (!adminCreationWindow) return; ItemStack stack = e.getEntity().getItemStack(); setCounts(stack, stack.getAmount(), 0); e.getEntity().setItemStack(stack);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onCreatureSpawn(CreatureSpawnEvent e) {
        // Spawns from commands, and spawn-egg spawns matching a recent creative click, both take
        // the engine's admin-creation origin.
        if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.COMMAND) {
            setEntityOrigin(e.getEntity(), engine.directAdminCreation());
        } else if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER_EGG && matchesCreativeSpawnWindow(e.getEntity())) {
            setEntityOrigin(e.getEntity(), engine.directAdminCreation());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onProvenanceItemUse(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        // Using a counted item can change its amount, so the counts are clamped and the lore
        // redrawn one tick later.
        if (isEmpty(item) || !hasProvenance(item)) return;
        scheduleInventoryRefresh(e.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onCreativeSpawnEgg(PlayerInteractEvent e) {
        if (e.getPlayer().getGameMode() != GameMode.CREATIVE) return;
        ItemStack hand = e.getItem();
        if (isEmpty(hand) || !hand.getType().name().endsWith("_SPAWN_EGG")) return;
        Block b = e.getClickedBlock();
        if (b == null) return;
        // The egg's mob appears in the block next to the clicked face; the point is that block's
        // centre.
        Location target = b.getRelative(e.getBlockFace()).getLocation().add(0.5, 0.5, 0.5);
        // The window lasts three ticks; matchesCreativeSpawnWindow or the tick task drops it after
        // that.
        creativeSpawnWindows.add(new CreativeSpawnWindow(target, Bukkit.getCurrentTick() + 3L));
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onCreativeInventory(InventoryCreativeEvent e) {
        // Anything picked or set through the creative inventory is marked fully spawned, both on
        // the cursor and in the slot.
        if (!(e.getWhoClicked() instanceof Player p) || p.getGameMode() != GameMode.CREATIVE) return;
        ItemStack cursor = e.getCursor();
        if (!isEmpty(cursor)) { setCounts(cursor, cursor.getAmount(), 0); e.setCursor(cursor); }
        ItemStack current = e.getCurrentItem();
        if (!isEmpty(current)) { setCounts(current, current.getAmount(), 0); e.setCurrentItem(current); }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onCreativeDrop(PlayerDropItemEvent e) {
        // A stack dropped by a creative player is marked fully spawned on its item entity.
        if (e.getPlayer().getGameMode() != GameMode.CREATIVE) return; ItemStack stack = e.getItemDrop().getItemStack(); setCounts(stack, stack.getAmount(), 0); e.getItemDrop().setItemStack(stack);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onCreativeBucket(PlayerBucketEmptyEvent e) {
        if (e.getPlayer().getGameMode() != GameMode.CREATIVE) return;
        // The fluid lands in the block next to the clicked face, and that block is recorded as
        // spawned.
        Block b = e.getBlockClicked().getRelative(e.getBlockFace()); placedBlocks.put(blockKey(b), Origin.SPAWNED); markPlacedBlocksDirty();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onEntityBreed(EntityBreedEvent e) {
        // Offspring are marked if either parent has an origin; the parents' origin kinds do not
        // change what is derived.
        Origin motherOrigin = entityOrigin(e.getMother()), fatherOrigin = entityOrigin(e.getFather()); if (motherOrigin == Origin.NONE && fatherOrigin == Origin.NONE) return;
        setEntityOrigin(e.getEntity(), engine.derive(Origin.SPAWNED));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onEntityTransform(EntityTransformEvent e) {
        // Each resulting entity keeps the same origin, unchanged, as the one that transformed.
        Origin o = entityOrigin(e.getEntity()); if (o == Origin.NONE) return; for (Entity c : e.getTransformedEntities()) setEntityOrigin(c, o);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onSlimeSplit(SlimeSplitEvent e) {
        // Each child slime gets the origin the engine derives from the parent's origin.
        if (entityOrigin(e.getEntity()) == Origin.NONE) return; for (Entity c : e.getSlimes()) setEntityOrigin(c, engine.derive(entityOrigin(e.getEntity())));
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onEntityProductDrop(EntityDropItemEvent e) {
        // Items a tracked mob drops on its own are marked fully cheatcrafted, whatever the mob's
        // origin.
        if (entityOrigin(e.getEntity()) == Origin.NONE) return; ItemStack stack = e.getItemDrop().getItemStack(); setCounts(stack, 0, stack.getAmount()); e.getItemDrop().setItemStack(stack);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onInteractEntity(PlayerInteractEntityEvent e) {
        // Only a bucket, bowl or glass bottle in the hand used for the click can take a product
        // from a tracked mob.
        if (entityOrigin(e.getRightClicked()) == Origin.NONE) return; ItemStack t = e.getHand() == EquipmentSlot.HAND ? e.getPlayer().getInventory().getItemInMainHand() : e.getPlayer().getInventory().getItemInOffHand();
        if (isEmpty(t)) return; String n = t.getType().name(); if (!(n.equals("BUCKET") || n.equals("BOWL") || n.equals("GLASS_BOTTLE"))) return;
        // The product reaches the inventory after the event, so the inventory is copied now and
        // compared one tick later.
        Player p = e.getPlayer(); ItemStack[] before = cloneContents(p.getInventory().getContents()); Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> { markNewEntityProducts(p, before); p.updateInventory(); }, 1L);
    }

    @EventHandler(priority = EventPriority.HIGHEST) public void onEntityDeath(EntityDeathEvent e) {
        // Death drops of a spawned mob are marked spawned; drops of any other tracked mob are
        // marked cheatcrafted.
        Origin o = entityOrigin(e.getEntity()); if (o == Origin.NONE) return; for (ItemStack d : e.getDrops()) { if (isEmpty(d)) continue; if (o == Origin.SPAWNED) setCounts(d, d.getAmount(), 0); else setCounts(d, 0, d.getAmount()); }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onPrepareCraft(PrepareItemCraftEvent e) {
        CraftingInventory inv = e.getInventory(); ItemStack result = inv.getResult(); if (isEmpty(result)) return;
        // A creative viewer makes the result fully spawned; otherwise a fully marked ingredient
        // makes it fully cheatcrafted; otherwise any counts on the result are removed so it shows
        // as clean.
        if (hasCreativeViewer(inv)) { ItemStack c = result.clone(); setCounts(c, c.getAmount(), 0); inv.setResult(c); }
        else if (nextCraftUsesTainted(inv.getMatrix())) { ItemStack c = result.clone(); setCounts(c, 0, c.getAmount()); inv.setResult(c); }
        else { clearCounts(result); inv.setResult(result); }
    }

    /**
     * Unlike crafting, a smithing result that meets neither condition is left as the event gives
     * it.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onPrepareSmithing(PrepareSmithingEvent e) {
        SmithingInventory inv = e.getInventory(); ItemStack result = e.getResult(); if (isEmpty(result)) return;
        // Template, equipment and mineral inputs are checked like a crafting matrix.
        ItemStack[] m = {inv.getInputTemplate(), inv.getInputEquipment(), inv.getInputMineral()};
        if (hasCreativeViewer(inv)) { ItemStack c = result.clone(); setCounts(c, c.getAmount(), 0); e.setResult(c); }
        else if (nextCraftUsesTainted(m)) { ItemStack c = result.clone(); setCounts(c, 0, c.getAmount()); e.setResult(c); }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onPrepareAnvil(PrepareAnvilEvent e) {
        // Either anvil input taints the result only when every unit in that input is marked.
        ItemStack result = e.getResult(); if (isEmpty(result)) return; AnvilInventory inv = e.getInventory(); ItemStack a = inv.getFirstItem(), b = inv.getSecondItem();
        if (hasCreativeViewer(inv)) { ItemStack c = result.clone(); setCounts(c, c.getAmount(), 0); e.setResult(c); }
        else if (nextUnitTainted(a) || nextUnitTainted(b)) { ItemStack c = result.clone(); setCounts(c, 0, c.getAmount()); e.setResult(c); }
    }

    /**
     * Creative placement is recorded as spawned; otherwise the block takes the kind of the next
     * unit in the hand, which is NONE whenever any unit is unmarked.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onBlockPlace(BlockPlaceEvent e) {
        ItemStack hand = e.getItemInHand(); Origin o = e.getPlayer().getGameMode() == GameMode.CREATIVE ? Origin.SPAWNED : nextUnitKind(hand);
        // Seeds, saplings and other planting items are recorded as cheatcrafted even when the
        // planted unit was spawned.
        if (e.getPlayer().getGameMode() != GameMode.CREATIVE && o != Origin.NONE && isPlantingMaterial(hand.getType(), e.getBlockPlaced().getType())) o = Origin.CHEATCRAFTED;
        // A NONE result removes any older record at that position, so a clean block placed where a
        // tracked one stood is not tainted.
        String key = blockKey(e.getBlockPlaced()); if (o == Origin.NONE) placedBlocks.remove(key); else placedBlocks.put(key, o); markPlacedBlocksDirty();
        // The hand stack shrinks after placement, so the counts are clamped to the new amount a
        // tick later.
        scheduleInventoryRefresh(e.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onBlockGrow(BlockGrowEvent e) {
        // The origin is looked up from the block below or a neighbour of a related material; the
        // grown block itself is always recorded as cheatcrafted.
        Origin o = findGrowthOrigin(e.getBlock(), e.getNewState().getType());
        if (o == Origin.NONE) return;
        placedBlocks.put(blockKey(e.getBlock()), Origin.CHEATCRAFTED);
        markPlacedBlocksDirty();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onBlockSpread(BlockSpreadEvent e) {
        // The source block's own record is used first, and growth neighbours only when it has
        // none.
        Origin o = placedBlocks.getOrDefault(blockKey(e.getSource()), Origin.NONE);
        if (o == Origin.NONE) o = findGrowthOrigin(e.getSource(), e.getNewState().getType());
        if (o == Origin.NONE) return;
        placedBlocks.put(blockKey(e.getBlock()), Origin.CHEATCRAFTED);
        markPlacedBlocksDirty();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onFluidSpread(BlockFromToEvent e) {
        // Liquid flowing from a tracked block marks the destination block cheatcrafted.
        Origin o = placedBlocks.getOrDefault(blockKey(e.getBlock()), Origin.NONE); if (o == Origin.NONE) return; placedBlocks.put(blockKey(e.getToBlock()), Origin.CHEATCRAFTED); markPlacedBlocksDirty();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onStructureGrow(StructureGrowEvent e) {
        // The 3x3 area at the growth location's level is cleared of records; if any of them was
        // tracked, every block of the new structure is recorded as cheatcrafted.
        Origin o = removeNearbySaplingOrigins(e.getLocation().getBlock()); if (o == Origin.NONE) return;
        for (BlockState s : e.getBlocks()) placedBlocks.put(blockKey(s.getBlock()), Origin.CHEATCRAFTED); markPlacedBlocksDirty();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onBlockDrop(BlockDropItemEvent e) {
        // The record is removed whether or not a drop is marked, so a broken position starts
        // clean.
        Origin o = placedBlocks.remove(blockKey(e.getBlock())); if (o == null || o == Origin.NONE) return; boolean applied = false;
        // Only the first drop whose type matches the broken block takes the block's full origin;
        // other drops stay as they are.
        for (Item item : e.getItems()) { ItemStack s = item.getItemStack(); if (!applied && s.getType() == e.getBlockState().getType()) { applyKind(s, o, s.getAmount()); item.setItemStack(s); applied = true; } }
        // When no drop matches the block's type, every drop is treated as a product and marked
        // fully cheatcrafted.
        if (!applied) for (Item item : e.getItems()) { ItemStack s = item.getItemStack(); setCounts(s, 0, s.getAmount()); item.setItemStack(s); }
        markPlacedBlocksDirty();
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onCook(BlockCookEvent e) {
        // Only a fully marked source unit taints the cooked result.
        if (!nextUnitTainted(e.getSource())) return; ItemStack c = e.getResult().clone(); setCounts(c, 0, c.getAmount()); e.setResult(c);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onPickup(EntityPickupItemEvent e) {
        if (!(e.getEntity() instanceof Player p)) return; Item item = e.getItem(); ItemStack stack = item.getItemStack();
        // Plain stacks are left to normal pickup.
        if (!hasProvenance(stack)) return;
        // Merging happens only into existing matching stacks. If nothing could merge, leftover
        // equals before and normal pickup goes on, which can then fill an empty slot.
        int before = stack.getAmount(); int leftover = mergeIntoInventory(p.getInventory(), stack); if (leftover == before) return;
        // The normal pickup is cancelled so the merged units are not added twice; whatever did not
        // fit stays on the ground with its remaining counts.
        e.setCancelled(true); if (leftover <= 0) item.remove(); else { stack.setAmount(leftover); clampAndDecorate(stack); item.setItemStack(stack); }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true) public void onInventoryClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player p) {
            // Raw slot 2 of anvil and merchant views, 0 of crafting and 3 of smithing views are
            // the result slots; a creative player taking from them gets a fully spawned result.
            boolean creativeClear = p.getGameMode() == GameMode.CREATIVE && e.getRawSlot() >= 0 && ((e.getInventory() instanceof AnvilInventory && e.getRawSlot() == 2) || (e.getInventory() instanceof MerchantInventory && e.getRawSlot() == 2) || (e.getInventory() instanceof CraftingInventory && e.getRawSlot() == 0) || (e.getInventory() instanceof SmithingInventory && e.getRawSlot() == 3));
            if (creativeClear && !isEmpty(e.getCurrentItem())) { ItemStack c = e.getCurrentItem().clone(); setCounts(c, c.getAmount(), 0); e.setCurrentItem(c); }
        }
        // The anvil inputs are checked again at click time, because they may have changed since
        // the result was prepared.
        if (e.getInventory() instanceof AnvilInventory inv && e.getRawSlot() == 2 && (nextUnitTainted(inv.getFirstItem()) || nextUnitTainted(inv.getSecondItem()))) {
            ItemStack r = e.getCurrentItem(); if (!isEmpty(r)) { ItemStack c = r.clone(); setCounts(c, 0, c.getAmount()); e.setCurrentItem(c); }
        }
        // Trades with a tracked mob give a fully cheatcrafted result.
        if (e.getInventory() instanceof MerchantInventory inv && e.getRawSlot() == 2 && inv.getMerchant() instanceof Entity mob && entityOrigin(mob) != Origin.NONE) {
            ItemStack r = e.getCurrentItem(); if (!isEmpty(r)) { ItemStack c = r.clone(); setCounts(c, 0, c.getAmount()); e.setCurrentItem(c); }
        }

        InventoryAction action = e.getAction(); ItemStack cursor = e.getCursor(); ItemStack current = e.getCurrentItem();
        // A right-click pickup of a counted stack is done by hand so the counts split with the
        // units.
        if (action == InventoryAction.PICKUP_HALF && isEmpty(cursor) && !isEmpty(current) && hasProvenance(current)) {
            // The cursor gets the larger half: from 5 units it takes (5 + 1) / 2 = 3. With 2
            // spawned and 3 unmarked, the 3 taken are all unmarked, so the cursor gets no counts
            // and the 2 left keep both spawned counts.
            int take = (current.getAmount() + 1) / 2; ItemStack picked = current.clone(); ProvenanceCounts counts = takeFromFront(current, take);
            picked.setAmount(take); setCounts(picked, counts.spawned(), counts.cheatcrafted()); int remaining = current.getAmount() - take;
            if (remaining <= 0) e.setCurrentItem(null); else { current.setAmount(remaining); clampAndDecorate(current); e.setCurrentItem(current); }
            // The click is cancelled after being done by hand, so the client view is resent on the
            // next tick.
            e.setCursor(picked); e.setCancelled(true); syncNextTick(e); return;
        }
        // Cursor placement onto a stack is handled only when the two stacks are the same item
        // apart from counts and at least one side has counts.
        if (isEmpty(cursor) || isEmpty(current) || !sameBaseItem(cursor, current)) return;
        if (!hasProvenance(cursor) && !hasProvenance(current)) return;
        // With no room left on the target, the normal swap or no-op is not touched.
        int space = current.getMaxStackSize() - current.getAmount(); if (space <= 0) return;
        // A right-click counts as PLACE_ONE, and a SWAP_WITH_CURSOR right-click also moves one;
        // other placements move as many as fit. Any other action is left alone.
        int requested; if (action == InventoryAction.PLACE_ONE) requested = 1; else if (action == InventoryAction.PLACE_ALL || action == InventoryAction.PLACE_SOME) requested = Math.min(space, cursor.getAmount()); else if (action == InventoryAction.SWAP_WITH_CURSOR) requested = e.isRightClick() ? 1 : Math.min(space, cursor.getAmount()); else return;
        // Example: target 60 of 64, cursor 10, PLACE_ALL gives space 4, requested 4, move 4,
        // leaving 6 on the cursor.
        int move = Math.min(requested, Math.min(space, cursor.getAmount())); if (move <= 0) return;
        // Counts leave the cursor unmarked-first and are added to the target's own counts;
        // setCounts then caps them at the new amount.
        e.setCancelled(true); ProvenanceCounts taken = takeFromFront(cursor, move); current.setAmount(current.getAmount() + move); setCounts(current, spawned(current) + taken.spawned(), crafted(current) + taken.cheatcrafted());
        // An emptied cursor is set to null rather than left as a zero-amount stack.
        int remainingCursor = cursor.getAmount() - move; if (remainingCursor <= 0) e.setCursor(null); else { cursor.setAmount(remainingCursor); clampAndDecorate(cursor); e.setCursor(cursor); } e.setCurrentItem(current); syncNextTick(e);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onInventoryDrag(InventoryDragEvent e) {
        // Dragging a stack without counts needs no handling.
        ItemStack oldCursor = e.getOldCursor(); if (isEmpty(oldCursor) || !hasProvenance(oldCursor)) return;
        if (!(e.getWhoClicked() instanceof Player p)) return;
        ItemStack oldStack = oldCursor.clone(); List<DragPlacement> placements = new ArrayList<>();
        for (Map.Entry<Integer, ItemStack> entry : e.getNewItems().entrySet()) {
            // The view still holds the old slot contents during the event, so the difference from
            // the new contents is how many units the drag adds to that slot.
            int rawSlot = entry.getKey(); ItemStack existing = e.getView().getItem(rawSlot); ItemStack target = entry.getValue();
            int before = isEmpty(existing) ? 0 : existing.getAmount(); int delta = Math.max(0, target.getAmount() - before); if (delta <= 0) continue;
            // The slot's counts before the drag are kept so the dragged counts can be added to
            // them.
            placements.add(new DragPlacement(rawSlot, delta, spawned(existing), crafted(existing)));
        }
        if (placements.isEmpty()) return;
        // The dragged items are in the slots only after the event, so the counts are written one
        // tick later.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
            for (DragPlacement placement : placements) {
                ItemStack item = e.getView().getItem(placement.rawSlot); if (isEmpty(item)) continue;
                // Counts are drawn from a copy of the old cursor in slot order, unmarked units
                // first; its amount is then reduced so later slots draw from what remains.
                ProvenanceCounts taken = takeFromFront(oldStack, Math.min(placement.amount, oldStack.getAmount()));
                setCounts(item, placement.existingSpawned + taken.spawned(), placement.existingCrafted + taken.cheatcrafted());
                e.getView().setItem(placement.rawSlot, item); oldStack.setAmount(Math.max(0, oldStack.getAmount() - placement.amount));
            }
            // Whatever remains on the cursor gets the counts left on the copy, capped at its
            // amount by setCounts.
            ItemStack cursor = p.getItemOnCursor(); if (!isEmpty(cursor)) { setCounts(cursor, spawned(oldStack), crafted(oldStack)); p.setItemOnCursor(cursor); }
            p.updateInventory();
        }, 1L);
    }

    private void syncNextTick(InventoryClickEvent e) { if (e.getWhoClicked() instanceof Player p) Bukkit.getScheduler().scheduleSyncDelayedTask(this, p::updateInventory, 1L); }
    /**
     * True when any ingredient slot is fully marked.
     */
    private boolean nextCraftUsesTainted(ItemStack[] matrix) { for (ItemStack item : matrix) if (nextUnitTainted(item)) return true; return false; }

    /**
     * Taking units uses unmarked ones first, so the next unit is marked only when none are
     * unmarked: 4 units with 1 spawned and 3 cheatcrafted is tainted, 4 units with 1 spawned is
     * not.
     */
    private boolean nextUnitTainted(ItemStack item) { if (isEmpty(item)) return false; int marked = spawned(item) + crafted(item); return Math.max(0, item.getAmount() - marked) == 0 && marked > 0; }

    /**
     * Adds an incoming stack into matching non-empty slots of the player's inventory, moving
     * counts with the units, and returns how many units did not fit; empty slots are never filled
     * here.
     */
    private int mergeIntoInventory(PlayerInventory inv, ItemStack incoming) {
        int remaining = incoming.getAmount();
        for (int slot = 0; slot < inv.getSize() && remaining > 0; slot++) {
            ItemStack target = inv.getItem(slot); if (isEmpty(target) || !sameBaseItem(incoming, target)) continue;
            int room = target.getMaxStackSize() - target.getAmount(); if (room <= 0) continue;
            int move = Math.min(room, remaining);
            // Counts are taken from the incoming stack before its amount drops, so they still fit
            // the full amount.
            ProvenanceCounts taken = takeFromFront(incoming, move);
            target.setAmount(target.getAmount() + move); setCounts(target, spawned(target) + taken.spawned(), crafted(target) + taken.cheatcrafted());
            inv.setItem(slot, target); remaining -= move; incoming.setAmount(remaining);
            // The incoming stack is redrawn only while units remain, since its lore can still be
            // seen.
            if (remaining > 0) clampAndDecorate(incoming);
        }
        return remaining;
    }

    /**
     * Removes the counts of the given number of units, unmarked first, then spawned, then
     * cheatcrafted, and returns what was removed; the stack's amount is left for the caller to
     * change.
     */
    private ProvenanceCounts takeFromFront(ItemStack stack, int amount) {
        int unmarked = Math.max(0, stack.getAmount() - spawned(stack) - crafted(stack));
        // Example: 10 units with 3 spawned and 2 cheatcrafted leave 5 unmarked; taking 7 removes 5
        // unmarked, then 2 spawned and 0 cheatcrafted, returning (2, 0).
        int remove = amount - Math.min(unmarked, amount);
        int spawnedRemoved = Math.min(spawned(stack), remove);
        int craftedRemoved = Math.min(crafted(stack), remove - spawnedRemoved);
        setCounts(stack, spawned(stack) - spawnedRemoved, crafted(stack) - craftedRemoved);
        return new ProvenanceCounts(spawnedRemoved, craftedRemoved);
    }

    /**
     * One tick later, every counted stack in the player's inventory has its counts capped at its
     * amount and its lore redrawn.
     */
    private void scheduleInventoryRefresh(Player player) { Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> { normalizeInventory(player.getInventory()); player.updateInventory(); }, 1L); }

    private void normalizeInventory(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot); if (!isEmpty(item) && hasProvenance(item)) { clampAndDecorate(item); inventory.setItem(slot, item); }
        }
    }

    /**
     * Any open admin window is closed first, then windows whose last tick has passed are dropped.
     */
    private void onServerTick() { finishAdminWindowIfNeeded(); long tick = Bukkit.getCurrentTick(); creativeSpawnWindows.removeIf(window -> window.expiresAtTick < tick);
        // The save waits until the marking tick plus 100; each new mark pushes it back, so steady
        // change keeps putting the save off.
        if (placedBlocksDirty && Bukkit.getCurrentTick() >= nextPlacedBlocksSaveTick) { savePlacedBlocks(); placedBlocksDirty = false; }
    }

    /**
     * Records are written right away here, because the repeating task that would save later is
     * cancelled.
     */
    @Override public void onDisable() { if (tickTaskId >= 0) { Bukkit.getScheduler().cancelTask(tickTaskId); tickTaskId = -1; } adminCreationWindow = false; commandSnapshots.clear(); savePlacedBlocks(); }

    /**
     * Each slot that now holds more of an item than before the command, or a new item, gets the
     * gain added to its spawned count.
     */
    private void finishAdminWindowIfNeeded() {
        if (!adminCreationWindow) return;
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players who came online after the snapshot have no entry and are skipped.
            ItemStack[] before = commandSnapshots.get(player.getUniqueId()); if (before == null) continue;
            ItemStack[] inv = player.getInventory().getContents(); int len = Math.min(before.length, inv.length);
            for (int i = 0; i < len; i++) {
                ItemStack old = before[i], now = inv[i]; if (isEmpty(now)) continue;
                // Example: a slot with 10 plain dirt now holding 42 has gained 32, so its spawned
                // count rises by 32; a slot whose item changed counts its whole amount as gained.
                int gained = (isEmpty(old) || !sameBaseItem(old, now)) ? now.getAmount() : Math.max(0, now.getAmount() - old.getAmount()); if (gained <= 0) continue;
                setCounts(now, Math.min(now.getAmount(), spawned(now) + gained), crafted(now)); player.getInventory().setItem(i, now);
            }
        }
        // The window closes after one pass even if nothing was found, so it never spans more than
        // one tick.
        adminCreationWindow = false; commandSnapshots.clear();
    }

    /**
     * Like the admin window check, but gains from a tracked mob are added to the cheatcrafted
     * count.
     */
    private void markNewEntityProducts(Player player, ItemStack[] before) {
        ItemStack[] now = player.getInventory().getContents(); int len = Math.min(before.length, now.length);
        for (int i = 0; i < len; i++) {
            ItemStack stack = now[i]; if (isEmpty(stack)) continue;
            int old = isEmpty(before[i]) || !sameBaseItem(before[i], stack) ? 0 : before[i].getAmount();
            int delta = Math.max(0, stack.getAmount() - old); if (delta <= 0) continue;
            setCounts(stack, spawned(stack), Math.min(stack.getAmount(), crafted(stack) + delta));
            player.getInventory().setItem(i, stack);
        }
    }

    /**
     * A deep copy, so later changes to the live stacks do not alter the snapshot.
     */
    private ItemStack[] cloneContents(ItemStack[] source) { ItemStack[] copy = new ItemStack[source.length]; for (int i = 0; i < source.length; i++) copy[i] = source[i] == null ? null : source[i].clone(); return copy; }
    /**
     * Two stacks are the same base item when they match apart from amount, counts and this
     * plugin's own lore lines, so stacks with different provenance can still merge.
     */
    private boolean sameBaseItem(ItemStack a, ItemStack b) { if (isEmpty(a) || isEmpty(b) || a.getType() != b.getType()) return false; ItemStack x = a.clone(), y = b.clone(); x.setAmount(1); y.setAmount(1); clearCounts(x); clearCounts(y); return x.isSimilar(y); }
    /**
     * The keys and this plugin's lore lines are removed, while other lore is kept.
     */
    private void clearCounts(ItemStack stack) { if (isEmpty(stack)) return; ItemMeta m = stack.getItemMeta(); m.getPersistentDataContainer().remove(spawnedKey); m.getPersistentDataContainer().remove(craftedKey); stripOwnLore(m); stack.setItemMeta(m); }
    private void setCounts(ItemStack stack, int requestedSpawned, int requestedCrafted) {
        // Counts are clamped to the amount, spawned first: 5 units with 4 spawned and 3
        // cheatcrafted requested become 4 and 1.
        if (isEmpty(stack)) return; int amount = stack.getAmount(); int spawnedCount = Math.max(0, Math.min(requestedSpawned, amount)); int craftedCount = Math.max(0, Math.min(requestedCrafted, amount - spawnedCount));
        ItemMeta meta = stack.getItemMeta(); PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // A zero count removes its key rather than storing 0.
        if (spawnedCount == 0) pdc.remove(spawnedKey); else pdc.set(spawnedKey, PersistentDataType.INTEGER, spawnedCount);
        if (craftedCount == 0) pdc.remove(craftedKey); else pdc.set(craftedKey, PersistentDataType.INTEGER, craftedCount);
        // Old provenance lines are stripped and the new ones appended after any other lore.
        stripOwnLore(meta); List<String> lore = meta.hasLore() && meta.getLore() != null ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        // The single-unit text is used only for a one-unit stack whose one unit is spawned;
        // otherwise the count replaces {count}.
        if (spawnedCount > 0) lore.add(spawnedCount == 1 && amount == 1 ? spawnedTooltipSingle : spawnedTooltip.replace("{count}", Integer.toString(spawnedCount)));
        if (craftedCount > 0) lore.add(craftedCount == 1 && amount == 1 ? craftedTooltipSingle : craftedTooltip.replace("{count}", Integer.toString(craftedCount)));
        // An empty list sets the lore to null so the item shows no empty lore.
        meta.setLore(lore.isEmpty() ? null : lore); stack.setItemMeta(meta);
    }
    /**
     * Rewrites the current counts, which caps them at the current amount and redraws the lore.
     */
    private void clampAndDecorate(ItemStack stack) { setCounts(stack, spawned(stack), crafted(stack)); }
    /**
     * Recognises the default provenance lines in either color, with or without a count, so they
     * can be stripped after the config text changes.
     */
    private static final Pattern OWN_LORE = Pattern.compile("^§[c6](?:\\d+ )?(?:[Ss]pawned by an op|[Cc]rafted using spawned items)$");
    /**
     * A line is removed when it matches the default form, the configured tooltips with any count,
     * or the configured single-unit texts exactly.
     */
    private void stripOwnLore(ItemMeta meta) { if (!meta.hasLore() || meta.getLore() == null) return; List<String> lore = new ArrayList<>(meta.getLore()); lore.removeIf(line -> line != null && (OWN_LORE.matcher(line).matches() || isTooltip(line, spawnedTooltip) || isTooltip(line, craftedTooltip) || line.equals(spawnedTooltipSingle) || line.equals(craftedTooltipSingle))); meta.setLore(lore.isEmpty() ? null : lore); }
    /**
     * Matches a line drawn from a configured tooltip, {count} standing for any count.
     */
    private static boolean isTooltip(String line, String tooltip) { return line.matches(Pattern.quote(tooltip).replace("{count}", "\\E\\d+\\Q")); }

    private int spawned(ItemStack item) { return count(item, spawnedKey); }
    private int crafted(ItemStack item) { return count(item, craftedKey); }
    /**
     * A stack without meta has no counts, and a stored negative number reads as zero.
     */
    private int count(ItemStack item, NamespacedKey key) { if (isEmpty(item) || !item.hasItemMeta()) return 0; Integer value = item.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.INTEGER); return value == null ? 0 : Math.max(0, value); }
    private boolean hasProvenance(ItemStack item) { return spawned(item) > 0 || crafted(item) > 0; }
    private boolean isEmpty(ItemStack item) { return item == null || item.getType() == Material.AIR || item.getAmount() <= 0; }
    /**
     * True when any viewer of the inventory is a creative player.
     */
    private boolean hasCreativeViewer(Inventory inv) { for (HumanEntity h : inv.getViewers()) if (h instanceof Player p && p.getGameMode() == GameMode.CREATIVE) return true; return false; }
    /**
     * Expired windows are removed while scanning; a mob in the same world within 3 blocks (squared
     * distance 9) of a window's point uses it up, so one click marks at most one mob.
     */
    private boolean matchesCreativeSpawnWindow(Entity entity) { long now = Bukkit.getCurrentTick(); Iterator<CreativeSpawnWindow> it = creativeSpawnWindows.iterator(); while (it.hasNext()) { CreativeSpawnWindow w = it.next(); if (w.expiresAtTick < now) { it.remove(); continue; } if (w.location.getWorld() == entity.getWorld() && w.location.distanceSquared(entity.getLocation()) <= 9.0) { it.remove(); return true; } } return false; }

    /**
     * Finds the tracked origin a grown or spread block inherits from the block below it or from a
     * neighbour whose material fits the new block.
     */
    private Origin findGrowthOrigin(Block target, Material newType) {
        Block below = target.getRelative(0, -1, 0);
        // The block below is used without any material check.
        Origin origin = placedBlocks.getOrDefault(blockKey(below), Origin.NONE);
        if (origin != Origin.NONE) return origin;
        // The six face neighbours need a related material; for example, sugar cane growing above a
        // tracked sugar cane block inherits that block's origin.
        for (int[] offset : new int[][]{{1,0,0},{-1,0,0},{0,0,1},{0,0,-1},{0,1,0},{0,-1,0}}) {
            Block source = target.getRelative(offset[0], offset[1], offset[2]);
            Origin candidate = placedBlocks.getOrDefault(blockKey(source), Origin.NONE);
            if (candidate == Origin.NONE || !relatedGrowthMaterial(source.getType(), newType)) continue;
            return candidate;
        }
        return Origin.NONE;
    }

    private boolean relatedGrowthMaterial(Material source, Material result) {
        String a = source.name(), b = result.name();
        if (a.equals(b)) return true;
        // Grass blocks and dirt count as sources of grass, flowers, ferns and tall grass.
        if ((a.contains("GRASS_BLOCK") || a.equals("DIRT")) && (b.contains("GRASS") || b.endsWith("_FLOWER") || b.equals("FERN") || b.equals("TALL_GRASS"))) return true;
        if (a.contains("VINE") && b.contains("VINE")) return true;
        if (a.contains("KELP") && b.contains("KELP")) return true;
        if (a.contains("BAMBOO") && b.contains("BAMBOO")) return true;
        if (a.contains("SUGAR_CANE") && b.contains("SUGAR_CANE")) return true;
        if (a.contains("CACTUS") && b.contains("CACTUS")) return true;
        if (a.contains("CHORUS") && b.contains("CHORUS")) return true;
        return false;
    }

    /**
     * A spawned flag takes precedence over a cheatcrafted flag; a null entity or one with neither
     * flag has no origin.
     */
    private Origin entityOrigin(Entity entity) { if (entity == null) return Origin.NONE; PersistentDataContainer pdc = entity.getPersistentDataContainer(); Integer spawned = pdc.get(spawnedMobKey, PersistentDataType.INTEGER); if (spawned != null && spawned > 0) return Origin.SPAWNED; Integer crafted = pdc.get(craftedMobKey, PersistentDataType.INTEGER); return crafted != null && crafted > 0 ? Origin.CHEATCRAFTED : Origin.NONE; }
    /**
     * Both flags are cleared first so an entity carries at most one; setting NONE leaves it with
     * neither.
     */
    private void setEntityOrigin(Entity entity, Origin origin) { if (entity == null) return; PersistentDataContainer pdc = entity.getPersistentDataContainer(); pdc.remove(spawnedMobKey); pdc.remove(craftedMobKey); if (origin == Origin.SPAWNED) pdc.set(spawnedMobKey, PersistentDataType.INTEGER, 1); else if (origin == Origin.CHEATCRAFTED) pdc.set(craftedMobKey, PersistentDataType.INTEGER, 1); }

    /**
     * Removes the records of the 3x3 square at the base's level and returns CHEATCRAFTED when any
     * removed record was tracked.
     */
    private Origin removeNearbySaplingOrigins(Block base) {
        Origin result = Origin.NONE;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                String key = blockKey(base.getRelative(x, 0, z));
                Origin removed = placedBlocks.remove(key);
                if (removed == Origin.SPAWNED || removed == Origin.CHEATCRAFTED) result = Origin.CHEATCRAFTED;
            }
        }
        // Removing only untracked records does not mark the map for saving.
        if (result != Origin.NONE) markPlacedBlocksDirty();
        return result;
    }

    /**
     * Each change moves the save 100 ticks ahead of the current tick.
     */
    private void markPlacedBlocksDirty() { placedBlocksDirty = true; nextPlacedBlocksSaveTick = Bukkit.getCurrentTick() + 100L; }

    /**
     * True when the held item or the placed block's type is one of the crop, seed, sapling or
     * propagule names listed.
     */
    private boolean isPlantingMaterial(Material type, Material result) {
        String t = type.name(), r = result.name();
        return t.endsWith("_SEEDS") || t.endsWith("_SAPLING") || t.endsWith("_PROPAGULE")
                || t.equals("CARROT") || t.equals("POTATO") || t.equals("BEETROOT_SEEDS")
                || t.equals("NETHER_WART") || t.equals("COCOA_BEANS") || t.equals("PITCHER_POD")
                || t.equals("TORCHFLOWER_SEEDS")
                || r.equals("WHEAT") || r.equals("CARROTS") || r.equals("POTATOES")
                || r.equals("BEETROOTS") || r.equals("NETHER_WART") || r.equals("COCOA")
                || r.equals("PITCHER_CROP") || r.equals("TORCHFLOWER_CROP")
                || r.endsWith("_SAPLING") || r.endsWith("_PROPAGULE");
    }

    /**
     * Returns NONE while any unit is unmarked, since placement uses unmarked units first;
     * otherwise SPAWNED when any spawned count is left, else CHEATCRAFTED.
     */
    private Origin nextUnitKind(ItemStack item) {
        if (isEmpty(item)) return Origin.NONE;
        int unmarked = Math.max(0, item.getAmount() - spawned(item) - crafted(item));
        if (unmarked > 0) return Origin.NONE;
        if (spawned(item) > 0) return Origin.SPAWNED;
        return crafted(item) > 0 ? Origin.CHEATCRAFTED : Origin.NONE;
    }

    /**
     * Marks the given number of units with the origin's kind; NONE leaves the stack unchanged.
     */
    private void applyKind(ItemStack item, Origin origin, int amount) { if (origin == Origin.SPAWNED) setCounts(item, amount, 0); else if (origin == Origin.CHEATCRAFTED) setCounts(item, 0, amount); }
    /**
     * The world's UUID keeps positions in different worlds apart.
     */
    private String blockKey(Block block) { return block.getWorld().getUID() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ(); }

    private void loadPlacedBlocks() {
        // The map is emptied even when no file exists, so a reload starts without stale records.
        placedBlocks.clear(); if (placedBlocksFile == null || !placedBlocksFile.isFile()) return;
        Properties properties = new Properties();
        try (InputStream input = new FileInputStream(placedBlocksFile)) {
            properties.load(input);
            for (String key : properties.stringPropertyNames()) {
                // Entries whose value is not an Origin name are skipped instead of failing the
                // whole load.
                try { placedBlocks.put(key, Origin.valueOf(properties.getProperty(key))); } catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException exception) { getLogger().warning("Could not load placed block provenance: " + exception.getMessage()); }
    }

    /**
     * Writes the whole map to the file, creating the data folder if needed; failures are logged
     * and the map is kept in memory.
     */
    private void savePlacedBlocks() {
        if (placedBlocksFile == null) return;
        Properties properties = new Properties(); for (Map.Entry<String, Origin> entry : placedBlocks.entrySet()) properties.setProperty(entry.getKey(), entry.getValue().name());
        try { File parent = placedBlocksFile.getParentFile(); if (parent != null) parent.mkdirs();
            try (OutputStream output = new FileOutputStream(placedBlocksFile)) { properties.store(output, "SpawnProvenance placed blocks"); }
        } catch (IOException exception) { getLogger().warning("Could not save placed block provenance: " + exception.getMessage()); }
    }

    /**
     * One dragged slot: how many units the drag added and the counts the slot had before.
     */
    private record DragPlacement(int rawSlot, int amount, int existingSpawned, int existingCrafted) {}
    /**
     * A creative spawn-egg target point and the last tick it can be matched.
     */
    private record CreativeSpawnWindow(Location location, long expiresAtTick) {}
}
