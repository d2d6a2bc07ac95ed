// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Holds what the server knows: players, the user cache, commands, permission defaults. */
public class Server {

    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
    }

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    /** UUID to name of every player who ever joined, kept in usercache.properties. */
    private final Properties userCache = new Properties();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final World world = new World();

    public Server(File folder) {
        this.folder = folder;
        // Players are cached in a properties file keyed by UUID string, not in the usercache.json
        // that a vanilla server keeps.
        File cache = new File(folder, "usercache.properties");
        if (cache.exists()) {
            try (Reader in = Files.newBufferedReader(cache.toPath(), StandardCharsets.UTF_8)) {
                userCache.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Bukkit.setServer(this);
    }

    public File getFolder() { return folder; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public Map<String, PluginCommand> getCommands() { return commands; }
    public Map<String, String> getPermissionDefaults() { return permissionDefaults; }
    /**
     * This returns a live view of the map, which allows removal, unlike Bukkit, whose
     * online-player collection is unmodifiable.
     */
    public Collection<Player> getOnlinePlayers() { return online.values(); }
    public Player getPlayer(UUID uuid) { return online.get(uuid); }

    public Player getPlayerExact(String name) {
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** A player joins with an offline-mode UUID and is remembered in the user cache. */
    public Player join(String name) {
        Player player = getPlayerExact(name);
        if (player != null) return player;
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        player = new Player(uuid, name, world);
        online.put(uuid, player);
        userCache.setProperty(uuid.toString(), name);
        try (Writer out = Files.newBufferedWriter(new File(folder, "usercache.properties").toPath())) {
            userCache.store(out, "uuid=name of each player who joined");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return player;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = online.get(uuid);
        return player != null ? player : new OfflinePlayer(uuid, userCache.getProperty(uuid.toString()));
    }

    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        for (String key : userCache.stringPropertyNames()) {
            if (userCache.getProperty(key).equalsIgnoreCase(name)) return getOfflinePlayer(UUID.fromString(key));
        }
        return null;
    }
}
