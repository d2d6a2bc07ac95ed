/*
 * Shows ShopManager entries one page at a time in a 45-slot inventory and sells them for credits.
 * open resets the player's page to 0. buildAndOpen clamps the page, records it in playerPages, and
 * draws the filler, the page's items and the navigation buttons. The click handler reads
 * playerPages back to learn which page a clicked slot belongs to. A purchase checks the balance,
 * deducts the price through CreditManager, hands over a copy of the entry's item and redraws the
 * same page. Shop inventories are recognised by their title rather than by a set of tracked
 * viewers.
 */
package dev.lion.lioncredits.gui;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;
import dev.lion.lioncredits.manager.ShopManager;
import dev.lion.lioncredits.util.ItemUtil;
import dev.lion.lioncredits.util.Msg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Handles all logic for the multi-page credit shop GUI.
 *
 * <h3>Layout (45 slots)</h3>
 * <pre>
 * Slots  0-35 : item slots (4 rows × 9)
 * Slot  39   : Previous Page  (barrier when on page 0)
 * Slot  40   : Page Indicator
 * Slot  41   : Next Page       (barrier when on last page)
 * </pre>
 */
public class ShopGui implements Listener {

    /**
     * Five rows of nine: the top four form the item area bounded by ShopManager.SLOTS_PER_PAGE,
     * and the bottom row holds navigation.
     */
    private static final int GUI_SIZE     = 45;
    private static final int SLOT_PREV    = 39;
    private static final int SLOT_PAGE_IND = 40;
    private static final int SLOT_NEXT    = 41;

    private final LionCredits plugin;
    private final CreditManager creditManager;
    private final ShopManager shopManager;

    private final String shopTitle;

    /** Maps player UUID → current page they are viewing (0-based). */
    private final Map<UUID, Integer> playerPages = new HashMap<>();

    public ShopGui(LionCredits plugin) {
        this.plugin         = plugin;
        this.creditManager  = plugin.getCreditManager();
        this.shopManager    = plugin.getShopManager();
        // Read once here, and used both for the title shown and for the title matched in
        // onInventoryClick.
        this.shopTitle      = plugin.getConfig().getString("shop-title", "✦ Credits Shop ✦");
    }

    // ── Open shop ─────────────────────────────────────────────────────────────

    /**
     * Opens the shop for a player, starting on page 0.
     *
     * @param player the player to show the shop to
     */
    public void open(Player player) {
        // Each open starts at the first page, dropping any page remembered from an earlier visit.
        playerPages.put(player.getUniqueId(), 0);
        buildAndOpen(player, 0);
    }

    private void buildAndOpen(Player player, int page) {
        int totalPages = shopManager.getPageCount();
        // With 3 pages, a request for page 5 becomes 2 and -1 becomes 0. With 0 pages, min yields
        // -1 and max lifts it back to 0.
        page = Math.max(0, Math.min(page, totalPages - 1));
        // The click handler later reads this clamped value, so clicks map to the page actually
        // shown.
        playerPages.put(player.getUniqueId(), page);

        Inventory inv = Bukkit.createInventory(null, GUI_SIZE,
                LegacyComponentSerializer.legacyAmpersand().deserialize("&a" + shopTitle));

        // Fill background
        ItemStack filler = ItemUtil.buildFiller();
        // Every slot is filled first, so any slot without an entry or button shows filler; the
        // later setItem calls overwrite it.
        for (int i = 0; i < GUI_SIZE; i++) inv.setItem(i, filler);

        // Place shop items for this page
        for (Map.Entry<Integer, ShopManager.ShopEntry> entry :
             shopManager.getPageEntries(page).entrySet()) {
            int slot = entry.getKey();
            // Entries keyed beyond the item area are skipped so they cannot overwrite the
            // navigation row.
            if (slot >= ShopManager.SLOTS_PER_PAGE) continue;
            inv.setItem(slot, ItemUtil.decorateShopItem(entry.getValue().item(), entry.getValue().price()));
        }

        // Navigation buttons
        inv.setItem(SLOT_PREV, buildNavButton(
                page > 0 ? Material.ARROW : Material.BARRIER,
                page > 0 ? "&a« Previous Page" : "&7« Previous Page",
                null));

        inv.setItem(SLOT_PAGE_IND, buildPageIndicator(page + 1, totalPages));

        // On a single page, both this button and the previous button are barriers.
        inv.setItem(SLOT_NEXT, buildNavButton(
                page < totalPages - 1 ? Material.ARROW : Material.BARRIER,
                page < totalPages - 1 ? "&aNext Page »" : "&7Next Page »",
                null));

        // A new inventory is opened each time, replacing the current view rather than updating it
        // in place.
        player.openInventory(inv);
    }

    // ── Inventory click ───────────────────────────────────────────────────────

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (event.getClickedInventory() == null) return;

        // The title is turned back into ampersand codes, so the "&a" prefix added in buildAndOpen
        // reappears and contains() still finds the configured text. Any inventory whose title
        // contains that text is treated as the shop.
        String title = LegacyComponentSerializer.legacyAmpersand()
                .serialize(event.getView().title());
        if (!title.contains(shopTitle)) return;

        // Cancelled before the top-inventory check, so while the shop is open the player's own
        // inventory is locked too.
        event.setCancelled(true);

        // Slot numbers below refer to the shop inventory only
        if (!event.getClickedInventory().equals(event.getView().getTopInventory())) return;

        int slot        = event.getSlot();
        int currentPage = playerPages.getOrDefault(player.getUniqueId(), 0);
        int totalPages  = shopManager.getPageCount();

        // Navigation
        if (slot == SLOT_PREV && currentPage > 0) {
            // Reopening is deferred to the next tick rather than done inside the click event. A
            // click on a barrier falls through to the slot check below and does nothing.
            Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, currentPage - 1));
            return;
        }
        if (slot == SLOT_NEXT && currentPage < totalPages - 1) {
            Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, currentPage + 1));
            return;
        }

        // Ignore border slots
        if (slot >= ShopManager.SLOTS_PER_PAGE) return;

        // Look up shop entry
        ShopManager.ShopEntry entry = shopManager.getEntry(currentPage, slot);
        // Filler slots have no entry, so clicking them buys nothing.
        if (entry == null) return;

        // With a balance of 100 and a price of 30, the check below passes and the removal leaves
        // 70.
        long price = entry.price();

        // Try to deduct credits
        if (!creditManager.hasEnough(player.getUniqueId(), price)) {
            Msg.send(player, "not-enough");
            return;
        }

        // A free entry (price 0) takes nothing; removeCredits only accepts positive amounts.
        if (price > 0) creditManager.removeCredits(player.getUniqueId(), price);

        // Give item
        ItemStack reward = entry.item().clone();
        // addItem returns whatever did not fit, keyed by argument index; the map is empty when
        // everything fits.
        Map<Integer, ItemStack> overflow = player.getInventory().addItem(reward);
        // Drop any overflow on the ground
        for (ItemStack leftover : overflow.values()) {
            // Leftovers are dropped at the player's location, so a full inventory still receives
            // the purchase.
            player.getWorld().dropItemNaturally(player.getLocation(), leftover);
        }

        // The material name is shown in lower case with spaces, so DIAMOND_SWORD reads "diamond
        // sword".
        Msg.sendRaw(player, "&aYou purchased &2" +
                reward.getType().name().toLowerCase().replace("_", " ") +
                " &afor &2" + price + " Credits&a.");

        // Refresh the page
        Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, currentPage));
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private ItemStack buildNavButton(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta  = item.getItemMeta();
        // Italic is turned off explicitly because custom item names otherwise render in italics.
        meta.displayName(LegacyComponentSerializer.legacyAmpersand()
                .deserialize(name)
                .decoration(TextDecoration.ITALIC, false));
        // Both calls in buildAndOpen pass null, so the navigation buttons carry no lore.
        if (lore != null) {
            meta.lore(lore.stream()
                    .map(l -> LegacyComponentSerializer.legacyAmpersand()
                            .deserialize(l).decoration(TextDecoration.ITALIC, false))
                    .toList());
        }
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack buildPageIndicator(int current, int total) {
        // Starts from the item made by ItemUtil.buildCreditIcon(0) and replaces only its display
        // name.
        ItemStack item = ItemUtil.buildCreditIcon(0);
        ItemMeta meta  = item.getItemMeta();
        // Page numbers are shown 1-based: index 0 of 3 pages reads "Page 1 / 3".
        meta.displayName(Component.text("Page " + current + " / " + total, NamedTextColor.GREEN)
                .decoration(TextDecoration.ITALIC, false));
        item.setItemMeta(meta);
        return item;
    }
}
