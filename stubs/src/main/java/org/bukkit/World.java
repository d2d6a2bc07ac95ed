// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

    public void dropItemNaturally(Location location, ItemStack item) {
        System.out.println("[world] dropped " + item + " at " + location.where());
    }
}
