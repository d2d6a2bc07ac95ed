// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.plugin.Plugin;

/** A command declared in plugin.yml, with the permission and usage given there. */
public class PluginCommand extends Command {

    private final Plugin plugin;
    private final String permission;
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin plugin, String permission, String usage) {
        super(name);
        this.plugin = plugin;
        this.permission = permission;
        this.usage = usage;
    }

    public Plugin getPlugin() { return plugin; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /** Checks the permission, then runs the executor; a false result sends the usage back. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(Component.text("I'm sorry, but you do not have permission to perform this command.",
                    NamedTextColor.RED));
            return;
        }
        try {
            if (!executor.onCommand(sender, this, label, args) && usage != null) {
                sender.sendMessage(Component.text(usage.replace("<command>", label)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage(Component.text("An internal error occurred while attempting to perform this command",
                    NamedTextColor.RED));
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (completer == null || permission != null && !sender.hasPermission(permission)) return List.of();
        return completer.onTabComplete(sender, this, alias, args);
    }
}
