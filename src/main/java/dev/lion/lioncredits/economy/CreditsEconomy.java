/*
 * Adapts the plugin's credit store to Vault's Economy interface, so credits are whole numbers.
 * Every incoming double amount is truncated to a long before it reaches CreditManager, and
 * fractionalDigits reports 0 to match. The OfflinePlayer methods work through the player's UUID,
 * and their world overloads ignore the world and delegate to the world-less versions. Withdraw and
 * deposit check the truncated amount first and then report the balance that CreditManager returns.
 * Bank operations and the deprecated name-based overloads return fixed answers without touching
 * CreditManager.
 */
package dev.lion.lioncredits.economy;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;

import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

/**
 * Implements Vault {@link Economy} so that virtual credits can be used by any
 * Vault-aware plugin.
 */
public class CreditsEconomy implements Economy {

    /**
     * Supplies the enabled flag and the config that the currency names are read from on each call.
     */
    private final LionCredits plugin;
    private final CreditManager creditManager;

    public CreditsEconomy(LionCredits plugin) {
        this.plugin = plugin;
        // The manager is fetched once here, so the plugin must already have created its
        // CreditManager when this economy is constructed.
        this.creditManager = plugin.getCreditManager();
    }

    @Override
    public boolean isEnabled() {
        // Follows the owning plugin's state, so Vault sees the economy as disabled once the plugin
        // is disabled.
        return plugin.isEnabled();
    }

    @Override
    public String getName() {
        return "LionCredits";
    }

    @Override
    public boolean hasBankSupport() {
        return false;
    }

    @Override
    public int fractionalDigits() {
        return 0; // whole credits only
    }

    @Override
    public String format(double amount) {
        // Casting truncates toward zero and the plural name is always used: format(12.9) gives "12
        // Credits" and format(1) gives "1 Credits" with the default name.
        long credits = (long) amount;
        return credits + " " + currencyNamePlural();
    }

    @Override
    public String currencyNamePlural() {
        // Read from the plugin config on each call rather than cached, falling back to "Credits"
        // when the key is absent.
        return plugin.getConfig().getString("currency-name-plural", "Credits");
    }

    @Override
    public String currencyNameSingular() {
        // format never uses this; it always appends the plural form.
        return plugin.getConfig().getString("currency-name-singular", "Credit");
    }

    // ── Account management ────────────────────────────────────────────────────
    // Every player is treated as having an account.

    @Override
    public boolean hasAccount(OfflinePlayer player) {
        return true;
    }

    @Override
    public boolean hasAccount(OfflinePlayer player, String world) {
        return true;
    }

    @Override
    public boolean createPlayerAccount(OfflinePlayer player) {
        // The returned balance is discarded because the call is made only for its side effect.
        // Success is reported without checking any result.
        creditManager.getBalance(player.getUniqueId()); // triggers account creation
        return true;
    }

    @Override
    public boolean createPlayerAccount(OfflinePlayer player, String world) {
        // The world is ignored; every world-specific overload here delegates the same way.
        return createPlayerAccount(player);
    }

    // ── Balances ──────────────────────────────────────────────────────────────

    @Override
    public double getBalance(OfflinePlayer player) {
        // All balance reads, including the world overload and the failure responses below, come
        // from this lookup by UUID.
        return creditManager.getBalance(player.getUniqueId());
    }

    @Override
    public double getBalance(OfflinePlayer player, String world) {
        return getBalance(player);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        // The amount is truncated before the check, so has(p, 4.99) asks for 4 credits and passes
        // with a balance of 4.
        return creditManager.hasEnough(player.getUniqueId(), (long) amount);
    }

    @Override
    public boolean has(OfflinePlayer player, String world, double amount) {
        return has(player, amount);
    }

    // ── Withdraw ─────────────────────────────────────────────────────────────

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // The amount is truncated once so that validation and deduction use the same whole number:
        // 2.7 withdraws 2, while 0.9 becomes 0 and is rejected.
        long amt = (long) amount;
        // Failure responses report 0 as the amount moved, together with the current balance.
        if (amt <= 0) return new EconomyResponse(0, getBalance(player),
                ResponseType.FAILURE, "Amount must be positive.");
        // The balance is checked before removal, so removeCredits is only reached with an amount
        // the player holds.
        if (!creditManager.hasEnough(player.getUniqueId(), amt)) {
            return new EconomyResponse(0, getBalance(player),
                    ResponseType.FAILURE, "Insufficient credits.");
        }
        // Success reports the truncated amount rather than the requested double, along with the
        // balance that removeCredits returns.
        double newBal = creditManager.removeCredits(player.getUniqueId(), amt);
        return new EconomyResponse(amt, newBal, ResponseType.SUCCESS, "");
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, String world, double amount) {
        return withdrawPlayer(player, amount);
    }

    // ── Deposit ──────────────────────────────────────────────────────────────

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        // Uses the same truncation as withdrawal: 10.5 deposits 10, and anything below 1,
        // including negatives such as -3.2 (which becomes -3), is rejected.
        long amt = (long) amount;
        if (amt <= 0) return new EconomyResponse(0, getBalance(player),
                ResponseType.FAILURE, "Amount must be positive.");
        double newBal = creditManager.addCredits(player.getUniqueId(), amt);
        return new EconomyResponse(amt, newBal, ResponseType.SUCCESS, "");
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, String world, double amount) {
        return depositPlayer(player, amount);
    }

    // ── Banks (not supported) ─────────────────────────────────────────────────

    private static final EconomyResponse BANK_UNSUPPORTED =
            new EconomyResponse(0, 0, ResponseType.NOT_IMPLEMENTED, "Banks are not supported.");

    /**
     * Every bank operation returns the single BANK_UNSUPPORTED response, consistent with
     * hasBankSupport returning false.
     */
    @Override
    public EconomyResponse createBank(String name, OfflinePlayer player) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse createBank(String name, String player) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse deleteBank(String name) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse bankBalance(String name) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse bankHas(String name, double amount) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse bankWithdraw(String name, double amount) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse bankDeposit(String name, double amount) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse isBankOwner(String name, OfflinePlayer player) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse isBankOwner(String name, String player) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse isBankMember(String name, OfflinePlayer player) { return BANK_UNSUPPORTED; }

    @Override
    public EconomyResponse isBankMember(String name, String player) { return BANK_UNSUPPORTED; }

    /**
     * Empty, because no bank can be created.
     */
    @Override
    public List<String> getBanks() { return List.of(); }

    // ── Deprecated string-based overloads ────────────────────────────────────

    @Override
    @SuppressWarnings("deprecation")
    public boolean hasAccount(String player) { return true; }

    @Override
    @SuppressWarnings("deprecation")
    public boolean hasAccount(String player, String world) { return true; }

    /**
     * Name-based calls are not mapped to a UUID: accounts are reported as present, balances read
     * 0, and has answers false.
     */
    @Override
    @SuppressWarnings("deprecation")
    public double getBalance(String player) { return 0; }

    @Override
    @SuppressWarnings("deprecation")
    public double getBalance(String player, String world) { return 0; }

    @Override
    @SuppressWarnings("deprecation")
    public boolean has(String player, double amount) { return false; }

    @Override
    @SuppressWarnings("deprecation")
    public boolean has(String player, String world, double amount) { return false; }

    /**
     * Name-based withdrawals and deposits change nothing and return the bank response, whose type
     * is NOT_IMPLEMENTED.
     */
    @Override
    @SuppressWarnings("deprecation")
    public EconomyResponse withdrawPlayer(String player, double amount) { return BANK_UNSUPPORTED; }

    @Override
    @SuppressWarnings("deprecation")
    public EconomyResponse withdrawPlayer(String player, String world, double amount) { return BANK_UNSUPPORTED; }

    @Override
    @SuppressWarnings("deprecation")
    public EconomyResponse depositPlayer(String player, double amount) { return BANK_UNSUPPORTED; }

    @Override
    @SuppressWarnings("deprecation")
    public EconomyResponse depositPlayer(String player, String world, double amount) { return BANK_UNSUPPORTED; }

    /**
     * Reports success without the CreditManager call that the OfflinePlayer overload makes.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean createPlayerAccount(String player) { return true; }

    @Override
    @SuppressWarnings("deprecation")
    public boolean createPlayerAccount(String player, String world) { return true; }
}
