// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginMeta meta;
    private File dataFolder;
    private File file;
    private Logger logger;
    private YamlConfiguration config;
    private boolean enabled;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server, PluginMeta meta, File file) {
        this.server = server;
        this.meta = meta;
        this.file = file;
        this.dataFolder = new File(server.getFolder(), "plugins/" + meta.getName());
        this.logger = Logger.getLogger(meta.getName());
    }

    public void onEnable() {}
    public void onDisable() {}

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override public String getName() { return meta.getName(); }
    public boolean isEnabled() { return enabled; }
    public Server getServer() { return server; }
    public PluginMeta getPluginMeta() { return meta; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    /** The jar the plugin was loaded from. */
    protected File getFile() { return file; }

    /** Null for a command that plugin.yml does not declare for this plugin. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getCommands().get(name.toLowerCase());
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** Copies a resource of the plugin's jar into the data folder; an existing file stays unless replace. */
    public void saveResource(String name, boolean replace) {
        File out = new File(dataFolder, name);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
            if (out.exists() && !replace) {
                logger.warning("Could not save " + name + " to " + out + " because " + name + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + name + " to " + out + ": " + e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    /** The data folder's config.yml, with the jar's config.yml as its defaults. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            InputStream jarConfig = getClass().getClassLoader().getResourceAsStream("config.yml");
            if (jarConfig != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(jarConfig, StandardCharsets.UTF_8)));
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }
}
