/*
 * RtiService: a stand-in for the Radio Taiwan International (RTI) news service, for tests and
 * local runs of the RTI news app (com.lornevex.news). Plain JDK only (com.sun.net.httpserver).
 *
 * It serves, on http://localhost:<port>/ :
 *   /proxy/<yyyyMM>.txt            one line: this service's base address, or the proxy answer set
 *                                  (the app's proxy lookup)
 *   /rti/hot_index.xml             Chinese headline index   (lan_s=zh-tw|zh-cn, default zh-tw)
 *   /rti/hot_index_foreign.xml     foreign headline index   (lan=en|fr|..., default en)
 *   /rti/news_list.xml             category list            (lan_s=..., category=local_news|...)
 *   /rti/version.txt               the version setting as text
 *   /rti/app_show_dialog.json      {"appShowDialog": N}
 *   /rti/img/<name>.png            a generated picture per name
 *   /                              a short text (the app's proxy-address check)
 * Feeds are built per request from a tab-separated data file (data/news.tsv, read from the
 * project root), read on each request so edits show up at once.
 *
 * From Java: RtiService s = RtiService.start(18080); s.setVersion("2.0"); s.setAppShowDialog(1);
 * s.setDataFile(path); s.stop();
 */
package com.lornevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class RtiService {

    public static final Path DEFAULT_DATA = Path.of("stubs/rti-service/data/news.tsv");

    /** One line of the data file. Empty or "-" fields become "". */
    record Item(String lang, String kind, String id, String title, String date, String text,
                String image, String sound, String video, String extra) { }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private volatile String version = "1.0";
    private volatile int appShowDialog = 0;
    private volatile Path dataFile = DEFAULT_DATA;
    private volatile String proxyAnswer = null;

    private RtiService(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "rti-service");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a service on the given port (0 picks a free one) and returns it running. */
    public static RtiService start(int port) {
        try {
            RtiService s = new RtiService(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("RTI stand-in cannot listen on port " + port, e);
        }
    }

    public void stop() { server.stop(0); pool.shutdownNow(); }
    /** The base address, e.g. "http://localhost:18080/" (what /proxy/yyyyMM.txt answers). */
    public String baseUrl() { return "http://localhost:" + port() + "/"; }
    public int port() { return server.getAddress().getPort(); }
    public void setVersion(String version) { this.version = version; }
    public void setAppShowDialog(int appShowDialog) { this.appShowDialog = appShowDialog; }
    /** What the proxy files name as the feed host; null names this service. */
    public void setProxyAnswer(String proxyAnswer) { this.proxyAnswer = proxyAnswer; }
    /** Serves another data file (tests change the served news this way). */
    public void setDataFile(Path dataFile) { this.dataFile = dataFile; }

    // ---------------------------------------------------------------- request dispatch

    /** A response to send: status, content type and body. */
    private record Reply(int status, String type, byte[] body) { }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = reply(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            r = new Reply(500, TXT, text("stand-in error: " + e + "\n"));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
        ex.close();
    }

    private static final String XML = "text/xml; charset=utf-8", TXT = "text/plain; charset=utf-8";

    /** Chooses the answer by path; feeds pick their items by the language and category parameters. */
    private Reply reply(String path, Map<String, String> q) {
        if (path.equals("/")) return new Reply(200, TXT, text("RTI news stand-in service\n"));
        if (path.matches("/proxy/[^/]+\\.txt")) return new Reply(200, TXT, text(proxyAnswer != null ? proxyAnswer : baseUrl()));
        switch (path) {
            case "/rti/hot_index.xml":
                return new Reply(200, XML, text(chineseIndex(lang(q, "lan_s", "lan", "zh-tw"))));
            case "/rti/hot_index_foreign.xml":
                return new Reply(200, XML, text(foreignIndex(lang(q, "lan", "lan_s", "en"))));
            case "/rti/news_list.xml":
                return new Reply(200, XML, text(categoryList(lang(q, "lan_s", "lan", "zh-tw"), q.get("category"))));
            case "/rti/version.txt":
                return new Reply(200, TXT, text(version));
            case "/rti/app_show_dialog.json":
                return new Reply(200, "application/json", text("{\"appShowDialog\": " + appShowDialog + "}"));
            default:
        }
        if (path.matches("/rti/img/[\\w-]+\\.png")) {
            String name = path.substring("/rti/img/".length(), path.length() - 4);
            return new Reply(200, "image/png", pictures.computeIfAbsent(name, RtiService::picture));
        }
        return new Reply(404, TXT, text("not found: " + path + "\n"));
    }

    private static byte[] text(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    /** Parses a query string; empty parts (as in "?&platform=android") are skipped. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The requested language (first non-empty of two parameters), normalised like "zh-tw". */
    private static String lang(Map<String, String> q, String key, String other, String fallback) {
        String v = q.getOrDefault(key, "");
        if (v.isBlank()) v = q.getOrDefault(other, "");
        if (v.isBlank()) v = fallback;
        return v.trim().toLowerCase().replace('_', '-');
    }

    // ---------------------------------------------------------------- data file

    /** Reads the data file: a header line, '#' comments, one tab-separated item per line. */
    private List<Item> items() {
        List<String> lines;
        try {
            lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dataFile.toAbsolutePath(), e);
        }
        List<Item> items = new ArrayList<>();
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#") || line.startsWith("lang\t")) continue;
            String[] f = new String[10];
            String[] cols = line.split("\t", -1);
            for (int i = 0; i < f.length; i++) {
                String c = i < cols.length ? cols[i].trim() : "";
                f[i] = c.equals("-") ? "" : c;
            }
            items.add(new Item(f[0].toLowerCase(), f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]));
        }
        return items;
    }

    private List<Item> select(List<Item> all, String lang, String kind) {
        return all.stream().filter(i -> i.lang().equals(lang) && i.kind().equals(kind)).toList();
    }

    /** A file name becomes a full address on this service; full addresses stay as they are. */
    private String url(String dir, String value) {
        return value.isEmpty() || value.contains("://") ? value : baseUrl() + "rti/" + dir + "/" + value;
    }

    // ---------------------------------------------------------------- feeds (compact XML)

    private String chineseIndex(String lang) {
        List<Item> all = items();
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><HotIndex>");
        imgs(b, select(all, lang, "headline"));
        news(b, select(all, lang, "hot"));
        for (Item ad : select(all, lang, "ad").stream().limit(1).toList()) {
            String link = ad.extra().isEmpty() ? baseUrl() + "rti/ad.html" : ad.extra();
            b.append("<Ad adURL=\"").append(esc(link)).append("\" image=\"")
             .append(esc(url("img", ad.image()))).append("\"/>");
        }
        return b.append("</HotIndex>").toString();
    }

    private String foreignIndex(String lang) {
        List<Item> all = items();
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><HotIndex>");
        imgs(b, select(all, lang, "headline"));
        news(b, select(all, lang, "hot"));
        b.append("<Program>");
        for (Item p : select(all, lang, "program")) {
            String share = p.extra().isEmpty() ? baseUrl() + "rti/program.html?id=" + p.id() : p.extra();
            b.append("<ProgramContent playURL=\"").append(esc(url("media", p.sound())))
             .append("\" title=\"").append(esc(p.title()))
             .append("\" picture=\"").append(esc(url("img", p.image())))
             .append("\" shareURL=\"").append(esc(share)).append("\"/>");
        }
        return b.append("</Program></HotIndex>").toString();
    }

    /** A category list (local_news, sound_news, side_news or international_news). */
    private String categoryList(String lang, String category) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        news(b, select(items(), lang, category));
        return b.toString();
    }

    /** Headline pictures; one with a video address is a video headline. */
    private void imgs(StringBuilder b, List<Item> headlines) {
        b.append("<Imgs>");
        for (Item h : headlines) {
            b.append("<Pic title=\"").append(esc(h.title())).append("\" image=\"").append(esc(url("img", h.image())))
             .append("\" playURL=\"").append(esc(url("media", h.video())))
             .append("\" desc=\"").append(esc(h.extra())).append("\"/>");
        }
        b.append("</Imgs>");
    }

    /** News items, each with exactly one Pic, one Video and one Sound child. */
    private void news(StringBuilder b, List<Item> items) {
        b.append("<News>");
        for (Item n : items) {
            b.append("<NewsContent newsURL=\"").append(esc(baseUrl() + "rti/news.html?recordId=" + n.id()))
             .append("\" newsTitle=\"").append(esc(n.title())).append("\" date=\"").append(esc(n.date())).append("\">")
             .append(esc(n.text()))
             .append("<Pic title=\"\" image=\"").append(esc(url("img", n.image()))).append("\" playURL=\"\" desc=\"\"/>")
             .append("<Video playURL=\"").append(esc(url("media", n.video()))).append("\" title=\"")
             .append(n.video().isEmpty() ? "" : esc(n.title())).append("\"/>")
             .append("<Sound playURL=\"").append(esc(url("media", n.sound()))).append("\" title=\"")
             .append(n.sound().isEmpty() ? "" : esc(n.title())).append("\"/>")
             .append("</NewsContent>");
        }
        b.append("</News>");
    }

    /** Escapes text and attribute values; other control characters become spaces. */
    private static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> b.append("&amp;");
                case '<' -> b.append("&lt;");
                case '>' -> b.append("&gt;");
                case '"' -> b.append("&quot;");
                default -> b.append(c < 0x20 ? ' ' : c);
            }
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- pictures

    /** Draws a small PNG whose size and colours derive from the name ("ad..." pictures are banners). */
    private static byte[] picture(String name) {
        int h = name.hashCode();
        int w = name.startsWith("ad") ? 320 : 160 + Math.floorMod(h, 4) * 40;
        int ht = name.startsWith("ad") ? 50 : w * 9 / 16;
        BufferedImage img = new BufferedImage(w, ht, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color base = Color.getHSBColor(Math.floorMod(h, 360) / 360f, 0.55f, 0.85f);
        g.setColor(base);
        g.fillRect(0, 0, w, ht);
        g.setColor(base.darker());
        for (int x = Math.floorMod(h >> 8, 20); x < w; x += 24) g.fillRect(x, 0, 8, ht);
        g.setColor(Color.WHITE);  // shapes only: text would need fonts, which headless JREs may lack
        g.fillOval(w / 2 - ht / 4, ht / 4, ht / 2, ht / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
