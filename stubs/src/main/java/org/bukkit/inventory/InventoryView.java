// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

/** An open window: the top inventory over the player's own. */
public class InventoryView {

    private final Inventory top;
    private final Inventory bottom;

    public InventoryView(Inventory top, Inventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public Component title() { return top.title(); }
    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
}
