// Stand-in for AxTrade's API: a plain replacement that lets plugins run on the stand-in server.
package com.artillexstudios.axtrade.trade;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.artillexstudios.axtrade.api.events.AxTradeAbortEvent;
import com.artillexstudios.axtrade.api.events.AxTradeCompleteEvent;
import com.artillexstudios.axtrade.hooks.HookManager;
import com.artillexstudios.axtrade.hooks.currency.CurrencyHook;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Trade {

    private final TradePlayer player1;
    private final TradePlayer player2;

    Trade(Player a, Player b) {
        player1 = new TradePlayer(a);
        player2 = new TradePlayer(b);
        open(a, b);
        open(b, a);
    }

    private static void open(Player player, Player other) {
        Inventory inv = new Inventory(27, Component.text("Trade with " + other.getName()));
        inv.setItem(22, new ItemStack(Material.SUNFLOWER));
        player.openInventory(inv);
    }

    public TradePlayer getPlayer1() { return player1; }
    public TradePlayer getPlayer2() { return player2; }
    public Player getOtherPlayer(Player player) { return (player1.is(player) ? player2 : player1).getPlayer(); }

    /** False, recording nothing, if no currency hook has that name. */
    public boolean offer(Player who, String currency, double amount) {
        if (HookManager.getCurrencyHook(currency) == null) return false;
        (player1.is(who) ? player1 : player2).currencies.put(currency, amount);
        return true;
    }

    /** Checks every offer is covered, fires the event, then moves the currencies and ends the trade. */
    public boolean complete() {
        for (TradePlayer side : List.of(player1, player2)) {
            for (Map.Entry<String, Double> offer : side.currencies.entrySet()) {
                if (HookManager.getCurrencyHook(offer.getKey()).getBalance(side.getPlayer().getUniqueId()) < offer.getValue()) {
                    side.getPlayer().sendMessage(Component.text("You do not have enough " + offer.getKey() + " for this trade."));
                    return false;
                }
            }
        }
        AxTradeCompleteEvent event = new AxTradeCompleteEvent(this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        for (TradePlayer side : List.of(player1, player2)) {
            UUID other = getOtherPlayer(side.getPlayer()).getUniqueId();
            side.currencies.forEach((currency, amount) -> {
                CurrencyHook hook = HookManager.getCurrencyHook(currency);
                if (hook.takeBalance(side.getPlayer().getUniqueId(), amount).join()) hook.giveBalance(other, amount).join();
            });
        }
        end();
        return true;
    }

    public void abort() {
        Bukkit.getPluginManager().callEvent(new AxTradeAbortEvent(this));
        end();
    }

    private void end() {
        Trades.remove(this);
        player1.getPlayer().closeInventory();
        player2.getPlayer().closeInventory();
    }
}
