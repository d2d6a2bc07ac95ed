package dev.lion.lioncredits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.lion.lioncredits.manager.ShopManager;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ShopTest extends ServerTest {

    /** Alex places a diamond from the cursor in slot 4 of the editor's first page and prices it in chat. */
    private void placeDiamond(String price) {
        run("give Alex diamond 3", "as Alex creditseditshop", "clickown Alex 0", "click Alex 4", "chat Alex " + price);
    }

    @Test
    void editorStoresEntryThatShopSells() {
        placeDiamond("oops");
        assertEquals("Type the credit price in chat (or cancel):", last(alex.getReceived()));
        run("chat Alex 25");
        assertEquals(25, plugin.getShopManager().getEntry(0, 4).price());
        assertFalse(bob.getReceived().stream().anyMatch(m -> m.contains("25")), "the price was broadcast");

        run("creditsadd Bob 30", "as Bob creditshop", "click Bob 4");
        assertEquals(5, balance(bob));
        assertEquals(new ItemStack(Material.DIAMOND), bob.getInventory().getItem(0));
    }

    @Test
    void shortCreditsBuyNothing() {
        placeDiamond("25");
        run("creditsadd Bob 24", "as Bob creditshop", "click Bob 4");
        assertEquals("You do not have enough credits.", last(bob.getReceived()));
        assertEquals(24, balance(bob));
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void freeEntryIsGivenForNothing() {
        placeDiamond("0");
        run("as Bob creditshop", "click Bob 4");
        assertEquals(0, balance(bob));
        assertNotNull(bob.getInventory().getItem(0));
    }

    @Test
    void emptyPagesSurviveReload() {
        ShopManager shop = plugin.getShopManager();
        shop.addPage();
        shop.setEntry(shop.addPage(), 0, new ItemStack(Material.EMERALD), 3);
        ShopManager reloaded = new ShopManager(plugin);
        assertEquals(3, reloaded.getPageCount());
        assertNotNull(reloaded.getEntry(2, 0));
    }
}
