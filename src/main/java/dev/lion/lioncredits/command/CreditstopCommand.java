/*
 * Prints the leaderboard: it asks the credit manager for the highest balances, capped at the
 * configured top-size, and writes one numbered line per entry with the player's name and credits.
 */
package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;
import dev.lion.lioncredits.util.Msg;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class CreditstopCommand implements CommandExecutor {

    private final LionCredits plugin;
    private final CreditManager creditManager;

    public CreditstopCommand(LionCredits plugin) {
        this.plugin = plugin;
        // Read once at construction, so the plugin's credit manager must already exist when this
        // is built.
        this.creditManager = plugin.getCreditManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {

        int topSize = plugin.getConfig().getInt("top-size", 10);
        List<Map.Entry<UUID, Long>> topList = creditManager.getTopBalances(topSize);

        // The header uses the configured size even when fewer players have balances, e.g. TOP 10
        // above only three lines.
        Msg.sendRaw(sender, "&a----- TOP " + topSize + " -----");

        if (topList.isEmpty()) {
            Msg.sendRaw(sender, "&aNo data available yet.");
            return true;
        }

        // Ranks are 1-based: index 0 prints as 1).
        for (int i = 0; i < topList.size(); i++) {
            var entry = topList.get(i);
            String playerName = creditManager.getPlayerName(entry.getKey());
            long balance = entry.getValue();
            Msg.sendRaw(sender, "&a" + (i + 1) + ") &2" + playerName + " &a- &2" + balance + " Credits");
        }

        return true;
    }
}
