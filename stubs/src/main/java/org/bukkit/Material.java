// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, DIAMOND, DIAMOND_SWORD(1), EMERALD, GOLD_INGOT, GRAY_STAINED_GLASS_PANE, GRAY_WOOL,
    IRON_INGOT, LIGHT_BLUE_STAINED_GLASS_PANE, LIME_WOOL, RED_WOOL, STONE, SUNFLOWER;

    private final int maxStackSize;

    Material() { this(64); }
    Material(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public int getMaxStackSize() { return maxStackSize; }
}
