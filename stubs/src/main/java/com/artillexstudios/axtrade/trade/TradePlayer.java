// Stand-in for AxTrade's API: a plain replacement that lets plugins run on the stand-in server.
package com.artillexstudios.axtrade.trade;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class TradePlayer {

    private final Player player;
    /** Offered currency amounts by hook name. */
    final Map<String, Double> currencies = new LinkedHashMap<>();

    TradePlayer(Player player) { this.player = player; }

    public Player getPlayer() { return player; }

    boolean is(Player other) { return player.getUniqueId().equals(other.getUniqueId()); }
}
