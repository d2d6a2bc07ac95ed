// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends OfflinePlayer implements HumanEntity, CommandSender {

    private final World world;
    private final Inventory inventory = new Inventory(36, Component.text("Inventory"));
    /** The text of every message this player was sent, in order. */
    private final List<String> received = new ArrayList<>();
    private InventoryView openView;
    private ItemStack cursor;
    private boolean op;

    public Player(UUID uuid, String name, World world) {
        super(uuid, name);
        this.world = world;
    }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        received.add(text);
        System.out.println("[" + getName() + "] " + text);
    }

    public List<String> getReceived() { return received; }

    /** plugin.yml defaults: "true" for everyone, "op" (or an undeclared permission) for operators. */
    @Override
    public boolean hasPermission(String permission) {
        String def = Bukkit.getServer().getPermissionDefaults().getOrDefault(permission, "op");
        return def.equals("true") || op && def.equals("op");
    }

    public void setOp(boolean op) { this.op = op; }
    public Inventory getInventory() { return inventory; }
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, getName() + "'s feet"); }
    public ItemStack getItemOnCursor() { return cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item; }

    /** The view of the inventory this player has open, or null. */
    public InventoryView getOpenInventory() { return openView; }

    /** Opening over an open inventory closes the old view first, as a real server does. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        openView = new InventoryView(top, inventory);
        System.out.println("[" + getName() + "] opened \"" + PlainTextComponentSerializer.plainText().serialize(top.title())
                + "\"\n" + top);
        return openView;
    }

    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
    }
}
