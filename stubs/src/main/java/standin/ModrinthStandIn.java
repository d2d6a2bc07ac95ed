// Stand-in of Modrinth's version API for the update command, serving jars from a folder on loopback.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ModrinthStandIn {

    /** Starts the stand-in on 127.0.0.1:args[0], serving the jars in args[1]. */
    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Modrinth stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Binds to loopback on the port (0 = any free port) and starts serving; the caller stops it. */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                handle(ex, folder, server.getAddress().getPort());
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        });
        server.start();
        return server;
    }

    /** Answers the version list, a jar download, or 404. */
    private static void handle(HttpExchange ex, Path folder, int port) throws IOException, GeneralSecurityException {
        String path = ex.getRequestURI().getPath();
        if (path.matches("/v2/project/[^/]+/version")) {
            List<Path> jars;
            try (Stream<Path> files = Files.list(folder)) {
                jars = files.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList());
            }
            jars.sort((a, b) -> compareVersions(version(b), version(a)));
            StringBuilder json = new StringBuilder("[");
            for (Path jar : jars) {
                String sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(Files.readAllBytes(jar)));
                json.append(json.length() > 1 ? "," : "").append("{\"version_number\":\"").append(version(jar))
                        .append("\",\"files\":[{\"url\":\"http://127.0.0.1:").append(port).append("/files/")
                        .append(jar.getFileName()).append("\",\"hashes\":{\"sha512\":\"").append(sha).append("\"}}]}");
            }
            send(ex, 200, json.append("]").toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } else if (path.startsWith("/files/") && Files.isRegularFile(folder.resolve(path.substring(7)))) {
            send(ex, 200, Files.readAllBytes(folder.resolve(path.substring(7))), "application/java-archive");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    /** Writes one complete response. */
    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The part of the file name after the last '-' and before ".jar". */
    private static String version(Path jar) {
        String name = jar.getFileName().toString();
        return name.substring(name.lastIndexOf('-') + 1, name.length() - 4);
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            boolean numeric = x[i].matches("\\d{1,18}") && y[i].matches("\\d{1,18}");
            int c = numeric ? Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i])) : x[i].compareTo(y[i]);
            if (c != 0) return c;
        }
        return Integer.compare(x.length, y.length);
    }
}
