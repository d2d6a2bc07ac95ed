/*
 * Holds the credit shop's stock as numbered pages, each mapping a slot to an item and its price.
 * The pages are loaded from shop-items.yml at construction, and save writes them back in full
 * after every change. Deleting a page renumbers the others so they run from 0 without gaps. The
 * manager always holds at least one page: the constructor adds page 0 to an empty shop, and
 * deletePage refuses to remove the last one.
 */
package dev.lion.lioncredits.manager;

import dev.lion.lioncredits.LionCredits;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Manages the shop item list stored in shop-items.yml.
 *
 * Shops are multi-page inventories. Each page has 4 rows of items (slots 0-35).
 *
 * Config example:
 *
 *   pages:
 *     0:
 *       0:
 *         item: <serialized ItemStack>
 *         price: 500
 *       1:
 *         item: <serialized ItemStack>
 *         price: 1200
 *     1:
 *       0:
 *         item: <serialized ItemStack>
 *         price: 50000
 */
public class ShopManager {

    private final LionCredits plugin;
    private final File shopFile;
    private YamlConfiguration shopConfig;

    /** TreeMap<pageIndex, LinkedHashMap<slotIndex, ShopEntry>> */
    private final Map<Integer, Map<Integer, ShopEntry>> pages = new TreeMap<>();

    /** Number of item rows per page (4 rows * 9 cols = 36 slots) */
    public static final int ITEM_ROWS = 4;
    public static final int SLOTS_PER_PAGE = ITEM_ROWS * 9; // 36

    /**
     * Price is a whole number of credits, and loading gives 0 to a slot with no price key.
     */
    public record ShopEntry(ItemStack item, long price) {}

    public ShopManager(LionCredits plugin) {
        this.plugin = plugin;
        this.shopFile = new File(plugin.getDataFolder(), "shop-items.yml");

        if (!shopFile.exists()) {
            // Copies the bundled default file out of the plugin jar without overwriting an
            // existing one.
            plugin.saveResource("shop-items.yml", false);
        }

        this.shopConfig = YamlConfiguration.loadConfiguration(shopFile);
        load();

        // Ensure at least one page exists
        if (pages.isEmpty()) {
            // This placeholder page exists only in memory until the next save.
            pages.put(0, new LinkedHashMap<>());
        }
    }

    // -------------------------------------------------------------------------
    // Loading / Saving
    // -------------------------------------------------------------------------

    private void load() {
        pages.clear();
        if (!shopConfig.contains("pages")) return;

        for (String pageKey : shopConfig.getConfigurationSection("pages").getKeys(false)) {
            try {
                // Both the page key and the slot keys inside it are parsed in this try, so a
                // non-numeric key of either kind skips the whole page with the warning below.
                int pageIdx = Integer.parseInt(pageKey);
                Map<Integer, ShopEntry> slotMap = new LinkedHashMap<>();

                if (!shopConfig.contains("pages." + pageKey)) continue;
                ConfigurationSection sec =
                        shopConfig.getConfigurationSection("pages." + pageKey);
                if (sec == null) continue;

                for (String slotKey : sec.getKeys(false)) {
                    int slot = Integer.parseInt(slotKey);
                    long price = shopConfig.getLong("pages." + pageKey + "." + slotKey + ".price", 0);
                    ItemStack item = shopConfig.getItemStack("pages." + pageKey + "." + slotKey + ".item");
                    // A slot whose item cannot be read is dropped, and it disappears from the file
                    // when the next save rewrites the section.
                    if (item == null) continue;
                    slotMap.put(slot, new ShopEntry(item, price));
                }
                // A page whose slots were all skipped is still kept as an empty page.
                pages.put(pageIdx, slotMap);
            } catch (NumberFormatException e) {
                plugin.getLogger().warning("Skipping invalid page key in shop-items.yml: " + pageKey);
            }
        }
        plugin.getLogger().info("Loaded " + pages.size() + " shop page(s).");
    }

    public void save() {
        // Clearing first removes pages and slots that were deleted in memory. Each page gets its own
        // section, so a page with no slots is still there after a reload.
        shopConfig.set("pages", null);

        for (Map.Entry<Integer, Map<Integer, ShopEntry>> pageEntry : pages.entrySet()) {
            String pagePath = "pages." + pageEntry.getKey();
            shopConfig.createSection(pagePath);
            for (Map.Entry<Integer, ShopEntry> slotEntry : pageEntry.getValue().entrySet()) {
                String path = pagePath + "." + slotEntry.getKey();
                shopConfig.set(path + ".price", slotEntry.getValue().price());
                shopConfig.set(path + ".item", slotEntry.getValue().item());
            }
        }

        try {
            shopConfig.save(shopFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save shop-items.yml: " + e.getMessage());
        }
    }

    // -------------------------------------------------------------------------
    // Page management
    // -------------------------------------------------------------------------

    public int getPageCount() {
        return pages.size();
    }

    public int addPage() {
        // Uses one past the highest index rather than the count, so gaps left by a hand-edited
        // file are not reused: pages 0 and 2 make the new page 3.
        int newIndex = pages.isEmpty() ? 0 : Collections.max(pages.keySet()) + 1;
        pages.put(newIndex, new LinkedHashMap<>());
        save();
        return newIndex;
    }

    public boolean deletePage(int pageIndex) {
        if (pages.size() <= 1) return false;
        // An index that does not exist is ignored, and the method still renumbers and returns
        // true. Deleting page 1 of 0, 1 and 2 leaves two pages, with the old page 2 now at index
        // 1.
        pages.remove(pageIndex);
        // Re-index remaining pages
        reindexPages();
        save();
        return true;
    }

    private void reindexPages() {
        // The values are copied before clearing because values() is a live view. TreeMap iterates
        // in ascending index order, so the pages keep their relative order.
        List<Map<Integer, ShopEntry>> pageList = new ArrayList<>(pages.values());
        pages.clear();
        for (int i = 0; i < pageList.size(); i++) {
            pages.put(i, pageList.get(i));
        }
    }

    public List<Integer> getPageIndices() {
        return new ArrayList<>(pages.keySet());
    }

    // -------------------------------------------------------------------------
    // Item CRUD
    // -------------------------------------------------------------------------

    public Map<Integer, ShopEntry> getPageEntries(int pageIndex) {
        // An existing page returns its own stored map, not a copy, and a missing page returns an
        // immutable empty map.
        return pages.getOrDefault(pageIndex, Collections.emptyMap());
    }

    public ShopEntry getEntry(int pageIndex, int slot) {
        Map<Integer, ShopEntry> slotMap = pages.get(pageIndex);
        if (slotMap == null) return null;
        return slotMap.get(slot);
    }

    public void setEntry(int pageIndex, int slot, ItemStack item, long price) {
        // Creates the page if it is missing, at any index, and clones the item so later changes to
        // the caller's stack do not alter the stored entry. A slot that is already used is
        // overwritten.
        pages.computeIfAbsent(pageIndex, k -> new LinkedHashMap<>())
                .put(slot, new ShopEntry(item.clone(), price));
        save();
    }

    public void removeEntry(int pageIndex, int slot) {
        Map<Integer, ShopEntry> slotMap = pages.get(pageIndex);
        // Saves only when the page exists, so removing an empty slot from an existing page still
        // rewrites the file.
        if (slotMap != null) {
            slotMap.remove(slot);
            save();
        }
    }
}
