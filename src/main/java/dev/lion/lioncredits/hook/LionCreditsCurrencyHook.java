/*
 * Adapts CreditManager to AxTrade's CurrencyHook interface so AxTrade can read, give and take
 * credits as a trade currency. Each call runs at once against CreditManager and returns an
 * already-completed future, with false for a refusal or any thrown exception.
 */
package dev.lion.lioncredits.hook;

import com.artillexstudios.axtrade.hooks.currency.CurrencyHook;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class LionCreditsCurrencyHook implements CurrencyHook {

    private final LionCredits plugin;
    private final CreditManager creditManager;

    public LionCreditsCurrencyHook(LionCredits plugin) {
        this.plugin = plugin;
        this.creditManager = plugin.getCreditManager();
    }

    @Override
    public void setup() {
        plugin.getLogger().info("LionCredits currency hook set up for AxTrade.");
    }

    @Override
    public String getName() {
        return "LionCredits";
    }

    @Override
    public boolean worksOffline() {
        return true; // Data is backed by YAML and stays in memory
    }

    @Override
    public boolean usesDouble() {
        return false; // Uses whole-number credits
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public double getBalance(UUID uuid) {
        // The long balance widens to double, and CreditManager first gives an unseen UUID the
        // configured starting balance and saves it.
        return creditManager.getBalance(uuid);
    }

    @Override
    public CompletableFuture<Boolean> giveBalance(UUID uuid, double amount) {
        try {
            // The cast truncates toward zero, so 2.9 gives 2. An amount below 1 casts to 0,
            // addCredits throws, and the catch answers false.
            creditManager.addCredits(uuid, (long) amount);
            return CompletableFuture.completedFuture(true);
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to give " + amount + " credits to " + uuid + ": " + e.getMessage());
            return CompletableFuture.completedFuture(false);
        }
    }

    @Override
    public CompletableFuture<Boolean> takeBalance(UUID uuid, double amount) {
        try {
            long amt = (long) amount;
            // Checking first makes an unaffordable take fail instead of being clamped to zero by
            // removeCredits. An amount of 0 passes here, but removeCredits then throws and the
            // catch turns that into false.
            if (!creditManager.hasEnough(uuid, amt)) {
                return CompletableFuture.completedFuture(false);
            }
            creditManager.removeCredits(uuid, amt);
            return CompletableFuture.completedFuture(true);
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to take " + amount + " credits from " + uuid + ": " + e.getMessage());
            return CompletableFuture.completedFuture(false);
        }
    }
}
