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
 * /creditspay <player> <amount> moves whole credits from the paying player to another, all or
 * nothing.
 */
public class CreditspayCommand implements CommandExecutor, TabCompleter {

    private final LionCredits plugin;
    private final CreditManager creditManager;

    public CreditspayCommand(LionCredits plugin) {
        this.plugin = plugin;
        this.creditManager = plugin.getCreditManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {

        if (!(sender instanceof Player player)) {
            Msg.send(sender, "players-only");
            return true;
        }
        if (args.length != 2) return false;

        long amount = CreditsCommand.parseAmount(player, args[1]);
        if (amount < 0) return true;
        OfflinePlayer target = CreditsCommand.findPlayer(player, args[0]);
        if (target == null) return true;
        if (target.getUniqueId().equals(player.getUniqueId())) {
            Msg.send(player, "pay-self");
            return true;
        }

        // removeCredits clamps at 0, so the balance is checked first to keep the payment whole.
        if (!creditManager.hasEnough(player.getUniqueId(), amount)) {
            Msg.send(player, "not-enough");
            return true;
        }
        creditManager.removeCredits(player.getUniqueId(), amount);
        creditManager.addCredits(target.getUniqueId(), amount);

        Msg.send(player, "pay-sent", "amount", String.valueOf(amount), "player", target.getName());
        // The receiver is told only when online.
        Player receiver = Bukkit.getPlayer(target.getUniqueId());
        if (receiver != null) {
            Msg.send(receiver, "pay-received", "amount", String.valueOf(amount), "player", player.getName());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String alias, @NotNull String[] args) {
        return args.length == 1 ? CreditsCommand.playerNames(args[0]) : List.of();
    }
}
