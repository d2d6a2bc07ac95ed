package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.gui.ShopEditorGui;
import dev.lion.lioncredits.util.Msg;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * One ShopEditorGui is shared by every admin who runs the command.
 */
public class CreditsEditshopCommand implements CommandExecutor {

    private final LionCredits plugin;
    private final ShopEditorGui editorGui;

    public CreditsEditshopCommand(LionCredits plugin) {
        this.plugin = plugin;
        this.editorGui = new ShopEditorGui(plugin);

        // Registered once at construction, as CreditshopCommand does for the shop.
        plugin.getServer().getPluginManager().registerEvents(editorGui, plugin);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {

        if (!(sender instanceof Player player)) {
            Msg.sendRaw(sender, "&cOnly players can edit the shop.");
            return true;
        }

        editorGui.open(player);
        return true;
    }
}
