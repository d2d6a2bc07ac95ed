// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

/**
 * Bukkit's Inventory is an interface made through Bukkit.createInventory; here it is a plain class
 * built from a size and a title.
 */
public class Inventory {

    private final ItemStack[] items;
    private final Component title;

    public Inventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public Component title() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /** Tops up similar stacks, then fills empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // A null argument fails here with NullPointerException, where Bukkit rejects it with
            // IllegalArgumentException.
            ItemStack rest = stacks[i].clone();
            int max = rest.getType().getMaxStackSize();
            for (int pass = 0; pass < 2 && rest.getAmount() > 0; pass++) {
                for (int slot = 0; slot < items.length && rest.getAmount() > 0; slot++) {
                    ItemStack here = items[slot];
                    if (pass == 0 ? here == null || !here.isSimilar(rest) : here != null) continue;
                    int has = here == null ? 0 : here.getAmount();
                    int moved = Math.min(max - has, rest.getAmount());
                    if (here == null) items[slot] = here = rest.clone();
                    here.setAmount(has + moved);
                    rest.setAmount(rest.getAmount() - moved);
                }
            }
            if (rest.getAmount() > 0) leftover.put(i, rest);
        }
        return leftover;
    }

    /** One line per run of equal slots, such as "0-35: GRAY_STAINED_GLASS_PANE x1 ' '". */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int start = 0; start < items.length; ) {
            int end = start;
            while (end + 1 < items.length && String.valueOf(items[end + 1]).equals(String.valueOf(items[start]))) end++;
            if (items[start] != null) {
                out.append("  ").append(start == end ? "" + start : start + "-" + end).append(": ").append(items[start]).append('\n');
            }
            start = end + 1;
        }
        return out.toString().stripTrailing();
    }
}
