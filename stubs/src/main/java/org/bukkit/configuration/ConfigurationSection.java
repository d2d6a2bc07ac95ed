// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/** Values by dotted path; keys are always strings. */
public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    /** A path not set here is read from the defaults, then falls back to def. */
    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        Object value = dot < 0 ? map.get(path)
                : map.get(path.substring(0, dot)) instanceof ConfigurationSection section
                ? section.get(path.substring(dot + 1), null) : null;
        if (value == null && defaults != null) value = defaults.get(path, null);
        return value == null ? def : value;
    }

    public boolean contains(String path) { return get(path, null) != null; }
    public String getString(String path, String def) { Object v = get(path, def); return v == null ? null : v.toString(); }
    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path, def) instanceof Number n ? n.longValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }
    public ItemStack getItemStack(String path) { return get(path, null) instanceof ItemStack item ? item : null; }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path, null) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * The deep flag is ignored, so only top-level keys come back, whereas Bukkit with deep true
     * also lists nested paths such as a.b.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path); else map.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        ConfigurationSection section = map.get(head) instanceof ConfigurationSection s ? s : null;
        if (section == null && value == null) return;
        (section != null ? section : createSection(head)).set(path.substring(dot + 1), value);
    }
}
