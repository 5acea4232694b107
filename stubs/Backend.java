// Stand-in for the app's own backend (docs, hotspots, profile, VODs, stream times, live status,
// sign-in, push token and owner push) and for the icon CDN, which can't be had here. It answers
// over HTTPS on 127.0.0.1:443 for every host name in stubs/hosts, from the data files in
// stubs/data; its certificate (stubs/backend.p12, password "stubpass") is made at the first start.
// Run from the project's root: java stubs/Backend.java
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class Backend {
    static final Path DATA = Path.of("stubs/data");
    static final Properties live = new Properties();
    static final Map<String, Boolean> tokens = new HashMap<>();
    static final List<String> messages = new ArrayList<>();
    static final Set<String> ICONS = Set.of("whatsapp", "telegram", "signal", "tiktok", "instagram", "youtube", "x",
        "facebook", "linkedin", "rumble", "reddit", "snapchat", "pinterest", "googlechrome");

    public static void main(String[] args) throws Exception {
        File store = new File("stubs/backend.p12");
        if (!store.exists()) {
            new ProcessBuilder("keytool", "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stubpass", "-dname", "CN=fernweh.example",
                "-ext", "SAN=dns:fernweh.example,dns:fernweh-life.example,dns:streamportal.example,dns:cdn.simpleicons.org")
                .inheritIO().start().waitFor();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(store), "stubpass".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        live.putAll(load("live.properties"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("Backend stand-in on https://127.0.0.1:443");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
            Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            form.putAll(parse(ex.getRequestURI().getRawQuery()));
            boolean post = ex.getRequestMethod().equals("POST");
            // Serves only the fourteen slugs in ICONS, each as a circle filled in one fixed green
            // whose radius is 4 plus the slug's length mod 8 (for example, "whatsapp" has 8
            // letters, so r = 4, and "x" gives r = 5). This differs from the Simple Icons CDN,
            // which serves each brand it knows as that brand's own logo, by default in the brand's
            // colour.
            if (host.equals("cdn.simpleicons.org")) {
                String slug = path.substring(1);
                if (!ICONS.contains(slug)) { send(ex, 404, "text/plain", "unknown icon"); return; }
                // One solid shape a slug: its size tells the icons apart.
                int r = 4 + slug.length() % 8;
                send(ex, 200, "image/svg+xml", "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 24 24\"><title>" + slug
                    + "</title><circle cx=\"12\" cy=\"12\" r=\"" + r + "\" fill=\"#25D366\"/></svg>");
            } else if (path.endsWith(".jpg")) {
                // A thumbnail in a colour taken from its name.
                BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                var g = img.createGraphics();
                g.setColor(new Color(path.hashCode() | 0x404040));
                g.fillRect(0, 0, 160, 90);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "jpg", out);
                send(ex, 200, "image/jpeg", out.toByteArray());
            } else if (path.endsWith(".pdf")) {
                String text = load("pdfs.properties").getProperty(path.replaceAll(".*/|\\.pdf$", ""));
                if (text == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "application/pdf", pdf(text));
            } else if (path.endsWith(".m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n");
            } else if (path.equals("/api/get_profile.php/mainchannel")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("Bearer ")) send(ex, 401, "application/json", "{\"error\":\"no token\"}");
                else send(ex, 200, "application/json", Files.readString(DATA.resolve("profile.json")));
            } else if (path.equals("/api/get_streamzeiten.php")) {
                // "{today+N}" stands for the date N days from today.
                Matcher m = Pattern.compile("\\{today\\+(\\d+)}").matcher(Files.readString(DATA.resolve("streams.json")));
                StringBuilder json = new StringBuilder();
                while (m.find()) {
                    m.appendReplacement(json, new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * 86_400_000L)));
                }
                send(ex, 200, "application/json", m.appendTail(json).toString());
            } else if (path.startsWith("/api/get_") || path.startsWith("/profile/hotspots/get_")) {
                Path file = DATA.resolve(path.replaceAll(".*/get_(\\w+)\\.php", "$1.json"));
                if (Files.exists(file)) send(ex, 200, "application/json", Files.readString(file));
                else send(ex, 404, "text/plain", "not found");
            } else if (path.equals("/api/live_status.php")) {
                if (post) live.setProperty("is_live", form.getOrDefault("live", "false"));
                send(ex, 200, "application/json", "{\"success\":true,\"is_live\":" + live.getProperty("is_live")
                    + ",\"hls_url\":\"" + live.getProperty("hls_url") + "\",\"stream_url\":\"" + live.getProperty("stream_url") + "\"}");
            } else if (path.equals("/api/sso_login.php")) {
                String[] account = account(form);
                if (account == null) send(ex, 200, "application/json", "{\"success\":false,\"message\":\"Benutzername oder Passwort falsch\"}");
                else send(ex, 200, "application/json", "{\"success\":true,\"nickname\":" + quote(account[1]) + ",\"owner\":" + account[2] + "}");
            } else if (path.equals("/api/push_token.php")) {
                String token = form.get("token");
                if (post && token != null) tokens.put(token, Boolean.parseBoolean(form.get("enabled")));
                boolean known = token != null && tokens.containsKey(token);
                send(ex, known ? 200 : 400, "application/json", "{\"success\":" + known + ",\"enabled\":" + tokens.get(token) + "}");
            } else if (path.equals("/api/send_push.php")) {
                if (post) {
                    String[] account = account(form);
                    String message = form.getOrDefault("message", "").trim();
                    boolean ok = account != null && account[2].equals("true") && !message.isEmpty();
                    if (ok) messages.add(message);
                    send(ex, 200, "application/json", "{\"success\":" + ok + "}");
                } else {
                    StringJoiner list = new StringJoiner(",", "{\"messages\":[", "]}");
                    messages.forEach(msg -> list.add(quote(msg)));
                    send(ex, 200, "application/json", list.toString());
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // accounts.properties: user=password,nickname,owner
    static String[] account(Map<String, String> form) throws IOException {
        String entry = load("accounts.properties").getProperty(form.getOrDefault("user", ""));
        if (entry == null) return null;
        String[] parts = entry.split(",");
        return parts[0].equals(form.get("pass")) ? parts : null;
    }

    static Properties load(String name) throws IOException {
        Properties props = new Properties();
        try (Reader r = Files.newBufferedReader(DATA.resolve(name))) { props.load(r); }
        return props;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    // A one-page PDF that shows the text.
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 72 720 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
