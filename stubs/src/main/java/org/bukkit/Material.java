// Stand-in for the server API (not the real one): the materials the tests and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, OAK_SAPLING, OAK_LOG, OAK_PLANKS, STICK, SUGAR_CANE, WHEAT_SEEDS, WHEAT,
    DIAMOND, DIAMOND_SWORD(1), NETHERITE_SWORD(1), NETHERITE_INGOT, NETHERITE_UPGRADE_SMITHING_TEMPLATE, IRON_ORE, IRON_INGOT,
    BUCKET(16), MILK_BUCKET(1), EGG(16), BEEF, EMERALD, COW_SPAWN_EGG;
    private final int maxStackSize;
    Material() { this(64); }
    Material(int maxStackSize) { this.maxStackSize = maxStackSize; }
    public int getMaxStackSize() { return maxStackSize; }
}
