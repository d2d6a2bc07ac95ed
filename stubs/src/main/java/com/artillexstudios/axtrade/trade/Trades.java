// Stand-in for AxTrade's API: a plain replacement that lets plugins run on the stand-in server.
package com.artillexstudios.axtrade.trade;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Trades {

    private static final List<Trade> TRADES = new ArrayList<>();

    public static Trade start(Player a, Player b) {
        Trade trade = new Trade(a, b);
        TRADES.add(trade);
        return trade;
    }

    /** The player's open trade, or null. */
    public static Trade getTrade(Player player) {
        return TRADES.stream().filter(t -> t.getPlayer1().is(player) || t.getPlayer2().is(player)).findFirst().orElse(null);
    }

    static void remove(Trade trade) { TRADES.remove(trade); }
}
