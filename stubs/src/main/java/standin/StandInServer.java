// Stand-in of a Paper server: loads the plugins in plugins/, enables them and takes console lines from standard input.
package standin;

import com.artillexstudios.axtrade.trade.Trade;
import com.artillexstudios.axtrade.trade.Trades;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    /** The plugins the stand-in pretends are installed beside the loaded jars. */
    public static final List<String> INTEGRATIONS = List.of("Vault", "PlaceholderAPI", "Citizens", "AxTrade");

    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Console console = new Console();

    /** The server's console: it holds every permission and prints what it is sent. */
    public static class Console implements CommandSender {
        public final List<String> received = new ArrayList<>();

        @Override
        public void sendMessage(Component message) {
            received.add(PlainTextComponentSerializer.plainText().serialize(message));
            System.out.println(received.get(received.size() - 1));
        }

        @Override public boolean hasPermission(String permission) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    }

    public StandInServer(File folder, Set<String> without) {
        server = new Server(folder);
        for (String name : INTEGRATIONS) {
            // For these names getPlugin then gives a Plugin that has only a name, not a loaded
            // plugin as on Paper.
            if (!without.contains(name)) server.getPluginManager().addPlugin(() -> name);
        }
    }

    /** Usage: java -jar stand-in-server.jar [--without Vault,Citizens,...], in the server's folder. */
    public static void main(String[] args) throws IOException {
        Set<String> without = args.length == 2 && args[0].equals("--without") ? Set.of(args[1].split(",")) : Set.of();
        StandInServer host = new StandInServer(new File("."), without);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Jars load in the order listFiles returns them, with no sorting by depend or softdepend
        // as Paper does.
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
            host.load(loader.findResource("plugin.yml"), loader, jar);
        }
        System.out.println("Done. Console verbs: see README (stop to quit).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                host.run(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        host.stop();
        System.exit(0);
    }

    public Server server() { return server; }
    public Console console() { return console; }

    /** Reads plugin.yml of the jar, creates the main class, declares its commands and permissions, then enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(URL pluginYml, ClassLoader loader, File jar) {
        try (InputStream in = pluginYml.openStream()) {
            Map<String, Object> yml = new Yaml().load(in);
            String name = (String) yml.get("name");
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader)
                    .getDeclaredConstructor().newInstance();
            Object author = yml.get("author");
            // Of each declared command, only its name, permission and usage reach the server;
            // aliases are not registered, unlike Paper.
            plugin.init(server, new PluginMeta(name, String.valueOf(yml.get("version")),
                    author == null ? List.of() : List.of(author.toString())), jar);
            ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((command, c) ->
                    server.getCommands().put(command.toLowerCase(), new PluginCommand(command, plugin,
                            (String) c.get("permission"), (String) c.get("usage"))));
            ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((permission, p) ->
                    server.getPermissionDefaults().put(permission, String.valueOf(p.get("default"))));
            server.getPluginManager().addPlugin(plugin);
            plugins.add(plugin);
            server.getScheduler().runAndWait(() -> plugin.setEnabled(true));
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + pluginYml, e);
        }
    }

    public void stop() {
        // Plugins are disabled in load order, whereas Paper disables them in reverse order.
        for (JavaPlugin plugin : plugins) server.getScheduler().runAndWait(() -> plugin.setEnabled(false));
    }

    /** Runs one console line on the main thread and waits for it. */
    public void run(String line) {
        server.getScheduler().runAndWait(() -> dispatch(line));
    }

    private void dispatch(String line) {
        String[] w = line.trim().split(" ");
        String rest2 = w.length > 2 ? line.trim().split(" ", 3)[2] : "";
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "op" -> player(w[1]).setOp(true);
            case "as" -> command(player(w[1]), rest2);
            case "tab" -> tab(w[1].equals("console") ? console : player(w[1]), line.split(" ", 3)[2]);
            case "chat" -> chat(player(w[1]), rest2);
            case "give" -> give(player(w[1]), Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1);
            case "inv" -> System.out.println(w[1] + "'s inventory, cursor " + player(w[1]).getItemOnCursor() + "\n" + player(w[1]).getInventory());
            case "click" -> click(player(w[1]), true, Integer.parseInt(w[2]), w.length > 3);
            case "clickown" -> click(player(w[1]), false, Integer.parseInt(w[2]), w.length > 3);
            case "clickout" -> click(player(w[1]), false, -999, false);
            case "drag" -> drag(player(w[1]), Arrays.stream(w).skip(2).map(Integer::valueOf).toList());
            case "close" -> player(w[1]).closeInventory();
            case "vault" -> vault(w);
            case "papi" -> System.out.println("[papi] " + PlaceholderAPI.setPlaceholders(offline(need("PlaceholderAPI", w[1])), rest2));
            case "npc" -> server.getPluginManager().callEvent(new NPCRightClickEvent(() -> rest2, player(need("Citizens", w[1]))));
            case "trade" -> Trades.start(player(need("AxTrade", w[1])), player(w[2]));
            case "tradeoffer" -> System.out.println("[trade] offer " + (trade(w[1]).offer(player(w[1]), w[2], Double.parseDouble(w[3])) ? "made" : "refused: no such currency"));
            case "tradecomplete" -> System.out.println("[trade] " + (trade(w[1]).complete() ? "completed" : "not completed"));
            case "tradeabort" -> trade(w[1]).abort();
            default -> command(console, line.trim());
        }
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online (join " + name + ")");
        return player;
    }

    private OfflinePlayer offline(String name) {
        OfflinePlayer player = server.getOfflinePlayerIfCached(name);
        if (player == null) throw new IllegalArgumentException(name + " never joined");
        return player;
    }

    /** Returns the argument when that integration was not left out at start. */
    private String need(String integration, String argument) {
        if (server.getPluginManager().getPlugin(integration) == null) throw new IllegalArgumentException(integration + " is not installed");
        return argument;
    }

    private Trade trade(String name) {
        Trade trade = Trades.getTrade(player(name));
        if (trade == null) throw new IllegalArgumentException(name + " is not in a trade");
        return trade;
    }

    private void command(CommandSender sender, String text) {
        String[] parts = text.replaceFirst("^/", "").split(" ");
        PluginCommand command = server.getCommands().get(parts[0].toLowerCase());
        if (command == null) sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
        else command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private void tab(CommandSender sender, String text) {
        String[] parts = text.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = server.getCommands().get(parts[0].toLowerCase());
        if (command == null || parts.length < 2) throw new IllegalArgumentException("tab <player|console> <command> <args>");
        System.out.println("[tab] " + command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
    }

    /** Chat that no listener cancels reaches every online player. */
    private void chat(Player player, String message) {
        // The chat event runs on the main thread here, inside runAndWait, while Paper fires it
        // from an asynchronous thread for player chat.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) server.getOnlinePlayers().forEach(p -> p.sendMessage(Component.text("<" + player.getName() + "> " + message)));
    }

    private void give(Player player, Material type, int amount) {
        player.getInventory().addItem(new ItemStack(type, amount)).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    private InventoryView view(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalArgumentException(player.getName() + " has no inventory open");
        return view;
    }

    /** A click on a slot of the open window (top) or of the player's own inventory; slot -999 is outside. */
    private void click(Player player, boolean top, int slot, boolean shift) {
        InventoryView view = view(player);
        Inventory clicked = slot == -999 ? null : top ? view.getTopInventory() : view.getBottomInventory();
        ItemStack cursor = player.getItemOnCursor();
        ItemStack current = clicked == null ? null : clicked.getItem(slot);
        // With an empty cursor and an empty slot the action is PICKUP_ALL, where Bukkit reports
        // NOTHING.
        InventoryAction action = clicked == null ? InventoryAction.NOTHING : shift ? InventoryAction.MOVE_TO_OTHER_INVENTORY
                : cursor == null ? InventoryAction.PICKUP_ALL : current == null ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        InventoryClickEvent event = new InventoryClickEvent(view, player, clicked, slot, shift, cursor, action);
        server.getPluginManager().callEvent(event);
        // A shift-click moves nothing here, while the game moves the stack into the other
        // inventory.
        if (event.isCancelled() || shift) {
            System.out.println("[click] " + (event.isCancelled() ? "cancelled" : "nothing moved"));
            return;
        }
        if (clicked == null) {
            if (cursor != null) player.getWorld().dropItemNaturally(player.getLocation(), cursor);
        } else {
            // The cursor and the slot swap whole stacks; similar stacks are not merged as they are
            // in the game.
            clicked.setItem(slot, cursor);
        }
        player.setItemOnCursor(current);
        System.out.println("[click] cursor " + current);
    }

    /** Spreads the cursor over the raw slots (the window's first, then the player's own) evenly. */
    private void drag(Player player, List<Integer> rawSlots) {
        InventoryView view = view(player);
        ItemStack cursor = player.getItemOnCursor();
        if (cursor == null) throw new IllegalArgumentException(player.getName() + " has nothing on the cursor");
        InventoryDragEvent event = new InventoryDragEvent(view, player, cursor.clone(), new LinkedHashSet<>(rawSlots));
        server.getPluginManager().callEvent(event);
        int each = cursor.getAmount() / rawSlots.size();
        if (event.isCancelled() || each == 0) {
            System.out.println("[drag] " + (event.isCancelled() ? "cancelled" : "nothing moved"));
            return;
        }
        int topSize = view.getTopInventory().getSize();
        for (int raw : rawSlots) {
            // Each slot is overwritten with the share, with no check that it was empty or similar,
            // whereas the game drags only into such slots and adds to what is there.
            ItemStack put = cursor.clone();
            put.setAmount(each);
            (raw < topSize ? view.getTopInventory() : view.getBottomInventory()).setItem(raw < topSize ? raw : raw - topSize, put);
        }
        cursor.setAmount(cursor.getAmount() - each * rawSlots.size());
        player.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
        System.out.println("[drag] cursor " + player.getItemOnCursor());
    }

    /** vault player balance | has n | deposit n | withdraw n | format n, through the registered Economy. */
    private void vault(String[] w) {
        RegisteredServiceProvider<Economy> rsp = server.getServicesManager().getRegistration(Economy.class);
        if (rsp == null) throw new IllegalArgumentException("no Economy provider is registered");
        Economy economy = rsp.getProvider();
        OfflinePlayer player = offline(need("Vault", w[1]));
        double n = w.length > 3 ? Double.parseDouble(w[3]) : 0;
        Object result = switch (w[2]) {
            case "balance" -> economy.getBalance(player);
            case "has" -> economy.has(player, n);
            case "format" -> economy.format(n);
            case "deposit", "withdraw" -> {
                EconomyResponse r = w[2].equals("deposit") ? economy.depositPlayer(player, n) : economy.withdrawPlayer(player, n);
                yield r.type + " amount=" + r.amount + " balance=" + r.balance + " " + r.errorMessage;
            }
            default -> throw new IllegalArgumentException("vault <player> balance|has|deposit|withdraw|format [n]");
        };
        System.out.println("[vault] " + result);
    }
}
