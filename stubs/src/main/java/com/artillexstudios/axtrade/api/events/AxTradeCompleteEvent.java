// Stand-in for AxTrade's API: a plain replacement that lets plugins run on the stand-in server.
package com.artillexstudios.axtrade.api.events;

import com.artillexstudios.axtrade.trade.Trade;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class AxTradeCompleteEvent extends Event implements Cancellable {

    private final Trade trade;
    private boolean cancelled;

    public AxTradeCompleteEvent(Trade trade) { this.trade = trade; }

    public Trade getTrade() { return trade; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
