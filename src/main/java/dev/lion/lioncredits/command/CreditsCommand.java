package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;
import dev.lion.lioncredits.util.Msg;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /credits shows the sender's own balance; /credits <player> shows that player's.
 */
public class CreditsCommand implements CommandExecutor, TabCompleter {

    private final LionCredits plugin;
    private final CreditManager creditManager;

    public CreditsCommand(LionCredits plugin) {
        this.plugin = plugin;
        this.creditManager = plugin.getCreditManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {

        if (args.length > 1) return false;
        if (args.length == 0) {
            // Only a player has a balance of its own.
            if (!(sender instanceof Player player)) {
                Msg.send(sender, "players-only");
                return true;
            }
            Msg.send(player, "balance", "balance", String.valueOf(creditManager.getBalance(player.getUniqueId())));
            return true;
        }

        OfflinePlayer target = findPlayer(sender, args[0]);
        if (target == null) return true;
        Msg.send(sender, "balance-other", "player", target.getName(),
                "balance", String.valueOf(creditManager.getBalance(target.getUniqueId())));
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String alias, @NotNull String[] args) {
        return args.length == 1 ? playerNames(args[0]) : List.of();
    }

    /**
     * Finds a player by name, online or offline. A name the server has never seen gets the
     * player-not-found message and null.
     */
    static OfflinePlayer findPlayer(CommandSender sender, String name) {
        OfflinePlayer target = Bukkit.getOfflinePlayerIfCached(name);
        if (target == null) Msg.send(sender, "player-not-found", "player", name);
        return target;
    }

    /** Names of online players that start with what was typed, ignoring case. */
    static List<String> playerNames(String typed) {
        return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(name -> name.toLowerCase().startsWith(typed.toLowerCase())).toList();
    }

    /** A whole number above 0; anything else gets the invalid-amount message and -1. */
    static long parseAmount(CommandSender sender, String text) {
        try {
            long amount = Long.parseLong(text);
            if (amount > 0) return amount;
        } catch (NumberFormatException ignored) {
            // Falls through to the message below.
        }
        Msg.send(sender, "invalid-amount");
        return -1;
    }
}
