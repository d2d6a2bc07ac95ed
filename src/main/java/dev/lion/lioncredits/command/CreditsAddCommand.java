package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;
import dev.lion.lioncredits.util.Msg;

import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * /creditsadd <player> <amount> adds credits; the console may run it too.
 */
public class CreditsAddCommand implements CommandExecutor, TabCompleter {

    protected final LionCredits plugin;
    protected final CreditManager creditManager;
    private final String doneMessage;

    public CreditsAddCommand(LionCredits plugin) {
        this(plugin, "credits-added");
    }

    protected CreditsAddCommand(LionCredits plugin, String doneMessage) {
        this.plugin = plugin;
        this.creditManager = plugin.getCreditManager();
        this.doneMessage = doneMessage;
    }

    /** Changes the balance and returns the new one. */
    protected long apply(UUID uuid, long amount) {
        return creditManager.addCredits(uuid, amount);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {

        if (args.length != 2) return false;
        OfflinePlayer target = CreditsCommand.findPlayer(sender, args[0]);
        if (target == null) return true;
        long amount = CreditsCommand.parseAmount(sender, args[1]);
        if (amount < 0) return true;

        long balance = apply(target.getUniqueId(), amount);
        Msg.send(sender, doneMessage, "amount", String.valueOf(amount), "player", target.getName(),
                "balance", String.valueOf(balance));
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String alias, @NotNull String[] args) {
        return args.length == 1 ? CreditsCommand.playerNames(args[0]) : List.of();
    }
}
