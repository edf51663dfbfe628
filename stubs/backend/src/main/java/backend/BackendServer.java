package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's server (stubs/backend). The real server is not part of this
 * project, so this small server answers every path the app calls (R.string.BaseUrl + path through
 * Commonclass.connectAPI / connectImageApi / connectImageApimultiple) and the two Google Places web
 * service paths (R.string.places_base_url), doing the work on its own in-memory state seeded from
 * backend/seed.json. Uploaded files are kept and served back under files/.
 * <p>
 * Requests: POST (or GET) with a form-urlencoded (as Commonclass sends), JSON or multipart body;
 * the calling device and user come in the "device_id" and "userId" headers. Replies are JSON with
 * HTTP 200: {"success": true, "message", "data"} or {"success": false, "message"}.
 * <p>
 * Tests: {@code BackendServer s = BackendServer.start(0); s.url(); s.state(); s.stop();}.
 * By itself: {@code java -cp <gson jar>:<classes> backend.BackendServer [port]} (default 8080),
 * listening on localhost only.
 */
public final class BackendServer {

    /** 400x300 grey PNG ("_300" in seed.json) served for picture paths with no uploaded file behind them. */
    private static final byte[] PLACEHOLDER_PNG = placeholder();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final State state;
    private final Api api;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State(url());
        api = new Api(state, url());
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on localhost; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://localhost:PORT/", the value for R.string.BaseUrl / the "appURL" pref. */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    /** The server's data, for tests to check what a job stored. */
    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 400; x++) image.setRGB(x, y, 0x9e9e9e);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubs/backend listening on " + server.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("files/")) {
                byte[] file;
                synchronized (state) {
                    file = state.files.get(path.substring(6));
                }
                boolean known = file != null;
                if (file == null) file = PLACEHOLDER_PNG;
                String name = path.toLowerCase();
                String type = !known || name.matches(".*\\.(png|jpe?g|gif|webp)$") ? "image/png"
                        : name.matches(".*\\.(mp4|mov|3gp)$") ? "video/mp4" : "application/octet-stream";
                send(ex, type, file);
                return;
            }
            Request req = new Request(ex);
            JsonObject reply;
            synchronized (state) {
                reply = State.pub(api.handle(path, req));
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject err = Api.fail("Server error: " + e);
            send(ex, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    /** One uploaded file of a multipart request. */
    static final class Part {
        String filename;
        byte[] data;
    }

    /**
     * A request's parameters (query string plus a JSON, form or multipart body, all in {@link #p}),
     * uploaded files, and the device and user it comes from.
     */
    static final class Request {
        final JsonObject p = new JsonObject();
        final List<Part> files = new ArrayList<>();
        final String deviceId;
        final String userId;

        Request(HttpExchange ex) throws IOException {
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) form(query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (text.startsWith("{")) {
                JsonElement json = new Gson().fromJson(text, JsonElement.class);
                for (String k : json.getAsJsonObject().keySet()) p.add(k, json.getAsJsonObject().get(k));
            } else if (!text.isEmpty()) {
                form(text);
            }
            // A body "userId" names another user on several paths (profile, pads, files), so the
            // caller is taken from the header only; the device also from a "device_id" field.
            String device = clean(ex.getRequestHeaders().getFirst("device_id"));
            deviceId = device != null ? device : s("device_id");
            userId = clean(ex.getRequestHeaders().getFirst("userId"));
        }

        private void form(String text) throws IOException {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                add(k, v);
            }
        }

        private void add(String k, String v) {
            k = k.replaceAll("\\[]$", "");
            JsonElement old = p.get(k);
            if (old == null) {
                p.addProperty(k, v);
            } else {
                JsonArray a = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                if (!old.isJsonArray()) a.add(old);
                a.add(v);
                p.add(k, a);
            }
        }

        private void multipart(byte[] body, String contentType) {
            String boundary = contentType.substring(contentType.toLowerCase().indexOf("boundary=") + 9)
                    .replaceAll("^\"|[\";].*$", "");
            byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, marker, 0);
            while (pos >= 0) {
                int start = pos + marker.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, marker, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : next;
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    part.data = data;
                    files.add(part);
                } else if (name != null) {
                    add(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static String clean(String v) {
            if (v == null) return null;
            v = v.trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        /** The parameter as text (arrays and objects as their JSON), or null when absent or empty. */
        String s(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return null;
            return clean(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        /** The first present parameter of several names. */
        String s(String... keys) {
            for (String k : keys) {
                String v = s(k);
                if (v != null) return v;
            }
            return null;
        }

        int i(String k, int def) {
            try {
                return s(k) == null ? def : (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A number parameter, or NaN. */
        double d(String k) {
            try {
                return s(k) == null ? Double.NaN : Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        /** A list parameter sent as a JSON array, as the text of one, comma-separated, or one value. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = p.get(k);
            if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
                try {
                    e = new Gson().fromJson(e.getAsString(), JsonArray.class);
                } catch (RuntimeException ignored) {
                    // not JSON after all: taken as text below
                }
            }
            if (e == null || e.isJsonNull()) return out;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            } else {
                for (String x : e.getAsString().split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }

        /** An object parameter sent as a JSON object or as its text, or null. */
        JsonObject obj(String k) {
            JsonElement e = p.get(k);
            try {
                if (e != null && e.isJsonPrimitive()) e = new Gson().fromJson(e.getAsString(), JsonElement.class);
            } catch (RuntimeException ex) {
                return null;
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        boolean has(String k) {
            return s(k) != null;
        }
    }
}
