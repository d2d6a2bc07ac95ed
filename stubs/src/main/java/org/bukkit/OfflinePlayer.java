// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

    private final UUID uuid;
    private final String name;

    public OfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() { return uuid; }

    /** Null for a player the server has never seen. */
    public String getName() { return name; }
}
