package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;
import dev.lion.lioncredits.util.Msg;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * Saves all pending data to disk, then checks Modrinth for the latest version.
 * If a newer version is found, downloads the jar and replaces the current one,
 * replying all status messages to whoever ran the command.
 */
public class UpdateCommand implements CommandExecutor {

    private static final String PROJECT_ID  = "YOUR_PROJECT_ID";
    private static final String MODRINTH_API = "https://api.modrinth.com/v2";

    private final LionCredits plugin;

    public UpdateCommand(LionCredits plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd,
                             @NotNull String label, @NotNull String[] args) {

        // Flush in-memory data to disk before touching the jar
        plugin.getCreditManager().saveAll();
        // These saves run synchronously on the calling thread, before any async work starts.
        plugin.getShopManager().save();
        plugin.saveConfig();

        Msg.sendRaw(sender, "&aAll data saved. Checking Modrinth for updates...");

        // Network and file I/O run off the main thread. Replies go through sendSync.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpClient client = HttpClient.newHttpClient();

                // Query the Modrinth API for the project's versions
                HttpRequest req = HttpRequest.newBuilder()
                        .uri(URI.create(plugin.getConfig().getString("modrinth-api", MODRINTH_API)
                                + "/project/" + PROJECT_ID + "/version"))
                        .header("User-Agent", "LionCredits/" + plugin.getPluginMeta().getVersion())
                        .GET().build();

                // Any status other than 200 ends the update, with no retry.
                HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
                if (res.statusCode() != 200) {
                    sendSync(sender, "&cFailed to contact Modrinth (" + res.statusCode() + ").");
                    return;
                }

                String body = res.body();
                // The first version_number in the response is taken as the latest.
                String latest = extractField(body, "version_number");
                if (latest == null) { sendSync(sender, "&cCould not parse version from Modrinth."); return; }

                String current = plugin.getPluginMeta().getVersion();
                // Plain string equality, so any differing version string leads to a download.
                if (latest.equals(current)) {
                    sendSync(sender, "&aAlready on latest version &2(" + current + ")&a.");
                    return;
                }

                sendSync(sender, "&aNew version &2" + latest + " &afound. Downloading...");

                // Both lookups start at the first "files" key, so the URL and hash come from the
                // first file entry after it.
                String url = extractDownloadUrl(body);
                if (url == null) { sendSync(sender, "&cCould not find download URL."); return; }

                String expectedHash = extractFileSha512(body);
                if (expectedHash == null) { sendSync(sender, "&cCould not find file hash."); return; }

                HttpRequest dlReq = HttpRequest.newBuilder()
                        .uri(URI.create(url))
                        .header("User-Agent", "LionCredits/" + current)
                        .GET().build();

                Path pluginsDir = plugin.getDataFolder().getParentFile().toPath();
                // The temp file sits in the same plugins folder as the target, so the move stays
                // within one directory.
                Path tmp = pluginsDir.resolve("LionCredits-new.jar");
                Path jar = plugin.getJarFile().toPath();

                client.send(dlReq, HttpResponse.BodyHandlers.ofFile(tmp));

                String actualHash = HexFormat.of().formatHex(
                        MessageDigest.getInstance("SHA-512").digest(Files.readAllBytes(tmp)));
                // HexFormat.of() produces lower-case hex; the ignore-case comparison also accepts
                // an upper-case expected hash.
                if (!actualHash.equalsIgnoreCase(expectedHash)) {
                    // A mismatched download is deleted so it can never be moved over the jar.
                    Files.deleteIfExists(tmp);
                    sendSync(sender, "&cDownloaded file hash does not match. Update aborted.");
                    return;
                }

                // Replaces the jar the plugin was loaded from, whatever its file name. The change
                // only takes effect after a restart.
                Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);

                sendSync(sender, "&aUpdate complete! Restart to apply &2" + latest + "&a.");

            } catch (Exception e) {
                plugin.getLogger().severe("Update failed: " + e.getMessage());
                sendSync(sender, "&cUpdate failed: " + e.getMessage());
            }
        });

        return true;
    }

    /**
     * Sends a message to the sender from the main server thread,
     * since this is called from an async task.
     */
    private void sendSync(CommandSender s, String m) {
        // Bukkit messaging belongs on the main thread, so the send is scheduled there.
        plugin.getServer().getScheduler().runTask(plugin, () -> Msg.sendRaw(s, m));
    }

    /**
     * Simple hand-rolled JSON lookups by string search; each returns the
     * first matching value, or null if it is not found.
     */
    private String extractField(String json, String field) {
        // Matches only "field":"value" with no whitespace after the colon. For
        // {"version_number":"1.2.0"} it returns "1.2.0". The value ends at the next quote, so an
        // escaped quote cuts it short.
        String key = "\"" + field + "\":\""; int s = json.indexOf(key);
        if (s == -1) return null; s += key.length(); int e = json.indexOf("\"", s);
        return e == -1 ? null : json.substring(s, e);
    }
    
    private String extractDownloadUrl(String json) {
        int fi = json.indexOf("\"files\":"); if (fi == -1) return null;
        int ui = json.indexOf("\"url\":\"", fi); if (ui == -1) return null;
        // 7 is the length of "url":" (quote, url, quote, colon, quote).
        ui += 7; int e = json.indexOf("\"", ui); return e == -1 ? null : json.substring(ui, e);
    }

    private String extractFileSha512(String json) {
        int fi = json.indexOf("\"files\":"); if (fi == -1) return null;
        // The search starts after "files", which skips any sha512 key earlier in the body.
        String key = "\"sha512\":\""; int hi = json.indexOf(key, fi); if (hi == -1) return null;
        hi += key.length(); int e = json.indexOf("\"", hi); return e == -1 ? null : json.substring(hi, e);
    }
}
