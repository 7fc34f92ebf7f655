// Stand-in for the app-list server ("skylight") that the app's com.brilezo.lib Retrofit client talks to; it serves apps from apps.json beside it,
// and their icons from the icons folder beside that.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppListServer {

    private static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private static List<Map<String, String>> apps;
    private static Path icons;
    private static final Map<String, Integer> installCounts = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/AppListServer.java <port> [apps.json]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path appsFile = Path.of(args.length > 1 ? args[1] : "stubs/server/apps.json");
        apps = readApps(Files.readString(appsFile));
        icons = appsFile.toAbsolutePath().resolveSibling("icons");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AppListServer::handle);
        server.start();
        System.out.println("Serving " + apps.size() + " apps from " + appsFile + " on http://127.0.0.1:" + port);
    }

    // Reads a flat JSON array of flat objects whose values are all strings.
    private static List<Map<String, String>> readApps(String json) {
        List<Map<String, String>> result = new ArrayList<>();
        Matcher object = OBJECT.matcher(json);
        while (object.find()) {
            Map<String, String> app = new HashMap<>();
            Matcher field = FIELD.matcher(object.group(1));
            while (field.find()) {
                app.put(unescape(field.group(1)), unescape(field.group(2)));
            }
            result.add(app);
        }
        return result;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        Path icon = path.startsWith("/icons/") ? icons.resolve(Path.of(path).getFileName()) : null;
        if (post && path.equals("/getAppListByCatId")) {
            Map<String, String> form = readForm(exchange);
            StringBuilder result = new StringBuilder();
            for (Map<String, String> app : apps) {
                if (app.get("category") != null && app.get("category").equals(form.get("cat_id"))) {
                    result.append(result.length() == 0 ? "" : ",")
                            .append("{\"appName\":").append(quote(app.get("name")))
                            .append(",\"icon\":").append(quote(app.get("icon")))
                            .append(",\"appUrl\":").append(quote(app.get("url"))).append("}");
                }
            }
            send(exchange, 200, "{\"status\":\"1\",\"result\":[" + result + "]}");
        } else if (post && path.equals("/postApplicationCount")) {
            String packageName = readForm(exchange).get("package_name");
            if (packageName == null || packageName.isEmpty()) {
                send(exchange, 200, "{\"status\":\"0\",\"message\":\"package_name missing\"}");
                return;
            }
            int count = installCounts.merge(packageName, 1, Integer::sum);
            send(exchange, 200, "{\"status\":\"1\",\"message\":"
                    + quote("Install counted for " + packageName + ": " + count) + "}");
        } else if (icon != null && Files.isRegularFile(icon)) {
            send(exchange, 200, "image/png", Files.readAllBytes(icon));
        } else {
            send(exchange, 404, "{\"status\":\"0\",\"message\":\"not found\"}");
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
