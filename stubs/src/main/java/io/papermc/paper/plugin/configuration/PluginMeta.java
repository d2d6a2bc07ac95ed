// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package io.papermc.paper.plugin.configuration;

import java.util.List;

/** What plugin.yml declares about a plugin. */
public class PluginMeta {

    private final String name;
    private final String version;
    private final List<String> authors;

    public PluginMeta(String name, String version, List<String> authors) {
        this.name = name;
        this.version = version;
        this.authors = authors;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public List<String> getAuthors() { return authors; }
}
