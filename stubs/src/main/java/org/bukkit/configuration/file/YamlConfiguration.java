// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public static YamlConfiguration loadConfiguration(File file) {
        // A missing or unreadable file is handled differently in Bukkit, which logs the failure
        // and returns an empty configuration; here a missing file is silent and a read error
        // throws.
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        if (new Yaml().load(reader) instanceof Map<?, ?> root) read(root, config);
        return config;
    }

    /** Maps become sections with string keys; a map marked "==" is an ItemStack. */
    private static void read(Map<?, ?> from, ConfigurationSection into) {
        from.forEach((key, value) -> {
            // Only ItemStack is rebuilt from a "==" map, whereas Bukkit looks up any registered
            // serializable class by that key.
            if (value instanceof Map<?, ?> map && map.containsKey("==")) {
                into.set(String.valueOf(key), ItemStack.deserialize(map));
            } else if (value instanceof Map<?, ?> map) {
                read(map, into.createSection(String.valueOf(key)));
            } else {
                into.set(String.valueOf(key), value);
            }
        });
    }

    private static Map<String, Object> write(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key, null);
            out.put(key, value instanceof ConfigurationSection child ? write(child)
                    : value instanceof ItemStack item ? item.serialize() : value);
        }
        return out;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(write(this)));
    }
}
