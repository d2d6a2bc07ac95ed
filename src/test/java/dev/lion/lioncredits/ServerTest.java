package dev.lion.lioncredits;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server in a fresh folder with the plugin enabled and Alex (op) and Bob online. */
abstract class ServerTest {

    @TempDir
    Path folder;
    StandInServer host;
    LionCredits plugin;
    Player alex;
    Player bob;

    @BeforeEach
    void start() {
        start(Set.of());
    }

    void start(Set<String> without) {
        host = new StandInServer(folder.toFile(), without);
        ClassLoader loader = getClass().getClassLoader();
        plugin = (LionCredits) host.load(loader.getResource("plugin.yml"), loader,
                folder.resolve("plugins/LionCredits-1.0.0.jar").toFile());
        run("join Alex", "join Bob", "op Alex");
        alex = host.server().getPlayerExact("Alex");
        bob = host.server().getPlayerExact("Bob");
    }

    void run(String... lines) {
        for (String line : lines) host.run(line);
    }

    long balance(Player player) {
        return plugin.getCreditManager().getBalance(player.getUniqueId());
    }

    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }
}
