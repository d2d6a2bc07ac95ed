// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server instance) { server = instance; }
    public static Server getServer() { return server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static Player getPlayer(UUID uuid) { return server.getPlayer(uuid); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return server.getOfflinePlayer(uuid); }
    public static OfflinePlayer getOfflinePlayerIfCached(String name) { return server.getOfflinePlayerIfCached(name); }

    /**
     * The holder is ignored here, unlike Bukkit, where the new inventory's getHolder() returns it.
     */
    public static Inventory createInventory(Object holder, int size, Component title) {
        return new Inventory(size, title);
    }

    private Bukkit() {}
}
