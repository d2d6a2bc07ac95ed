// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final Inventory clicked;
    private final int slot;
    private final boolean shift;
    private final ItemStack cursor;
    private final InventoryAction action;

    /** clicked is null for a click outside the window. */
    public InventoryClickEvent(InventoryView view, HumanEntity who, Inventory clicked, int slot, boolean shift,
                               ItemStack cursor, InventoryAction action) {
        super(view, who);
        this.clicked = clicked;
        this.slot = slot;
        this.shift = shift;
        this.cursor = cursor;
        this.action = action;
    }

    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
    public boolean isShiftClick() { return shift; }
    public ItemStack getCursor() { return cursor; }
    public InventoryAction getAction() { return action; }
    public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }
}
