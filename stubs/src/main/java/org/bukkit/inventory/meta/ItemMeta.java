// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * Bukkit's ItemMeta is an interface obtained from the item factory; here it is a class with a
 * public constructor.
 */
public class ItemMeta implements Cloneable {

    private Component displayName;
    private List<Component> lore;

    public void displayName(Component name) { displayName = name; }
    public List<Component> lore() { return lore; }
    public void lore(List<? extends Component> lines) { lore = lines == null ? null : List.copyOf(lines); }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta other && Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore); }

    @Override
    public String toString() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        return (displayName == null ? "" : " '" + plain.serialize(displayName) + "'")
                + (lore == null ? "" : " " + lore.stream().map(plain::serialize).toList());
    }
}
