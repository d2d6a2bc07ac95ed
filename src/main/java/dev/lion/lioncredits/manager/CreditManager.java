/*
 * Keeps each player's credit balance in a UUID-keyed map that is filled from credits.yml when
 * constructed and rewritten to that file after each change. Reads go through getBalance, which
 * enrols unseen players at the configured starting balance, so even a lookup can trigger a save.
 * setBalance and removeCredits clamp at zero, while addCredits and removeCredits reject amounts
 * that are not positive.
 */
package dev.lion.lioncredits.manager;

import dev.lion.lioncredits.LionCredits;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages player credit balances stored in credits.yml.
 *
 * Data is held in memory and flushed to disk after every mutation.
 */
public class CreditManager {

    private final LionCredits plugin;
    private final File dataFile;
    private YamlConfiguration dataConfig;

    // In-memory cache: UUID -> balance
    private final Map<UUID, Long> balances = new HashMap<>();

    public CreditManager(LionCredits plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "credits.yml");

        // A missing file is created empty, so the load below finds no credits section and starts
        // with an empty map. A failed creation is only logged.
        if (!dataFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create credits.yml: " + e.getMessage());
            }
        }

        this.dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        loadAll();
    }

    // -------------------------------------------------------------------------
    // Loading / Saving
    // -------------------------------------------------------------------------

    private void loadAll() {
        balances.clear();
        if (!dataConfig.contains("credits")) return;

        // Keys under credits are UUID strings. A key that fails UUID.fromString is skipped with a
        // warning, and because saveAll rebuilds the section from the map, that key disappears from
        // the file at the next save.
        for (String key : dataConfig.getConfigurationSection("credits").getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                long balance = dataConfig.getLong("credits." + key, 0L);
                balances.put(uuid, balance);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Skipping invalid UUID in credits.yml: " + key);
            }
        }
        plugin.getLogger().info("Loaded credits for " + balances.size() + " player(s).");
    }

    public void saveAll() {
        // Clearing the section drops entries no longer in the map, while other top-level keys in
        // the file are left as they are. The whole map is written on every call.
        dataConfig.set("credits", null); // Clear old section
        for (Map.Entry<UUID, Long> entry : balances.entrySet()) {
            dataConfig.set("credits." + entry.getKey().toString(), entry.getValue());
        }
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save credits.yml: " + e.getMessage());
        }
    }

    // -------------------------------------------------------------------------
    // Balance API
    // -------------------------------------------------------------------------

    /**
     * Returns the credit balance for a player.
     * Initialises to the configured starting balance if not seen before.
     */
    public long getBalance(UUID uuid) {
        // The first lookup of a UUID stores starting-balance from the plugin config, defaulting to
        // 0, and saves at once. hasEnough, addCredits and removeCredits all go through here, so
        // they enrol new players too.
        if (!balances.containsKey(uuid)) {
            long start = plugin.getConfig().getLong("starting-balance", 0L);
            balances.put(uuid, start);
            saveAll();
        }
        return balances.get(uuid);
    }

    public void setBalance(UUID uuid, long amount) {
        balances.put(uuid, Math.max(0, amount));
        saveAll();
    }

    public long addCredits(UUID uuid, long amount) {
        if (amount <= 0) throw new IllegalArgumentException("Amount must be positive");
        long newBalance = getBalance(uuid) + amount;
        balances.put(uuid, newBalance);
        saveAll();
        return newBalance;
    }

    public long removeCredits(UUID uuid, long amount) {
        if (amount <= 0) throw new IllegalArgumentException("Amount must be positive");
        // Removing more than the balance empties it instead of failing: 30 minus 50 stores 0.
        // Callers that must not overdraw check hasEnough first.
        long newBalance = Math.max(0, getBalance(uuid) - amount);
        balances.put(uuid, newBalance);
        saveAll();
        return newBalance;
    }

    public boolean hasEnough(UUID uuid, long amount) {
        // A balance of 100 is enough for 100 but not for 101.
        return getBalance(uuid) >= amount;
    }

    public void resetBalance(UUID uuid) {
        // Stores 0 even for an unseen UUID, so that player never gets the starting balance on a
        // later lookup.
        balances.put(uuid, 0L);
        saveAll();
    }

    public void resetAll() {
        // Batch: modify in memory, save once
        balances.replaceAll((uuid, balance) -> 0L);
        saveAll();
    }

    // -------------------------------------------------------------------------
    // Leaderboard helpers
    // -------------------------------------------------------------------------

    public List<Map.Entry<UUID, Long>> getTopBalances(int limit) {
        // Sorts by balance, highest first, and keeps at most limit entries. Only players already
        // in the map appear, and equal balances come out in no set order.
        return balances.entrySet().stream()
                .sorted(Map.Entry.<UUID, Long>comparingByValue().reversed())
                .limit(limit)
                .collect(Collectors.toList());
    }

    /**
     * Resolves a player name from UUID, falling back to the UUID string if the name is unknown.
     */
    public String getPlayerName(UUID uuid) {
        OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
        String name = op.getName();
        return name != null ? name : uuid.toString();
    }
}
