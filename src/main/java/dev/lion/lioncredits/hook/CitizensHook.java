package dev.lion.lioncredits.hook;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.command.CreditshopCommand;
import dev.lion.lioncredits.gui.ShopGui;
import dev.lion.lioncredits.util.Msg;

import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Links Citizens NPCs whose name contains "shop" (case-insensitive) to the credit shop GUI.
 */
public class CitizensHook implements Listener {

    private final LionCredits plugin;
    private final ShopGui shopGui;

    public CitizensHook(LionCredits plugin) {
        this.plugin = plugin;
        // NPC clicks share the ShopGui of /creditshop, which is already registered for its
        // inventory events, so one click in the shop is handled once.
        this.shopGui = ((CreditshopCommand) plugin.getCommand("creditshop").getExecutor()).getShopGui();
    }

    @EventHandler
    public void onNPCRightClick(NPCRightClickEvent event) {
        Player player = event.getClicker();
        String npcName = event.getNPC().getName();

        // The match is a case-insensitive substring, so an NPC named "Shopkeeper" also opens the
        // shop.
        if (!npcName.toLowerCase().contains("shop")) return;

        // The permission is checked only after the name matches, so clicks on other NPCs produce
        // no message.
        if (!player.hasPermission("credits.use")) {
            Msg.send(player, "no-permission");
            return;
        }

        Msg.send(player, "shop-opened");
        shopGui.open(player);
    }
}
