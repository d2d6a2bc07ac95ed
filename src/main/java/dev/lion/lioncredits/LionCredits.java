/*
 * Bootstraps the credits plugin: on enable it writes default config and shop files, builds the
 * credit and shop managers, connects every command to its executor, then attaches optional
 * integrations with Vault, PlaceholderAPI, Citizens and AxTrade depending on which plugins are
 * installed and on config switches. The managers and hook objects live in fields reached through
 * getters and the static instance, so commands and hooks fetch their shared state from here. On
 * disable the credit manager flushes its data.
 */
package dev.lion.lioncredits;

import com.artillexstudios.axtrade.hooks.HookManager;

import dev.lion.lioncredits.command.CreditsAddCommand;
import dev.lion.lioncredits.command.CreditsCommand;
import dev.lion.lioncredits.command.CreditsEditshopCommand;
import dev.lion.lioncredits.command.CreditsOffertypeCommand;
import dev.lion.lioncredits.command.CreditsRemoveCommand;
import dev.lion.lioncredits.command.CreditsResetCommand;
import dev.lion.lioncredits.command.CreditshopCommand;
import dev.lion.lioncredits.command.CreditspayCommand;
import dev.lion.lioncredits.command.CreditstopCommand;
import dev.lion.lioncredits.command.UpdateCommand;
import dev.lion.lioncredits.economy.CreditsEconomy;
import dev.lion.lioncredits.expansion.CreditsExpansion;
import dev.lion.lioncredits.hook.AxTradeHook;
import dev.lion.lioncredits.hook.CitizensHook;
import dev.lion.lioncredits.hook.LionCreditsCurrencyHook;
import dev.lion.lioncredits.manager.CreditManager;
import dev.lion.lioncredits.manager.ShopManager;
import dev.lion.lioncredits.util.Msg;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public final class LionCredits extends JavaPlugin {

    /**
     * Set first in onEnable, so it is null before the plugin is enabled; getInstance lets code
     * without a plugin reference reach the same object.
     */
    private static LionCredits instance;
    private CreditManager creditManager;
    private ShopManager shopManager;
    /**
     * Holds whatever provider Vault reports after registration, or stays null when Vault is absent
     * or no provider is found.
     */
    private Economy vaultEconomy;
    /**
     * Stays null unless the AxTrade hook is switched on and AxTrade is installed.
     */
    private AxTradeHook axTradeHook;

    @Override
    public void onEnable() {
        instance = this;

        // Neither call overwrites files already present, so edits to config.yml and shop-items.yml
        // survive restarts.
        saveDefaultConfig();
        saveResource("shop-items.yml", false);

        Msg.init(this);

        // Managers must exist before registerCommands(), because command constructors such as
        // CreditstopCommand's call getCreditManager() once and keep the result.
        creditManager = new CreditManager(this);
        shopManager = new ShopManager(this);

        registerCommands();
        hookVault();
        hookPlaceholderAPI();
        hookCitizens();
        hookAxTrade();

        getLogger().info("LionCredits enabled successfully.");
    }

    @Override
    public void onDisable() {
        // The null check covers an enable that threw before the managers were built.
        if (creditManager != null) creditManager.saveAll();
        getLogger().info("LionCredits disabled. Data saved.");
    }

    /**
     * Each name must be declared in plugin.yml, otherwise getCommand returns null and the chained
     * call throws, stopping enable. Commands whose class also completes tabs reuse one object for
     * both roles.
     */
    private void registerCommands() {
        CreditsCommand creditsCmd = new CreditsCommand(this);
        getCommand("credits").setExecutor(creditsCmd);
        getCommand("credits").setTabCompleter(creditsCmd);

        CreditspayCommand payCmd = new CreditspayCommand(this);
        getCommand("creditspay").setExecutor(payCmd);
        getCommand("creditspay").setTabCompleter(payCmd);

        getCommand("creditshop").setExecutor(new CreditshopCommand(this));
        getCommand("creditstop").setExecutor(new CreditstopCommand(this));

        CreditsAddCommand addCmd = new CreditsAddCommand(this);
        getCommand("creditsadd").setExecutor(addCmd);
        getCommand("creditsadd").setTabCompleter(addCmd);

        CreditsRemoveCommand removeCmd = new CreditsRemoveCommand(this);
        getCommand("creditsremove").setExecutor(removeCmd);
        getCommand("creditsremove").setTabCompleter(removeCmd);

        getCommand("creditsreset").setExecutor(new CreditsResetCommand(this));

        getCommand("lioncredits-update").setExecutor(new UpdateCommand(this));
        getCommand("creditseditshop").setExecutor(new CreditsEditshopCommand(this));
        getCommand("creditsoffertype").setExecutor(new CreditsOffertypeCommand(this));
    }

    private void hookVault() {
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
            getLogger().info("Vault not found \u00e2\u20ac\u201c Vault integration disabled.");
            return;
        }

        // Credits are offered as Vault's economy before the provider is read back.
        getServer().getServicesManager().register(Economy.class, new CreditsEconomy(this), this,
                ServicePriority.Normal);

        // getRegistration returns the highest-priority provider, so if another plugin registered
        // an economy at a higher priority, vaultEconomy holds that one rather than CreditsEconomy.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager()
                .getRegistration(Economy.class);
        if (rsp == null) {
            getLogger().warning("Vault found but no Economy provider registered.");
            return;
        }

        vaultEconomy = rsp.getProvider();
        getLogger().info("Hooked into Vault economy: " + vaultEconomy.getName());
    }

    private void hookPlaceholderAPI() {
        // Each hook switch defaults to true when its key is missing from the config.
        if (!getConfig().getBoolean("placeholderapi-hook", true)) return;
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            getLogger().info("PlaceholderAPI not found \u00e2\u20ac\u201c placeholder expansion disabled.");
            return;
        }
        new CreditsExpansion(this).register();
        getLogger().info("Registered PlaceholderAPI expansion.");
    }

    private void hookCitizens() {
        if (!getConfig().getBoolean("citizens-hook", true)) return;
        if (Bukkit.getPluginManager().getPlugin("Citizens") == null) {
            getLogger().info("Citizens not found \u00e2\u20ac\u201c NPC integration disabled.");
            return;
        }
        Bukkit.getPluginManager().registerEvents(new CitizensHook(this), this);
        getLogger().info("Hooked into Citizens.");
    }

    private void hookAxTrade() {
        if (!getConfig().getBoolean("axtrade-hook", true)) return;
        if (Bukkit.getPluginManager().getPlugin("AxTrade") == null) {
            getLogger().info("AxTrade not found \u00e2\u20ac\u201c trade integration disabled.");
            return;
        }
        // The same AxTradeHook object is both the registered listener and the one returned by
        // getAxTradeHook; the currency hook handed to AxTrade is a separate object.
        axTradeHook = new AxTradeHook(this);
        Bukkit.getPluginManager().registerEvents(axTradeHook, this);
        HookManager.registerCurrencyHook(this, new LionCreditsCurrencyHook(this));
        getLogger().info("Hooked into AxTrade.");
    }

    public static LionCredits getInstance() { return instance; }
    public CreditManager getCreditManager() { return creditManager; }
    public ShopManager getShopManager() { return shopManager; }
    public Economy getVaultEconomy() { return vaultEconomy; }
    public AxTradeHook getAxTradeHook() { return axTradeHook; }
    /**
     * JavaPlugin.getFile is protected; this exposes the loaded jar's path so the updater can
     * overwrite it.
     */
    public File getJarFile() { return getFile(); }
}
