package dev.lion.lioncredits.expansion;

import dev.lion.lioncredits.LionCredits;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

/**
 * PlaceholderAPI expansion: %lioncredits_balance% is the player's balance.
 */
public class CreditsExpansion extends PlaceholderExpansion {

    private final LionCredits plugin;

    public CreditsExpansion(LionCredits plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "lioncredits";
    }

    @Override
    public @NotNull String getAuthor() {
        return String.join(", ", plugin.getPluginMeta().getAuthors());
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getPluginMeta().getVersion();
    }

    @Override
    public boolean persist() {
        // Kept registered when PlaceholderAPI reloads its expansions.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // Null tells PlaceholderAPI to leave an unknown placeholder as it is.
        if (player == null || !params.equalsIgnoreCase("balance")) return null;
        return String.valueOf(plugin.getCreditManager().getBalance(player.getUniqueId()));
    }
}
