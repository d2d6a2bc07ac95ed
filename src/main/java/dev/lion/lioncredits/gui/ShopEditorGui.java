package dev.lion.lioncredits.gui;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.ShopManager;
import dev.lion.lioncredits.util.ItemUtil;
import dev.lion.lioncredits.util.Msg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Admin-only shop editor with individual slot items, price entry via chat,
 * and multi-page management (add / delete pages).
 *
 * <h3>Layout (45 slots)</h3>
 * <pre>
 * Slots  0-35 : item slots (4 rows × 9)
 * Slot  36   : Add Page       (lime wool)
 * Slot  37   : Delete Page    (red wool, gray when only one page)
 * Slot  39   : Previous Page
 * Slot  40   : Page Indicator
 * Slot  41   : Next Page
 * Rest of row 4 : filler panel
 * </pre>
 */
public class ShopEditorGui implements Listener {

    /**
     * 45 slots is five rows of nine: four rows of items plus the control bar.
     */
    private static final int GUI_SIZE     = 45;

    // Control bar slots (row 4 = slots 36-44)
    private static final int SLOT_ADD_PAGE  = 36;
    private static final int SLOT_DEL_PAGE  = 37;
    private static final int SLOT_PREV      = 39;
    private static final int SLOT_PAGE_IND  = 40;
    private static final int SLOT_NEXT      = 41;

    private final LionCredits plugin;
    private final ShopManager shopManager;

    private final String editorTitle;

    /** Maps player UUID → editor page they are viewing (0-based). */
    private final Map<UUID, Integer> editorPages    = new HashMap<>();
    /**
     * Holds at most one pending entry per player. A new place or drag before a price is typed
     * replaces the earlier one.
     */
    private final Map<UUID, PendingEntry> pendingPrices = new HashMap<>();

    /** UUIDs of players who currently have the editor inventory open. */
    private final Set<UUID> openEditors = new HashSet<>();

    /** Carries context through the chat-price step. */
    private record PendingEntry(int page, int slot, ItemStack item) {}

    public ShopEditorGui(LionCredits plugin) {
        this.plugin      = plugin;
        this.shopManager = plugin.getShopManager();
        this.editorTitle = plugin.getConfig().getString("editor-title", "✦ Shop Editor ✦");
    }

    // ── Open editor ───────────────────────────────────────────────────────────

    /** Opens the shop editor for {@code player} starting on page 0. */
    public void open(Player player) {
        editorPages.put(player.getUniqueId(), 0);
        buildAndOpen(player, 0);
    }

    private void buildAndOpen(Player player, int page) {
        // Clamp page
        int totalPages = shopManager.getPageCount();
        // Keeps the page in range. For example, page 5 with 3 pages becomes 2, and a negative page
        // becomes 0.
        page = Math.max(0, Math.min(page, totalPages - 1));
        editorPages.put(player.getUniqueId(), page);

        Inventory inv = Bukkit.createInventory(null, GUI_SIZE,
                LegacyComponentSerializer.legacyAmpersand().deserialize("&a" + editorTitle));

        // ── Item slots (0-35) ─────────────────────────────────────────────────
        for (int i = 0; i < ShopManager.SLOTS_PER_PAGE; i++) {
            // Every item slot gets a placeholder first, so empty slots show the hint. Stored
            // entries then overwrite their own slots.
            inv.setItem(i, buildEmptySlotIndicator());
        }
        for (Map.Entry<Integer, ShopManager.ShopEntry> entry :
             shopManager.getPageEntries(page).entrySet()) {
            int slot = entry.getKey();
            // Entries stored at slot 36 or above are not shown, so they cannot overwrite the
            // control bar.
            if (slot < ShopManager.SLOTS_PER_PAGE)
                inv.setItem(slot, ItemUtil.decorateShopItem(entry.getValue().item(), entry.getValue().price()));
        }

        // ── Row 4 control bar ─────────────────────────────────────────────────
        ItemStack rowFiller = ItemUtil.buildFiller();
        // The whole bottom row is filled first. The buttons below then overwrite slots 36, 37, 39,
        // 40 and 41, leaving filler in 38 and 42-44.
        for (int i = ShopManager.SLOTS_PER_PAGE; i < GUI_SIZE; i++) inv.setItem(i, rowFiller);

        // Add Page
        inv.setItem(SLOT_ADD_PAGE, buildControlButton(
                Material.LIME_WOOL, "&a+ Add Page",
                List.of("&7Click to add a new blank page")));

        // Delete Current Page
        boolean canDelete = totalPages > 1;
        inv.setItem(SLOT_DEL_PAGE, buildControlButton(
                canDelete ? Material.RED_WOOL : Material.GRAY_WOOL,
                canDelete ? "&c- Delete Page" : "&7- Delete Page",
                List.of(canDelete ? "&7Click to delete page " + (page+1) : "&7Cannot delete the last page")));

        // Previous
        inv.setItem(SLOT_PREV, buildNavButton(
                page > 0 ? Material.ARROW : Material.BARRIER,
                page > 0 ? "&a« Previous Page" : "&7« Previous Page"));

        // Page indicator
        inv.setItem(SLOT_PAGE_IND, buildPageIndicator(page + 1, totalPages));

        // Next
        inv.setItem(SLOT_NEXT, buildNavButton(
                page < totalPages - 1 ? Material.ARROW : Material.BARRIER,
                page < totalPages - 1 ? "&aNext Page »" : "&7Next Page »"));

        player.openInventory(inv);
        // Registered after opening, since replacing an open editor fires a close event for the old view
        openEditors.add(player.getUniqueId());
    }

    // ── Inventory click handler ───────────────────────────────────────────────

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!openEditors.contains(player.getUniqueId())) return;
        // A click outside the window is cancelled, so the cursor item cannot be dropped out of the
        // editor.
        if (event.getClickedInventory() == null) {
            // Clicked outside
            event.setCancelled(true);
            return;
        }

        // Only handle clicks in the top inventory (the editor)
        boolean inTop = event.getClickedInventory().equals(event.getView().getTopInventory());
        // Clicks in the player's own inventory go through, which is how an admin picks an item up
        // onto the cursor before placing it.
        if (!inTop) return; // let player click their own inventory freely

        // Editor clicks are always cancelled, so nothing really lands in this inventory. Entries
        // are stored only through the chat price step.
        event.setCancelled(true);
        int slot = event.getSlot();
        int currentPage = editorPages.getOrDefault(player.getUniqueId(), 0);
        int totalPages  = shopManager.getPageCount();

        // ── Control bar ───────────────────────────────────────────────────────
        if (slot == SLOT_ADD_PAGE) {
            // addPage returns the new page's 0-based index, which is shown as index + 1.
            int newPage = shopManager.addPage();
            Msg.sendRaw(player, "&aAdded new page &2" + (newPage + 1) + "&a.");
            Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, newPage));
            return;
        }

        if (slot == SLOT_DEL_PAGE) {
            // Matches the gray button: at least one page must always remain.
            if (totalPages <= 1) {
                Msg.sendRaw(player, "&cYou cannot delete the last page.");
                return;
            }
            shopManager.deletePage(currentPage);
            // After deleting, the view moves back one page. Deleting page 0 stays at index 0, and
            // buildAndOpen clamps the result if it is out of range.
            int newPage = Math.max(0, currentPage - 1);
            Msg.sendRaw(player, "&aDeleted page &2" + (currentPage + 1) + "&a.");
            Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, newPage));
            return;
        }

        // Previous or Next at the first or last page fails these checks and falls through to the
        // slot >= 36 return, so the click does nothing.
        if (slot == SLOT_PREV && currentPage > 0) {
            Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, currentPage - 1));
            return;
        }
        if (slot == SLOT_NEXT && currentPage < totalPages - 1) {
            Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, currentPage + 1));
            return;
        }
        if (slot >= ShopManager.SLOTS_PER_PAGE) return; // bottom row is rest of controls, ignore

        // ── Item slots (0-35) ─────────────────────────────────────────────────
        if (event.isShiftClick() || event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            // Remove item
            ShopManager.ShopEntry existing = shopManager.getEntry(currentPage, slot);
            if (existing != null) {
                // Shift-clicking an empty slot changes nothing and sends no message.
                shopManager.removeEntry(currentPage, slot);
                Msg.sendRaw(player, "&aRemoved item from page &2" + (currentPage+1) + " &aslot &2" + slot + "&a.");
                Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, currentPage)); // refresh
            }
            return;
        }

        // Regular click: place the cursor item into this slot
        ItemStack cursor = event.getCursor();
        if (cursor == null || cursor.getType() == Material.AIR) return;

        // Only a one-item copy is recorded. A cursor holding 64 stores a single item, and the
        // cursor stack itself is not stored.
        ItemStack placed = cursor.clone();
        placed.setAmount(1);
        // Register as pending price entry
        pendingPrices.put(player.getUniqueId(), new PendingEntry(currentPage, slot, placed));
        // Closing, on the next tick, fires the close event, which clears openEditors. isEditing
        // stays true through pendingPrices, so the next chat message is still routed here.
        Bukkit.getScheduler().runTask(plugin, player::closeInventory);
        Msg.sendRaw(player, "&aPlaced &2" + placed.getType().name() + " &ain page &2" + (currentPage+1)
                + " &aslot &2" + slot + "&a. Type the &2credit price &ain chat (or &ccancel&a):");
    }

    // ── Inventory drag handler ────────────────────────────────────────────────

    /**
     * Prevents the player from dragging items arbitrarily and instead
     * treats a single-slot drag into our editor GUI as a place-and-price prompt.
     */
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!openEditors.contains(player.getUniqueId())) return;

        // Raw slots below the top inventory's size belong to the editor. Here that is 0-44, and 45
        // and up are the player's own inventory.
        int topSize = event.getView().getTopInventory().getSize();
        // Collect which of the dragged slots fall in the top (editor) inventory
        Set<Integer> topSlots = new HashSet<>();
        for (int raw : event.getRawSlots()) {
            if (raw < topSize) topSlots.add(raw);
        }

        if (topSlots.isEmpty()) return; // drag is only in the player's own inventory

        // Any drag that touches the editor is cancelled as a whole, even if part of it falls in
        // the player's inventory.
        event.setCancelled(true);

        // Only allow a single-slot drag in the top item area (slots 0-35)
        topSlots.removeIf(s -> s >= ShopManager.SLOTS_PER_PAGE);
        if (topSlots.isEmpty()) {
            Msg.sendRaw(player, "&cYou can only place items in the top 4 rows.");
            return;
        }
        if (topSlots.size() != 1) {
            Msg.sendRaw(player, "&cDrag into one slot at a time.");
            return;
        }

        int slot        = topSlots.iterator().next();
        int currentPage = editorPages.getOrDefault(player.getUniqueId(), 0);

        // The old cursor is the stack as it was before the drag spread it across slots.
        ItemStack dragged = event.getOldCursor().clone();
        dragged.setAmount(1);

        pendingPrices.put(player.getUniqueId(), new PendingEntry(currentPage, slot, dragged));
        Bukkit.getScheduler().runTask(plugin, player::closeInventory);
        Msg.sendRaw(player, "&aDragged &2" + dragged.getType().name() + " &ato page &2" + (currentPage+1)
                + " &aslot &2" + slot + "&a. Type the &2credit price &ain chat (or &ccancel&a):");
    }

    // ── Chat price input ──────────────────────────────────────────────────────

    /**
     * Handles a chat message from {@code player}; returns {@code true} if it was
     * consumed as a price entry (or cancellation).
     */
    public boolean handleChatInput(Player player, String message) {
        if (!pendingPrices.containsKey(player.getUniqueId())) return false;

        // The entry is removed before the input is validated. Invalid input puts it back below, so
        // the prompt repeats until a valid price or "cancel".
        PendingEntry pending = pendingPrices.remove(player.getUniqueId());

        if (message.equalsIgnoreCase("cancel")) {
            Msg.sendRaw(player, "&cPrice entry cancelled.");
            // Reopening goes through the scheduler, so the inventory opens on the main server
            // thread whichever thread delivered the chat message.
            Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, pending.page()));
            return true;
        }

        long price;
        try {
            // The input is trimmed, so " 25 " parses as 25. Decimals, words and values beyond the
            // long range throw, and 0 or more is accepted.
            price = Long.parseLong(message.trim());
            if (price < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            Msg.sendRaw(player, "&cInvalid price. Enter a whole positive number.");
            pendingPrices.put(player.getUniqueId(), pending); // re-queue
            Msg.sendRaw(player, "&aType the &2credit price &ain chat (or &ccancel&a):");
            return true;
        }

        // The entry goes to the page and slot recorded when the item was placed, not to the page
        // currently open.
        shopManager.setEntry(pending.page(), pending.slot(), pending.item(), price);
        Msg.sendRaw(player, "&aAdded &2" + pending.item().getType().name()
                + " &ato page &2" + (pending.page()+1)
                + " &aslot &2" + pending.slot()
                + " &afor &2" + price + " Credits&a.");

        Bukkit.getScheduler().runTask(plugin, () -> buildAndOpen(player, pending.page()));
        return true;
    }

    /** Hands each chat message to the price step; a consumed message is not broadcast. */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        if (handleChatInput(event.getPlayer(), event.getMessage())) event.setCancelled(true);
    }

    // ── Inventory close handler ───────────────────────────────────────────────

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        // Any inventory close by this player clears the flag. That is why buildAndOpen registers
        // the player after openInventory, since replacing a view fires a close first.
        openEditors.remove(player.getUniqueId());
    }

    // ── State queries ─────────────────────────────────────────────────────────

    public boolean isEditing(UUID uuid) {
        // True while the editor is open or while a price is still awaited in chat.
        return openEditors.contains(uuid) || pendingPrices.containsKey(uuid);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private ItemStack buildEmptySlotIndicator() {
        ItemStack item = new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        ItemMeta meta  = item.getItemMeta();
        meta.displayName(Component.text("[ Empty Slot ]", NamedTextColor.AQUA)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.text("Drag an item here to add it", NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Shift-click to remove", NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false)
        ));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack buildNavButton(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta  = item.getItemMeta();
        meta.displayName(LegacyComponentSerializer.legacyAmpersand()
                .deserialize(name)
                .decoration(TextDecoration.ITALIC, false));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack buildPageIndicator(int current, int total) {
        ItemStack item = ItemUtil.buildCreditIcon(0);
        ItemMeta meta  = item.getItemMeta();
        meta.displayName(Component.text("Page " + current + " / " + total, NamedTextColor.GREEN)
                .decoration(TextDecoration.ITALIC, false));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack buildControlButton(Material mat, String name, List<String> lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta  = item.getItemMeta();
        meta.displayName(LegacyComponentSerializer.legacyAmpersand()
                .deserialize(name).decoration(TextDecoration.ITALIC, false));
        // Each lore line is parsed from & colour codes, with italics turned off explicitly.
        meta.lore(lore.stream().map(l -> LegacyComponentSerializer.legacyAmpersand()
                .deserialize(l).decoration(TextDecoration.ITALIC, false)).toList());
        item.setItemMeta(meta);
        return item;
    }
}
