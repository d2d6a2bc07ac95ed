// Stand-in for AxTrade's API: a plain replacement that lets plugins run on the stand-in server.
package com.artillexstudios.axtrade.hooks.currency;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public interface CurrencyHook {

    void setup();
    String getName();
    boolean worksOffline();
    boolean usesDouble();
    boolean isPersistent();
    double getBalance(UUID uuid);
    CompletableFuture<Boolean> giveBalance(UUID uuid, double amount);
    CompletableFuture<Boolean> takeBalance(UUID uuid, double amount);
}
