package dev.lion.lioncredits.util;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the items that the shop and editor GUIs show.
 */
public final class ItemUtil {

    /** A glass pane with a blank name for unused slots. */
    public static ItemStack buildFiller() {
        return named(new ItemStack(Material.GRAY_STAINED_GLASS_PANE), Component.text(" "));
    }

    /**
     * Returns a copy of the item with its price added to the lore; the stored entry stays untouched.
     */
    public static ItemStack decorateShopItem(ItemStack item, long price) {
        ItemStack copy = item.clone();
        ItemMeta meta  = copy.getItemMeta();
        List<Component> lore = meta.lore() == null ? new ArrayList<>() : new ArrayList<>(meta.lore());
        lore.add(Component.text("Price: " + price + " Credits", NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);
        copy.setItemMeta(meta);
        return copy;
    }

    /** The credits icon: a sunflower named with the amount. */
    public static ItemStack buildCreditIcon(int amount) {
        return named(new ItemStack(Material.SUNFLOWER),
                Component.text(amount + " Credits", NamedTextColor.GOLD));
    }

    private static ItemStack named(ItemStack item, Component name) {
        ItemMeta meta = item.getItemMeta();
        meta.displayName(name.decoration(TextDecoration.ITALIC, false));
        item.setItemMeta(meta);
        return item;
    }

    private ItemUtil() {}
}
