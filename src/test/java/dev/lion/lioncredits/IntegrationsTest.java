package dev.lion.lioncredits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class IntegrationsTest extends ServerTest {

    @Test
    void vaultProviderDepositsAndWithdraws() {
        Economy economy = host.server().getServicesManager().getRegistration(Economy.class).getProvider();
        assertTrue(economy.depositPlayer(alex, 100).transactionSuccess());
        assertTrue(economy.withdrawPlayer(alex, 30).transactionSuccess());
        assertFalse(economy.withdrawPlayer(alex, 71).transactionSuccess());
        assertEquals(70, balance(alex));
        assertEquals("5 Credits", economy.format(5));
    }

    @Test
    void balancePlaceholder() {
        run("creditsadd Alex 12");
        assertEquals("12 / %lioncredits_other%", PlaceholderAPI.setPlaceholders(alex, "%lioncredits_balance% / %lioncredits_other%"));
    }

    @Test
    void shopNpcOpensShopAndOneClickBuysOnce() {
        plugin.getShopManager().setEntry(0, 0, new ItemStack(Material.STONE), 10);
        plugin.getShopManager().setEntry(plugin.getShopManager().addPage(), 0, new ItemStack(Material.DIAMOND), 10);
        run("creditsadd Bob 100", "npc Bob Villager");
        assertNull(bob.getOpenInventory());
        run("npc Bob Shopkeeper", "click Bob 41", "click Bob 0");
        assertEquals(90, balance(bob));
        assertEquals(new ItemStack(Material.DIAMOND), bob.getInventory().getItem(0));
        assertNull(bob.getInventory().getItem(1));
    }

    @Test
    void creditOfferMovesOnCompletionAndIsDroppedOnAbort() {
        run("creditsadd Alex 100", "trade Alex Bob", "click Alex 22", "as Alex creditsoffertype 101");
        assertEquals("You do not have enough credits.", last(alex.getReceived()));
        run("as Alex creditsoffertype 10", "tradeabort Bob", "trade Alex Bob", "tradecomplete Alex");
        assertEquals(100, balance(alex));
        run("trade Alex Bob", "as Alex creditsoffertype 40", "tradecomplete Bob");
        assertEquals(60, balance(alex));
        assertEquals(40, balance(bob));
    }

    @Test
    void currencyHookMovesCreditsOnCompletion() {
        run("creditsadd Bob 50", "trade Alex Bob", "tradeoffer Bob LionCredits 20", "tradecomplete Alex");
        assertEquals(30, balance(bob));
        assertEquals(20, balance(alex));
    }
}
