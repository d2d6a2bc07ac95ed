// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.command;

import org.jetbrains.annotations.NotNull;

public interface CommandExecutor {

    boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                      @NotNull String[] args);
}
