package skinserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that does its work from the data files in its folder (stubs/server).
 * <ul>
 * <li>GET /api?action=verivcod&amp;versioncode=N: config.properties under "handle", with noupdtreq
 * true only when N is older than the configured latestversion;</li>
 * <li>GET /apppromotion/list: promotions.json;</li>
 * <li>GET /skins/sk_S_N.png: the skins that the configured maxeffect names;</li>
 * <li>GET /logos/FILE: the logo images the data links to.</li>
 * </ul>
 * "{base}" in the data stands for this server's address. Anything else is 404.
 * By hand, from the project root: java stubs/server/skinserver/SkinServer.java [PORT]
 */
public class SkinServer {

    static final List<String> BOOLEANS = Arrays.asList("isbnd", "sponsorad");
    static final List<String> NUMBERS = Arrays.asList("sprcnt", "updatecatch", "optionscount");

    public final Properties config = new Properties();
    public final File dataDir;
    public final HttpServer server;

    public SkinServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = new FileInputStream(new File(dataDir, "config.properties"))) {
            config.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body = null;
        String type = "application/json";
        if (path.equals("/api")) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("verivcod".equals(query.get("action"))) {
                body = verivcod(query.get("versioncode"), base).getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/apppromotion/list")) {
            body = read("promotions.json", base);
        } else if (path.matches("/skins/sk_\\d+_\\d+\\.png") && isNamedSkin(path.substring(7, path.length() - 4))) {
            body = readFile(path.substring(1));
            type = "image/png";
        } else if (path.matches("/logos/[\\w.-]+")) {
            body = readFile(path.substring(1));
            type = "image/png";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    String verivcod(String versionCode, String base) {
        long sent;
        try {
            sent = Long.parseLong(versionCode);
        } catch (NumberFormatException e) {
            sent = 0;
        }
        StringBuilder json = new StringBuilder("{\"handle\":{\"noupdtreq\":")
                .append(sent < Long.parseLong(config.getProperty("latestversion", "0")));
        for (String key : config.stringPropertyNames()) {
            if (key.equals("latestversion")) {
                continue;
            }
            String value = config.getProperty(key).replace("{base}", base);
            json.append(",\"").append(key).append("\":");
            if (BOOLEANS.contains(key) || NUMBERS.contains(key)) {
                json.append(value);
            } else {
                json.append('"').append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return json.append("}}").toString();
    }

    // sk_S_N is named when section S has at least N skins in the "-"-separated maxeffect counts.
    boolean isNamedSkin(String name) {
        String[] parts = name.split("_");
        String[] counts = config.getProperty("maxeffect", "").split("-");
        int section = Integer.parseInt(parts[1]);
        int number = Integer.parseInt(parts[2]);
        try {
            return section >= 1 && section <= counts.length && number >= 1
                    && number <= Integer.parseInt(counts[section - 1].trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    byte[] read(String name, String base) throws IOException {
        byte[] bytes = readFile(name);
        return bytes == null ? null
                : new String(bytes, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    byte[] readFile(String name) throws IOException {
        File file = new File(dataDir, name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        SkinServer server = new SkinServer(new File("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Skin server on " + server.getBaseUrl());
    }
}
