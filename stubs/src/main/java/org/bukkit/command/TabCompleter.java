// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.command;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TabCompleter {

    List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias,
                               @NotNull String[] args);
}
