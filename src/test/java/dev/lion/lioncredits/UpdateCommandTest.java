package dev.lion.lioncredits;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.ModrinthStandIn;

class UpdateCommandTest extends ServerTest {

    /** Runs the update against a Modrinth stand-in serving this jar, and returns the console's last reply. */
    private String update(String servedJar, byte[] bytes) throws Exception {
        Path releases = Files.createDirectories(folder.resolve("releases"));
        Files.write(releases.resolve(servedJar), bytes);
        HttpServer modrinth = ModrinthStandIn.start(0, releases);
        try {
            plugin.getConfig().set("modrinth-api", "http://127.0.0.1:" + modrinth.getAddress().getPort() + "/v2");
            run("lioncredits-update");
            List<String> replies = host.console().received;
            // Replies ending in "..." announce a further step that runs asynchronously.
            for (int i = 0; i < 100 && last(replies).endsWith("..."); i++) {
                Thread.sleep(100);
                host.server().getScheduler().runAndWait(() -> {});
            }
            return last(replies);
        } finally {
            modrinth.stop(0);
        }
    }

    @Test
    void newerVersionReplacesJar() throws Exception {
        Path jar = plugin.getDataFolder().toPath().resolveSibling("LionCredits-1.0.0.jar");
        Files.write(jar, new byte[] {1});
        byte[] served = {4, 2};
        assertEquals("Update complete! Restart to apply 9.0.0.", update("LionCredits-9.0.0.jar", served));
        assertArrayEquals(served, Files.readAllBytes(jar));
    }

    @Test
    void runningVersionIsLatest() throws Exception {
        String version = plugin.getPluginMeta().getVersion();
        assertEquals("Already on latest version (" + version + ").", update("LionCredits-" + version + ".jar", new byte[] {1}));
    }
}
