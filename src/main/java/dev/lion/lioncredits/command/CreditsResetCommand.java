package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;
import dev.lion.lioncredits.util.Msg;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * /creditsreset <player> sets that balance to 0; /creditsreset all sets every balance to 0.
 */
public class CreditsResetCommand implements CommandExecutor {

    private final LionCredits plugin;
    private final CreditManager creditManager;

    public CreditsResetCommand(LionCredits plugin) {
        this.plugin = plugin;
        this.creditManager = plugin.getCreditManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {

        if (args.length != 1) return false;
        if (args[0].equalsIgnoreCase("all")) {
            creditManager.resetAll();
            Msg.send(sender, "credits-reset-all");
            return true;
        }

        OfflinePlayer target = CreditsCommand.findPlayer(sender, args[0]);
        if (target == null) return true;
        creditManager.resetBalance(target.getUniqueId());
        Msg.send(sender, "credits-reset", "player", target.getName());
        return true;
    }
}
