// Stand-in for AxTrade's API: a plain replacement that lets plugins run on the stand-in server.
package com.artillexstudios.axtrade.hooks;

import java.util.HashMap;
import java.util.Map;

import com.artillexstudios.axtrade.hooks.currency.CurrencyHook;

import org.bukkit.plugin.Plugin;

public class HookManager {

    private static final Map<String, CurrencyHook> CURRENCY_HOOKS = new HashMap<>();

    public static void registerCurrencyHook(Plugin plugin, CurrencyHook hook) {
        hook.setup();
        CURRENCY_HOOKS.put(hook.getName(), hook);
    }

    public static CurrencyHook getCurrencyHook(String name) { return CURRENCY_HOOKS.get(name); }
}
