// Stand-in for the app's booking API server (the real PHP server can't be had here): HTTP side.
package stubs.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Serves {@code /api.php?action=NAME} (GET or POST; form-urlencoded or multipart bodies, UTF-8)
 * and {@code GET /uploads/<file>} for stored pictures, on 127.0.0.1. Each start loads a fresh
 * state from {@code /stubs/api/seed.json} on the class path. Every API reply is HTTP 200 with
 * {"status", "message", "response"}.
 */
public final class ApiServer {

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE);

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Path uploads;
    private final BookingStore store;

    private ApiServer(int port) throws IOException {
        uploads = Files.createTempDirectory("booking-api-uploads");
        JsonObject seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubs/api/seed.json")) {
            if (in == null) throw new IOException("/stubs/api/seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        store = new BookingStore(seed, uploads);
        for (JsonObject p : store.products()) writeProductPicture(p.get("id").getAsString());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // a left-over temp folder does no harm
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Booking API stand-in: http://127.0.0.1:" + server.getPort() + "/");
    }

    /** A plain square picture per product, so product images load and can be previewed. */
    private void writeProductPicture(String id) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(Math.floorMod(id.hashCode(), 12) / 12f, 0.5f, 0.9f);
        for (int x = 0; x < 96; x++)
            for (int y = 0; y < 96; y++) image.setRGB(x, y, color.getRGB());
        ImageIO.write(image, "png", uploads.resolve("product_" + id + ".png").toFile());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/uploads/") && method.equals("GET")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            if (!path.equals("/api.php") || !(method.equals("GET") || method.equals("POST"))) {
                sendJson(ex, 404, BookingStore.fail(null, "Not found"));
                return;
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String action = params.get("action");
            Map<String, BookingStore.Upload> files = new HashMap<>();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                try {
                    parseMultipart(body, type, params, files);
                } catch (RuntimeException e) {
                    sendJson(ex, 200, BookingStore.fail(action, "Malformed multipart body"));
                    return;
                }
            } else if (body.length > 0) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
            sendJson(ex, 200, store.handle(action, params, files, base));
        } catch (RuntimeException e) {
            sendJson(ex, 500, BookingStore.fail(null, "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Path file = uploads.resolve(name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !Files.isRegularFile(file)) {
            sendJson(ex, 404, BookingStore.fail(null, "Not found"));
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * Splits a multipart/form-data body at its boundary: parts with a filename go to files, the
     * others to params as UTF-8 text. Throws IllegalArgumentException on a malformed body.
     */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                               Map<String, BookingStore.Upload> files) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) throw new IllegalArgumentException("no boundary");
        String boundary = m.group(1) != null ? m.group(1) : m.group(2);
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) throw new IllegalArgumentException("no first boundary");
        pos += first.length;
        while (true) {
            if (pos + 2 > body.length) throw new IllegalArgumentException("no closing boundary");
            if (body[pos] == '-' && body[pos + 1] == '-') return;
            if (body[pos] != '\r' || body[pos + 1] != '\n') throw new IllegalArgumentException("bad boundary line");
            int headersStart = pos + 2;
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) throw new IllegalArgumentException("no part headers");
            int dataEnd = indexOf(body, next, headersEnd + 4);
            if (dataEnd < 0) throw new IllegalArgumentException("unterminated part");
            String name = null, filename = null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                String value = line.substring(line.indexOf(':') + 1);
                Matcher nm = NAME.matcher(value), fm = FILENAME.matcher(value);
                if (nm.find()) name = nm.group(1);
                if (fm.find()) filename = fm.group(1);
            }
            if (name == null) throw new IllegalArgumentException("part without a name");
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
            if (filename != null) files.put(name, new BookingStore.Upload(filename, data));
            else params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = dataEnd + next.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
