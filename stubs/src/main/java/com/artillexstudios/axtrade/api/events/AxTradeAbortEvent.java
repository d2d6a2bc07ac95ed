// Stand-in for AxTrade's API: a plain replacement that lets plugins run on the stand-in server.
package com.artillexstudios.axtrade.api.events;

import com.artillexstudios.axtrade.trade.Trade;

import org.bukkit.event.Event;

public class AxTradeAbortEvent extends Event {

    private final Trade trade;

    public AxTradeAbortEvent(Trade trade) { this.trade = trade; }

    public Trade getTrade() { return trade; }
}
