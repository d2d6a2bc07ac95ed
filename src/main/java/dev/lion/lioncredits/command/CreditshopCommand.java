/*
 * Handles the shop command for players only: one ShopGui, created with the command and registered
 * as an event listener, is shared by every player who opens the shop.
 */
package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.gui.ShopGui;
import dev.lion.lioncredits.util.Msg;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CreditshopCommand implements CommandExecutor {

    private final LionCredits plugin;
    private final ShopGui shopGui;

    public CreditshopCommand(LionCredits plugin) {
        this.plugin = plugin;
        this.shopGui = new ShopGui(plugin);

        // Registering here ties the listener to the same object that open() uses.
        plugin.getServer().getPluginManager().registerEvents(shopGui, plugin);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                             @NotNull String label, @NotNull String[] args) {

        // Console and command blocks get a plain error and true, so Bukkit shows no usage text.
        if (!(sender instanceof Player player)) {
            Msg.sendRaw(sender, "&cOnly players can open the shop.");
            return true;
        }

        Msg.send(player, "shop-opened");
        shopGui.open(player);
        return true;
    }

    public ShopGui getShopGui() { return shopGui; }
}
