// Stand-in for Vault's API: a plain replacement that lets plugins run on the stand-in server.
package net.milkbowl.vault.economy;

import java.util.List;

import org.bukkit.OfflinePlayer;

public interface Economy {

    boolean isEnabled();
    String getName();
    boolean hasBankSupport();
    int fractionalDigits();
    String format(double amount);
    String currencyNamePlural();
    String currencyNameSingular();

    boolean hasAccount(OfflinePlayer player);
    boolean hasAccount(OfflinePlayer player, String world);
    boolean createPlayerAccount(OfflinePlayer player);
    boolean createPlayerAccount(OfflinePlayer player, String world);
    double getBalance(OfflinePlayer player);
    double getBalance(OfflinePlayer player, String world);
    boolean has(OfflinePlayer player, double amount);
    boolean has(OfflinePlayer player, String world, double amount);
    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
    EconomyResponse withdrawPlayer(OfflinePlayer player, String world, double amount);
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
    EconomyResponse depositPlayer(OfflinePlayer player, String world, double amount);

    EconomyResponse createBank(String name, OfflinePlayer player);
    EconomyResponse createBank(String name, String player);
    EconomyResponse deleteBank(String name);
    EconomyResponse bankBalance(String name);
    EconomyResponse bankHas(String name, double amount);
    EconomyResponse bankWithdraw(String name, double amount);
    EconomyResponse bankDeposit(String name, double amount);
    EconomyResponse isBankOwner(String name, OfflinePlayer player);
    EconomyResponse isBankOwner(String name, String player);
    EconomyResponse isBankMember(String name, OfflinePlayer player);
    EconomyResponse isBankMember(String name, String player);
    List<String> getBanks();

    @Deprecated boolean hasAccount(String player);
    @Deprecated boolean hasAccount(String player, String world);
    @Deprecated double getBalance(String player);
    @Deprecated double getBalance(String player, String world);
    @Deprecated boolean has(String player, double amount);
    @Deprecated boolean has(String player, String world, double amount);
    @Deprecated EconomyResponse withdrawPlayer(String player, double amount);
    @Deprecated EconomyResponse withdrawPlayer(String player, String world, double amount);
    @Deprecated EconomyResponse depositPlayer(String player, double amount);
    @Deprecated EconomyResponse depositPlayer(String player, String world, double amount);
    @Deprecated boolean createPlayerAccount(String player);
    @Deprecated boolean createPlayerAccount(String player, String world);
}
