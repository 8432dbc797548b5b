package publisher;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the publisher's XML web services (ASMX), which cannot be had here. It answers every
 * request the app makes from a JSON data file (data.json beside this file unless another path is
 * given): sections, article pages by section or subsection older than lastupdate, search,
 * notifications, one article by id, galleries and their images, and push registrations, which it
 * keeps and prints. Images named in the data are served from the images folder beside the data
 * file. The app reaches it by name through the JVM's http.proxyHost/http.proxyPort.
 */
public class PublisherServer {
    static final String HOST = com.dc.dcapp.view.IpAddress.BASEURL;
    static final int PAGE = 5;

    public static class Section { String id, desc; List<Section> subsections = new ArrayList<>(); }
    public static class Story {
        long id; int sid, ssid;
        String headline, subhead = "", content = "", metadata = "", image = "", url = "", lastupdate;
        boolean notification;
    }
    public static class Picture { int id, position; String image, caption; }
    public static class Album {
        String id, title, source, pubdate, position, image, caption;
        List<Picture> images = new ArrayList<>();
    }
    public static class Data {
        List<Section> sections = new ArrayList<>();
        List<Story> articles = new ArrayList<>();
        List<Album> galleries = new ArrayList<>();
    }

    private final Data data;
    private final Path images;
    private final HttpServer server;
    private final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());

    public PublisherServer(Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        images = dataFile.toAbsolutePath().getParent().resolve("images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static Path defaultData() {
        return Paths.get("stubs/host/publisher/data.json");
    }

    /** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
    public PublisherServer start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> registrations() {
        return registrations;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/images/")) {
                Path file = images.resolve(name).normalize();
                boolean found = file.startsWith(images) && Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file) : new byte[0]);
                return;
            }
            String xml;
            switch (name.toLowerCase(Locale.ROOT)) {
                case "getsubcats": xml = sections(); break;
                case "getdets_dc": xml = page(q); break;
                case "getsearch": xml = search(q); break;
                case "getnotification": xml = articles(older(q, a -> a.notification), PAGE); break;
                case "getdatabyarticle_id": xml = articles(a -> String.valueOf(a.id).equals(q.get("article_id")), 1); break;
                case "registerdevice": xml = register(q); break;
                case "gallerybypubl": xml = galleries(q); break;
                case "gallerydets": xml = galleryImages(q); break;
                default: send(exchange, 404, "text/plain", new byte[0]); return;
            }
            send(exchange, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String sections() {
        StringBuilder b = new StringBuilder("<ArrayOfSid>");
        for (Section s : data.sections) {
            b.append("<sid>").append(tag("id", s.id)).append(tag("desc", s.desc));
            b.append("<ssids>");
            for (Section c : s.subsections) b.append("<ssid>").append(tag("id", c.id)).append(tag("desc", c.desc)).append("</ssid>");
            b.append("</ssids></sid>");
        }
        return b.append("</ArrayOfSid>").toString();
    }

    /** A section's articles when sid is not 0, else a subsection's when ssid is not 0. */
    private String page(Map<String, String> q) {
        int sid = number(q.get("sid")), ssid = number(q.get("ssid"));
        return articles(older(q, a -> sid != 0 ? a.sid == sid : ssid != 0 && a.ssid == ssid), PAGE);
    }

    private String search(Map<String, String> q) {
        String key = q.getOrDefault("key", "").toLowerCase(Locale.ROOT);
        return articles(older(q, a -> !key.isEmpty() && (a.headline + " " + a.content).toLowerCase(Locale.ROOT).contains(key)), Integer.MAX_VALUE);
    }

    private static Predicate<Story> older(Map<String, String> q, Predicate<Story> which) {
        String lastupdate = q.getOrDefault("lastupdate", "");
        return a -> which.test(a) && (lastupdate.isEmpty() || a.lastupdate.compareTo(lastupdate) < 0);
    }

    /** The matching articles, newest first, at most limit of them. */
    private String articles(Predicate<Story> which, int limit) {
        List<Story> found = new ArrayList<>();
        for (Story a : data.articles) if (which.test(a)) found.add(a);
        found.sort(Comparator.comparing((Story a) -> a.lastupdate).reversed());
        StringBuilder b = new StringBuilder("<DataSet><diffgr><NewDataSet>");
        for (Story a : found.subList(0, Math.min(limit, found.size()))) {
            String image = a.image.isEmpty() ? "" : HOST + "images/" + a.image;
            b.append("<Article>").append(tag("org_article_id", a.id)).append(tag("Article_id", a.id))
                    .append(tag("art_url", a.url)).append(tag("art_date", a.lastupdate.substring(0, 8)))
                    .append(tag("timestamp", a.lastupdate)).append(tag("Print_order", 1))
                    .append(tag("Image_caption", a.headline)).append(tag("Image_thumb_path", image))
                    .append(tag("Image_mainthumb_path", image)).append(tag("Image_path", image))
                    .append(tag("Content", a.content)).append(tag("Headline", a.headline))
                    .append(tag("sid", a.sid)).append(tag("publ_code", "DC")).append(tag("Subhead", a.subhead))
                    .append(tag("Metadata", a.metadata)).append(tag("ssid", a.ssid))
                    .append(tag("lastupdate", a.lastupdate)).append("</Article>");
        }
        return b.append("</NewDataSet></diffgr></DataSet>").toString();
    }

    private String register(Map<String, String> q) {
        Map<String, String> registration = new LinkedHashMap<>();
        for (String key : new String[]{"device_id", "token", "publ_code"}) registration.put(key, q.get(key));
        registrations.add(registration);
        System.out.println("publisher: registered device " + registration);
        return tag("boolean", true);
    }

    private String galleries(Map<String, String> q) {
        String pubDate = q.getOrDefault("PubDate", "");
        StringBuilder b = new StringBuilder("<DocumentElement>");
        for (Album g : data.galleries) {
            if (!pubDate.isEmpty() && g.pubdate.compareTo(pubDate) > 0) continue;
            b.append("<Gallery>").append(tag("GalleryId", g.id)).append(tag("GalleryTitle", g.title))
                    .append(tag("Source", g.source)).append(tag("PubDate", g.pubdate)).append(tag("Position", g.position))
                    .append(tag("ImageUrl", HOST + "images/" + g.image)).append(tag("ImageCaption", g.caption)).append("</Gallery>");
        }
        return b.append("</DocumentElement>").toString();
    }

    private String galleryImages(Map<String, String> q) {
        StringBuilder b = new StringBuilder("<DocumentElement>");
        for (Album g : data.galleries) {
            if (!g.id.equals(q.get("GalleryId"))) continue;
            for (Picture p : g.images) {
                b.append("<GalleryDets>").append(tag("ImageId", p.id)).append(tag("ImageUrl", HOST + "images/" + p.image))
                        .append(tag("ImageCaption", p.caption)).append(tag("Position", p.position)).append("</GalleryDets>");
            }
        }
        return b.append("</DocumentElement>").toString();
    }

    private static String tag(String name, Object value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
