package dev.lion.lioncredits.hook;

import com.artillexstudios.axtrade.api.events.AxTradeAbortEvent;
import com.artillexstudios.axtrade.api.events.AxTradeCompleteEvent;
import com.artillexstudios.axtrade.trade.Trade;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.manager.CreditManager;
import dev.lion.lioncredits.util.Msg;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Allows LionCredits to be offered within an AxTrade window.
 *
 * Flow:
 *   1. Clicking a Sunflower in a trade GUI prompts the player to use /creditsoffertype <amount>.
 *   2. AxTradeHook records the pending offer.
 *   3. When the offer is completed, credits are transferred via CreditManager.
 */
public class AxTradeHook implements Listener {

    private final LionCredits plugin;
    private final CreditManager creditManager;

    // Tracks pending credit offers: offerer UUID -> pending offer
    private final Map<UUID, PendingOffer> pendingOffers = new HashMap<>();

    /**
     * One pending credit offer: who pays, who receives, and the whole-credit amount.
     */
    public record PendingOffer(UUID offerer, UUID receiver, long amount) {}

    public AxTradeHook(LionCredits plugin) {
        this.plugin = plugin;
        this.creditManager = plugin.getCreditManager();
    }

    /**
     * Validates the offer and stores it pending trade completion.
     */
    public boolean registerOffer(Player offerer, Player receiver, long amount) {
        if (!creditManager.hasEnough(offerer.getUniqueId(), amount)) {
            return false;
        }
        // Only one pending offer is kept per offerer, so a new offer replaces the earlier one. The
        // balance is checked here but not held back, which is why completeOffer checks it again.
        pendingOffers.put(offerer.getUniqueId(),
                new PendingOffer(offerer.getUniqueId(), receiver.getUniqueId(), amount));
        return true;
    }

    /**
     * Called when a trade is cancelled — remove any pending offer for that player.
     */
    public void cancelOffer(UUID offerer) {
        pendingOffers.remove(offerer);
    }

    /**
     * Called when a trade completes successfully.
     * Transfers credits if the offerer had a pending credit offer.
     */
    public void completeOffer(UUID offerer) {
        // The offer is removed before any checks, so it is used up even if the transfer is
        // refused. A second call for the same offerer does nothing.
        PendingOffer offer = pendingOffers.remove(offerer);
        if (offer == null) return;

        // Re-validate balance before transferring
        if (!creditManager.hasEnough(offer.offerer(), offer.amount())) {
            // The offerer may be offline, so the message is only sent when they are online.
            Player p = Bukkit.getPlayer(offer.offerer());
            if (p != null) {
                Msg.sendRaw(p, "&cYour credit offer could not be completed (insufficient funds).");
            }
            return;
        }

        // The balance check above ensures the full amount is taken. On its own, removeCredits
        // would clamp at zero instead of failing. Both calls throw for amounts of zero or less.
        creditManager.removeCredits(offer.offerer(), offer.amount());
        creditManager.addCredits(offer.receiver(), offer.amount());

        Player offererPlayer = Bukkit.getPlayer(offer.offerer());
        Player receiverPlayer = Bukkit.getPlayer(offer.receiver());

        if (offererPlayer != null) {
            Msg.sendRaw(offererPlayer, "&aYour credit offer of &2" + offer.amount() + " Credits &awas transferred.");
        }
        if (receiverPlayer != null) {
            Msg.sendRaw(receiverPlayer, "&aYou received &2" + offer.amount() + " Credits &afrom the trade.");
        }
    }

    /** A completed trade transfers both traders' pending credit offers. */
    @EventHandler
    public void onTradeComplete(AxTradeCompleteEvent event) {
        Trade trade = event.getTrade();
        completeOffer(trade.getPlayer1().getPlayer().getUniqueId());
        completeOffer(trade.getPlayer2().getPlayer().getUniqueId());
    }

    /** An aborted trade drops both traders' pending credit offers. */
    @EventHandler
    public void onTradeAbort(AxTradeAbortEvent event) {
        Trade trade = event.getTrade();
        cancelOffer(trade.getPlayer1().getPlayer().getUniqueId());
        cancelOffer(trade.getPlayer2().getPlayer().getUniqueId());
    }

    /**
     * Listen for inventory clicks inside a trade GUI.
     * This listener watches InventoryClickEvents for the Sunflower material
     * and prevents default placing so the player is prompted to use the command.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks by non-players and clicks on empty slots (null current item) are ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (event.getCurrentItem() == null) return;

        // Trade GUIs are detected via title substring
        String title = LegacyComponentSerializer.legacyAmpersand().serialize(event.getView().title());
        // The title is serialized with ampersand colour codes, and the match ignores case. Any
        // title containing "trade", "Trade" or "TRADE" counts as a trade GUI.
        if (!title.toLowerCase().contains("trade")) return;

        if (event.getCurrentItem().getType() != Material.SUNFLOWER) return;

        // Cancel the raw click so it doesn't actually place an item
        event.setCancelled(true);
        Msg.sendRaw(player, "&aTo include credits in this trade, type: &2/creditsoffertype <amount>");
    }
}
