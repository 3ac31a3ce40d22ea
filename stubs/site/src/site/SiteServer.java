/*
 * Reads the JSON data file once, with every {base} replaced by the loopback address, into
 * in-memory lists that later requests read and change; nothing is written back to the file. A
 * front ServerSocket takes each connection and percent-escapes the request target's non-printable
 * characters and the marks listed in relay(). It then pipes the bytes both ways to an HttpServer
 * on a free loopback port. handle() serves /media and /uploads from the file cache and runs every
 * other path through route() under the server's lock, so those handlers never overlap. Instances
 * come from start(); stop() closes the socket, the server and the threads.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the WordPress site and its app API (the site itself can't be had here). It answers
 * every link the app's two LinkMaker classes build, on the data in stubs/site/data/site.json,
 * doing the real work: paging, filtering and sorting posts, visit and like counters, comments,
 * users (register, login, edit, passwords, filter) and sale info from its orders. SMS codes and
 * mails go to stdout. The payment gateway is billing: its page always ends unpaid. Pictures,
 * media and files are small ones it makes. Only 127.0.0.1, never "localhost".
 * Settings: port (arg or -Dsite.port, 8089), -Dsite.home=blocks|feed, -Dsite.sms=on|off,
 * -Dsite.set.NAME=value (one app_set value), -Dsite.data=file.
 */
public class SiteServer implements HttpHandler {
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    static final SecureRandom RND = new SecureRandom();

    final String base;
    final JSONObject data;
    final List<JSONObject> posts = new ArrayList<>(), comments = new ArrayList<>(), users = new ArrayList<>(), orders = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "site");
        t.setDaemon(true);
        return t;
    });

    private SiteServer(int port) throws IOException, JSONException {
        // The app sends some GETs with raw JSON in the query ({, ", spaces), which HttpServer
        // refuses; a front socket escapes the request line and relays to it, one request a connection.
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + front.getLocalPort();
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("site.data", "stubs/site/data/site.json"))), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{base}", base));
        for (String k : new String[]{"posts", "comments", "users", "orders"}) {
            JSONArray a = data.getJSONArray(k);
            for (int i = 0; i < a.length(); i++)
                list(k).add(a.getJSONObject(i));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
        pool.execute(this::accept);
    }

    public static SiteServer start(int port) throws IOException, JSONException {
        return new SiteServer(port);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public String base() {
        return base;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("site.port", "8089"));
        SiteServer s = start(port);
        System.out.println("site: serving " + s.base + " (home " + (s.settings().has("wp2app_mainpage") ? "blocks" : "feed") + ", sms " + (s.sms() ? "on" : "off") + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    private List<JSONObject> list(String k) {
        return k.equals("posts") ? posts : k.equals("comments") ? comments : k.equals("users") ? users : orders;
    }

    static String home() {
        return System.getProperty("site.home", "");
    }

    // ---------------------------------------------------------------- transport

    private void accept() {
        while (!front.isClosed()) {
            try {
                final Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket c) {
        try (Socket b = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort()); Socket cc = c) {
            final InputStream in = cc.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1 && ch != '\n')
                line.write(ch);
            String l = line.toString("ISO-8859-1").trim();
            int a = l.indexOf(' '), z = l.lastIndexOf(' ');
            if (a < 0 || z <= a)
                return;
            StringBuilder sb = new StringBuilder(l.substring(0, a + 1));
            for (char x : l.substring(a + 1, z).toCharArray())
                sb.append(x > ' ' && x < 127 && "\"{}|\\^`<> ".indexOf(x) < 0 ? String.valueOf(x) : String.format("%%%02X", (int) x));
            final OutputStream bo = b.getOutputStream();
            bo.write((sb + l.substring(z) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; )
                        bo.write(buf, 0, n);
                } catch (IOException ignored) {
                }
            });
            b.getInputStream().transferTo(cc.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON, out;
        byte[] bytes = null;
        String path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
        String q = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String in = "POST".equals(ex.getRequestMethod()) ? form(body) : param(q, "in");
            if (path.startsWith("/media/") || path.startsWith("/uploads/")) {
                bytes = file(path.substring(path.lastIndexOf('/') + 1));
                type = mime(path);
                out = null;
            } else {
                synchronized (this) {
                    out = route(path, q, in, ex);
                }
                if (out == null) {
                    code = 404;
                    out = "{\"error\":\"not found\"}";
                }
                if (out.startsWith("<"))
                    type = HTML;
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        if (bytes == null)
            bytes = (out == null ? "" : out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && code == 200 && type.indexOf("charset") < 0) {
            // Only the first number of the Range header is used, so an end such as bytes=100-199
            // is ignored and everything from byte 100 on is sent, where common web servers send
            // just the asked span.
            from = Math.min(Integer.parseInt(range.substring(6).split("-")[0].trim()), bytes.length);
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(code, bytes.length - from == 0 ? -1 : bytes.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            // files come at a network's pace, in 4 KB pieces, so a download can be paused on the way
            for (int at = from; at < bytes.length; at += 4096) {
                if (at > from && type.indexOf("charset") < 0)
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        return;
                    }
                os.write(bytes, at, Math.min(4096, bytes.length - at));
            }
        }
    }

    /** The form field "in": url-encoded from Volley, raw JSON from the payment web view. */
    static String form(String body) {
        int i = body.startsWith("in=") ? 3 : body.indexOf("&in=") + 4;
        if (i < 4 && !body.startsWith("in="))
            return "";
        String v = body.substring(i);
        if (v.startsWith("{"))
            return v;
        int amp = v.indexOf('&');
        return URLDecoder.decode(amp < 0 ? v : v.substring(0, amp), StandardCharsets.UTF_8);
    }

    /** A query parameter, decoded as PHP's $_GET does ('+' is a space); "in" and "api_key" come last and may hold '&', so they run to the end. */
    static String param(String q, String name) {
        int i = q.startsWith(name + "=") ? 0 : q.indexOf("&" + name + "=") + 1;
        if (i == 0 && !q.startsWith(name + "="))
            return "";
        return URLDecoder.decode(q.substring(i + name.length() + 1), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- routes

    private String route(String path, String q, String in, HttpExchange ex) throws Exception {
        String key = q.split("[&=]")[0];
        if (path.isEmpty() || path.equals("/wp1")) {
            switch (key) {
                case "check":
                    System.out.println("site: check " + in);
                    return "{\"status\":1}";
                case "setting":
                    return settings().toString();
                case "cats":
                    return new JSONObject().put("cats", cats()).toString();
                case "appost":
                    return new JSONObject().put("appost", data.getJSONArray("appost")).toString();
                case "gcomments":
                    return comments(new JSONObject(in));
                case "scomments":
                    return sendComment(new JSONObject(in));
                case "search":
                    return posts(new JSONObject().put("filter", new JSONObject().put("search", new JSONObject(in).optString("search"))).put("count", 1000));
                case "p":
                    return postPage(Integer.parseInt(param(q, "p")));
                case "hami_forget":
                    return forget(new JSONObject(in));
                case "hami_changepass":
                    return changePass(new JSONObject(in));
                case "valreria_login_web_view":
                    return webLogin(param(q, "api_key"), ex);
                case "valreria_logout_web_view":
                    ex.getResponseHeaders().add("Set-Cookie", "wordpress_logged_in=; Max-Age=0; Path=/");
                    return page("خروج", "<p>از حساب خود خارج شدید.</p>");
                case "valreria_upload_base64":
                    return upload(new JSONObject(in));
                case "valreria_filter_user":
                    return filterUsers(new JSONObject(in));
                case "":
                    return page("سایت نمونه", "<p>سایت نمونه</p>");
            }
            return null;
        }
        switch (path) {
            case "/wp-json/valreria/api/v1/post/get":
                return posts(new JSONObject(in));
            case "/wp-json/valreria/api/v1/post/visit":
                return count(new JSONObject(in).getInt("post_id"), "bazdid_post", 1, "visit");
            case "/wp-json/valreria/api/v1/post/like":
                JSONObject l = new JSONObject(in);
                return count(l.getInt("post_id"), "post_like", l.optInt("like") == 1 ? 1 : -1, "likes");
            case "/valreria/get_register_form":
                return new JSONObject().put("register_form", data.getJSONArray("register_form"))
                        .put("valreria_sms", new JSONObject().put("enable", sms() ? 1 : 0).put("field", data.getJSONObject("valreria_sms").getString("field"))).toString();
            case "/valreria/meta_sale_setting":
                return new JSONObject().put("success", true).put("data", data.getJSONObject("sale")).toString();
            case "/valreria/login_register_form":
                return login(new JSONObject(in));
            case "/valreria/register":
                return register(new JSONObject(in));
            case "/valreria/register_sms":
                return smsCode(new JSONObject(in).optString("mobile").trim());
            case "/valreria/generate_password":
                return newPassword(new JSONObject(in));
            case "/valreria/user_edit":
                return edit(new JSONObject(in));
            case "/valreria/meta_sale_uinfo":
                return saleInfo(new JSONObject(in));
            case "/valreria/meta_sale_pay":
                return pay(new JSONObject(in));
            case "/valreria/meta_sale_pay_back":
                return payBack(param(q, "token"));
        }
        if (path.startsWith("/cprofile/")) {
            JSONObject u = user(URLDecoder.decode(path.substring(10), StandardCharsets.UTF_8));
            return u == null ? null : page("پروفایل", "<h3>" + name(u) + "</h3><p>پیام های خوانده نشده: " + u.getJSONObject("meta").optString("_user_newmsg", "0") + "</p>");
        }
        return null;
    }

    // ---------------------------------------------------------------- content

    private JSONObject settings() throws JSONException {
        JSONObject s = new JSONObject(data.getJSONObject("settings").toString());
        JSONArray set = s.getJSONArray("app_set");
        for (int i = 0; i < set.length(); i++) {
            String v = System.getProperty("site.set." + set.getJSONObject(i).getString("name"));
            if (v != null)
                set.getJSONObject(i).put("value", v);
        }
        // feed: no main-page blocks, so the app opens the post feed (ActMain2) instead of ActMain
        if ((home().isEmpty() ? data.getString("home") : home()).equals("feed"))
            s.remove("wp2app_mainpage");
        return s;
    }

    private boolean sms() throws JSONException {
        return System.getProperty("site.sms", data.getString("sms")).equals("on");
    }

    private JSONArray cats() throws JSONException {
        JSONArray cats = new JSONArray(data.getJSONArray("cats").toString());
        for (int i = 0; i < cats.length(); i++) {
            int n = 0;
            for (JSONObject p : posts)
                n += catsOf(p).contains(cats.getJSONObject(i).getString("term_id")) ? 1 : 0;
            cats.getJSONObject(i).put("count", n);
        }
        return cats;
    }

    static Set<String> catsOf(JSONObject p) {
        Set<String> s = new HashSet<>();
        for (String c : p.optString("cat").split("[, ]+"))
            if (!c.isEmpty())
                s.add(c);
        return s;
    }

    /** A category with all the categories under it, as WordPress's "cat" query does. */
    private void withChildren(String id, Set<String> into) throws JSONException {
        if (!into.add(id))
            return;
        JSONArray cats = data.getJSONArray("cats");
        for (int i = 0; i < cats.length(); i++)
            if (cats.getJSONObject(i).getString("parent").equals(id))
                withChildren(cats.getJSONObject(i).getString("term_id"), into);
    }

    static Set<String> strings(JSONArray a) {
        Set<String> s = new HashSet<>();
        for (int i = 0; a != null && i < a.length(); i++)
            if (!a.optString(i).trim().isEmpty())
                s.add(a.optString(i).trim());
        return s;
    }

    private String posts(JSONObject in) throws JSONException {
        JSONObject f = in.optJSONObject("filter") == null ? new JSONObject() : in.getJSONObject("filter");
        Set<String> cats = new HashSet<>(), tags = strings(f.optJSONArray("tag")), ids = strings(f.optJSONArray("post_id"));
        for (String c : strings(f.optJSONArray("cat_id")))
            withChildren(c, cats);
        String search = f.optString("search").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : posts) {
            Set<String> pc = catsOf(p);
            pc.retainAll(cats);
            Set<String> pt = strings(p.optJSONArray("tags"));
            pt.retainAll(tags);
            if ((cats.isEmpty() || !pc.isEmpty()) && (tags.isEmpty() || !pt.isEmpty())
                    && (ids.isEmpty() || ids.contains(p.getString("id")))
                    && (search.isEmpty() || (p.getString("Post_title") + " " + p.getString("Post_content")).toLowerCase().contains(search)))
                found.add(p);
        }
        String sort = in.optString("sort");
        Comparator<JSONObject> newest = Comparator.comparing((JSONObject p) -> p.optString("Post_date")).reversed();
        String k = sort.equals("most_visited") ? "bazdid_post" : sort.equals("most_liked") ? "post_like" : null;
        found.sort(k == null ? newest : Comparator.comparingInt((JSONObject p) -> -p.optInt(k)).thenComparing(newest));
        int count = Math.max(in.optInt("count", 10), 0), from = Math.max(in.optInt("page"), 0) * count;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(from + count, found.size()); i++)
            out.put(answer(found.get(i)));
        return new JSONObject().put("status", 1).put("post", out).toString();
    }

    /** A post as the app reads it: custom fields and options as JSON text, live comment count. */
    private JSONObject answer(JSONObject p) throws JSONException {
        JSONObject o = new JSONObject(p.toString());
        o.remove("tags");
        o.put("Comment_count", commentsOf(p.getInt("id")).size());
        for (String k : new String[]{"Custom_fields", "valreria_post_option"})
            if (o.has(k))
                o.put(k, o.get(k).toString());
        if (!o.has("Post_link"))
            o.put("Post_link", base + "/?p=" + p.getInt("id"));
        return o;
    }

    private JSONObject post(int id) throws JSONException {
        for (JSONObject p : posts)
            if (p.getInt("id") == id)
                return p;
        return null;
    }

    private String count(int id, String key, int step, String answerKey) throws JSONException {
        JSONObject p = post(id);
        if (p == null)
            return "{\"result\":{\"status\":0}}";
        p.put(key, Math.max(0, p.optInt(key) + step));
        return new JSONObject().put("result", new JSONObject().put("status", 1).put(answerKey, p.getInt(key))).toString();
    }

    private List<JSONObject> commentsOf(int post) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments)
            if (c.getInt("post") == post)
                l.add(c);
        l.sort(Comparator.comparing((JSONObject c) -> c.optString("Comment_date")).thenComparingInt(c -> c.optInt("Comment_id")));
        return l;
    }

    private String comments(JSONObject in) throws JSONException {
        List<JSONObject> l = commentsOf(in.getInt("Post_id"));
        int from = Math.max(in.optInt("LastCount"), 0), n = in.optInt("Count", 100);
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(from + n, l.size()); i++) {
            JSONObject c = l.get(i);
            out.put(new JSONObject().put("Comment_id", c.getString("Comment_id")).put("Comment_author", c.getString("Comment_author"))
                    .put("Comment_date", c.getString("Comment_date")).put("Comment_content", c.getString("Comment_content"))
                    .put("Comment_parent", c.getString("Comment_parent")));
        }
        return new JSONObject().put("comments", out).toString();
    }

    private String sendComment(JSONObject in) throws JSONException {
        JSONObject p = post(in.optInt("comment_post_id"));
        int parent = in.optInt("comment_parent");
        boolean parentOk = parent == 0;
        for (JSONObject c : comments)
            parentOk |= c.getInt("Comment_id") == parent && p != null && c.getInt("post") == p.getInt("id");
        if (p == null || !p.optString("Comment_status").equals("open") || !parentOk || in.optString("comment_content").trim().isEmpty())
            return "{\"result\":\"0\"}";
        int id = 0;
        for (JSONObject c : comments)
            id = Math.max(id, c.getInt("Comment_id"));
        comments.add(new JSONObject().put("Comment_id", id + 1).put("post", p.getInt("id")).put("Comment_author", in.optString("comment_author"))
                .put("email", in.optString("comment_author_email")).put("Comment_date", now()).put("Comment_content", in.optString("comment_content"))
                .put("Comment_parent", parent));
        return "{\"result\":\"1\"}";
    }

    private String postPage(int id) throws JSONException {
        JSONObject p = post(id);
        return p == null ? null : page(p.getString("Post_title"), "<h2>" + p.getString("Post_title") + "</h2>" + p.getString("Post_content"));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- users

    private JSONObject user(String login) throws JSONException {
        for (JSONObject u : users) {
            JSONObject m = u.getJSONObject("meta");
            if (!login.isEmpty() && (login.equals(m.optString("user_login")) || login.equalsIgnoreCase(m.optString("user_email"))))
                return u;
        }
        return null;
    }

    static String name(JSONObject u) throws JSONException {
        return u.getJSONObject("meta").optString("first_name") + " " + u.getJSONObject("meta").optString("last_name");
    }

    /** The login answer's "customer" and "meta" (WooCommerce-style: billing_* meta make the customer). */
    private JSONObject account(JSONObject u, JSONObject into) throws JSONException {
        JSONObject m = u.getJSONObject("meta");
        into.put("customer", new JSONObject().put("id", u.getInt("ID")).put("first_name", m.optString("first_name")).put("last_name", m.optString("last_name"))
                .put("phone", m.optString("billing_phone", m.optString("user_login"))).put("address", m.optString("billing_address_1"))
                .put("city", m.optString("billing_city")).put("state", m.optString("billing_state")).put("postcode", m.optString("billing_postcode"))
                .put("email", m.optString("user_email")));
        return into.put("meta", new JSONObject(m.toString()));
    }

    private String login(JSONObject in) throws JSONException {
        JSONObject u = user(in.optString("user_name").trim());
        if (u == null)
            return "{\"error\":-2}";
        if (!u.getString("user_pass").equals(in.optString("password")))
            return "{\"error\":-3}";
        return account(u, new JSONObject().put("error", 1)).toString();
    }

    private static JSONObject result(boolean ok, String msg) throws JSONException {
        return new JSONObject().put("status", ok).put("msg", msg);
    }

    /** Form values arrive url-encoded inside the JSON (LinkMaker.ValuePair_POST_customer_cf). */
    private static JSONObject decoded(JSONObject in, String... plain) throws JSONException {
        JSONObject m = new JSONObject();
        for (Iterator<String> it = in.keys(); it.hasNext(); ) {
            String k = it.next();
            String v = in.getString(k);
            boolean raw = false;
            for (String p : plain)
                raw |= p.equals(k);
            m.put(k, raw ? v : URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private String register(JSONObject in) throws JSONException {
        JSONObject m = decoded(in);
        String login = m.optString("user_login").trim(), pass = m.optString("user_pass"), mail = m.optString("user_email").trim();
        String msg = login.isEmpty() || pass.isEmpty() ? "نام کاربری و رمز عبور لازم است."
                : user(login) != null || (mail.contains("@") && user(mail) != null) ? "این کاربر قبلا ثبت نام کرده است." : null;
        if (msg != null)
            return new JSONObject().put("result", result(false, msg)).toString();
        m.remove("user_pass");
        m.put("user_login", login);
        if (!mail.contains("@"))
            m.put("user_email", "");
        int id = 0;
        for (JSONObject u : users)
            id = Math.max(id, u.getInt("ID"));
        JSONObject u = new JSONObject().put("ID", id + 1).put("user_pass", pass).put("vip_until", "").put("meta", m);
        users.add(u);
        System.out.println("site: registered user " + login + " (id " + (id + 1) + ")");
        return account(u, new JSONObject().put("result", result(true, "ثبت نام با موفقیت انجام شد."))).toString();
    }

    private String edit(JSONObject in) throws JSONException {
        JSONObject m = decoded(in, "ID", "user_pass");
        JSONObject u = null;
        for (JSONObject x : users)
            if (x.getString("ID").equals(m.optString("ID")))
                u = x;
        if (u == null || !u.getString("user_pass").equals(m.optString("user_pass")))
            return new JSONObject().put("result", result(false, "نام کاربری یا رمز عبور نادرست است.")).toString();
        JSONObject meta = u.getJSONObject("meta");
        for (Iterator<String> it = m.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("ID") && !k.equals("user_pass") && !k.equals("user_login"))
                meta.put(k, m.get(k));
        }
        return account(u, new JSONObject().put("result", result(true, "اطلاعات شما ذخیره شد."))).toString();
    }

    private String changePass(JSONObject in) throws JSONException {
        JSONObject u = user(in.optString("user_name").trim());
        if (u == null || !u.getString("user_pass").equals(in.optString("old_pass")) || in.optString("new_pass").isEmpty())
            return "-1";
        u.put("user_pass", in.getString("new_pass"));
        return "1";
    }

    private String forget(JSONObject in) throws JSONException {
        JSONObject u = user(in.optString("user_name").trim());
        if (u == null)
            return "-1";
        System.out.println("site: MAIL to " + u.getJSONObject("meta").optString("user_email") + ": password reset link " + base + "/?reset=" + u.getInt("ID"));
        return "1";
    }

    private String newPassword(JSONObject in) throws JSONException {
        JSONObject u = user(in.optString("username").trim());
        if (u == null)
            return new JSONObject().put("result", result(false, "کاربری با این شماره یافت نشد.")).toString();
        String pass = String.valueOf(100000 + RND.nextInt(900000));
        u.put("user_pass", pass);
        System.out.println("site: SMS to " + u.getJSONObject("meta").optString("user_login") + ": new password " + pass);
        return new JSONObject().put("result", result(true, "رمز عبور تازه پیامک شد.")).toString();
    }

    private String smsCode(String mobile) throws JSONException {
        if (mobile.isEmpty())
            return "{\"result\":{\"status\":false}}";
        int code = 1000 + RND.nextInt(9000);
        System.out.println("site: SMS to " + mobile + ": code " + code);
        return new JSONObject().put("result", new JSONObject().put("status", true).put("rand", code)).toString();
    }

    private String webLogin(String apiKey, HttpExchange ex) throws JSONException {
        JSONObject in = new JSONObject(new String(Base64.getMimeDecoder().decode(apiKey), StandardCharsets.UTF_8));
        JSONObject u = user(in.optString("username").trim());
        if (u == null || !u.getString("user_pass").equals(in.optString("password")))
            return page("ورود", "<p>نام کاربری یا رمز عبور نادرست است.</p>");
        // The cookie here is named wordpress_logged_in with no suffix and holds the user ID and a
        // random hex number; WordPress adds a site hash to the name and stores the login, expiry,
        // session token and an HMAC in the value.
        ex.getResponseHeaders().add("Set-Cookie", "wordpress_logged_in=" + u.getInt("ID") + "-" + Long.toHexString(RND.nextLong()) + "; Path=/; HttpOnly");
        return page("ورود", "<p>" + name(u) + " خوش آمدید.</p>");
    }

    private String upload(JSONObject in) throws Exception {
        byte[] pic = Base64.getMimeDecoder().decode(in.optString("base"));
        if (pic.length == 0 || ImageIO.read(new java.io.ByteArrayInputStream(pic)) == null)
            return new JSONObject().put("status", false).put("msg", "تصویر نامعتبر است.").toString();
        String name = "upload-" + (files.size() + 1) + "-" + Integer.toHexString(RND.nextInt()) + ".jpg";
        synchronized (files) {
            files.put(name, pic);
        }
        return new JSONObject().put("status", true).put("msg", "تصویر بارگذاری شد.").put("url", base + "/uploads/" + name).toString();
    }

    /** Users whose meta hold every given value (a check-box filter comes as JSON-array text). */
    private String filterUsers(JSONObject in) throws JSONException {
        JSONObject f = in.optJSONObject("user_meta") == null ? new JSONObject() : in.getJSONObject("user_meta");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : users) {
            JSONObject m = u.getJSONObject("meta");
            boolean ok = true;
            for (Iterator<String> it = f.keys(); it.hasNext(); ) {
                String k = it.next(), v = f.getString(k).trim(), have = m.optString(k).toLowerCase();
                Set<String> want = new HashSet<>();
                if (v.startsWith("["))
                    want = strings(new JSONArray(v));
                else
                    want.add(v);
                for (String w : want)
                    ok &= m.has(k) && have.contains(w.toLowerCase());
            }
            if (ok)
                found.add(u);
        }
        int count = Math.max(in.optInt("count", 50), 0), from = Math.max(in.optInt("page"), 0) * count;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(from + count, found.size()); i++)
            out.put(account(found.get(i), new JSONObject()));
        return new JSONObject().put("status", true).put("users", out).toString();
    }

    // ---------------------------------------------------------------- sales

    private String saleInfo(JSONObject in) throws JSONException {
        JSONObject u = user(in.optString("username").trim());
        if (u == null)
            return "{\"success\":false,\"data\":{\"msg\":\"کاربر یافت نشد.\"}}";
        long vip = 0;
        if (!u.optString("vip_until").isEmpty())
            vip = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(u.getString("vip_until"))));
        JSONArray mine = new JSONArray();
        for (JSONObject o : orders)
            if (o.getString("userid").equals(u.getString("ID")))
                mine.put(o);
        return new JSONObject().put("success", true).put("data", new JSONObject().put("vip_time", vip).put("orders", mine)).toString();
    }

    /** The gateway: records an unpaid order and shows a pay page; billing, so it never ends paid. */
    private String pay(JSONObject in) throws JSONException {
        JSONObject u = user(in.optString("username").trim());
        JSONObject gate = data.getJSONObject("sale").getJSONObject("payments_methods").optJSONObject(in.optString("gateway"));
        String type = in.optString("type"), title = null, price = null;
        if (type.equals("subscript")) {
            JSONArray plans = data.getJSONObject("sale").getJSONArray("vip_plans");
            for (int i = 0; i < plans.length(); i++)
                if (plans.getJSONObject(i).getString("uniqid").equals(in.optString("subscript_id"))) {
                    title = "اشتراک ویژه " + plans.getJSONObject(i).getString("time") + " روزه";
                    price = plans.getJSONObject(i).getString("price");
                }
        } else if (type.equals("single") && post(in.optInt("post")) != null) {
            JSONObject p = post(in.optInt("post"));
            JSONObject sale = p.optJSONObject("valreria_post_option") == null ? null : p.getJSONObject("valreria_post_option").getJSONObject("meta_sale").optJSONObject(in.optString("meta_key"));
            JSONArray cf = p.optJSONArray("Custom_fields");
            for (int i = 0; sale != null && i < cf.length(); i++)
                if (cf.getJSONObject(i).getString("meta_key").equals(in.optString("meta_key"))) {
                    title = p.getString("Post_title") + " - " + cf.getJSONObject(i).getString("label");
                    price = sale.optString("price");
                }
        }
        if (u == null || gate == null || gate.optInt("active") != 1 || title == null)
            return page("پرداخت", "<p>درخواست پرداخت نامعتبر است.</p>");
        String token = "T-" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
        JSONObject o = new JSONObject().put("userid", u.getString("ID")).put("gateway", in.getString("gateway")).put("type", type)
                .put("meta_key", in.optString("meta_key")).put("title", title).put("subscript_id", in.optString("subscript_id"))
                .put("payment_token", token).put("payment_time", "").put("description", "در انتظار پرداخت").put("payed", 0);
        if (type.equals("single"))
            o.put("post", in.optInt("post"));
        orders.add(o);
        return page("درگاه " + gate.getString("label"), "<h3>درگاه " + gate.getString("label") + "</h3><p>" + title + "</p><p>مبلغ: " + price
                + " تومان</p><form method=\"get\" action=\"" + base + "/valreria/meta_sale_pay_back\"><input type=\"hidden\" name=\"token\" value=\"" + token
                + "\"/><button type=\"submit\">پرداخت</button></form>");
    }

    private String payBack(String token) throws JSONException {
        for (JSONObject o : orders)
            if (o.getString("payment_token").equals(token)) {
                o.put("description", "پرداخت ناموفق");
                return page("نتیجه پرداخت", "<p>پرداخت انجام نشد. سفارش " + token + " پرداخت نشده ماند.</p>");
            }
        return null;
    }

    // ---------------------------------------------------------------- files

    static String mime(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/zip";
        }
    }

    /** Made on first ask: a one-colour picture with a disc, a silent mp3, an empty mp4, a small zip. */
    private byte[] file(String name) throws IOException {
        // Any name asked for under /media/ or /uploads/ gets made content and a 200 answer, where
        // a site with no such file would answer 404.
        synchronized (files) {
            byte[] b = files.get(name);
            if (b != null)
                return b;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (ext.equals("png") || ext.equals("jpg")) {
                BufferedImage img = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.75f));
                g.fillRect(0, 0, 480, 270);
                g.setColor(new Color(255, 255, 255, 160));
                g.fillOval(180, 75, 120, 120);
                g.dispose();
                ImageIO.write(img, ext, out);
            } else if (ext.equals("mp3")) {
                for (int i = 0; i < 2000; i++) {
                    out.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64});
                    out.write(new byte[413]);
                }
            } else if (ext.equals("mp4")) {
                box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
                ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
                byte[] h = new byte[100];
                h[15] = (byte) 0xE8;
                h[14] = 0x03;
                h[21] = 1;
                h[24] = 1;
                h[37] = 1;
                h[53] = 1;
                h[68] = 0x40;
                h[99] = 2;
                box(mvhd, "mvhd", h);
                box(out, "moov", mvhd.toByteArray());
            } else {
                try (ZipOutputStream z = new ZipOutputStream(out)) {
                    z.putNextEntry(new ZipEntry("readme.txt"));
                    z.write(("File " + name + " from the site stand-in.\n").getBytes(StandardCharsets.UTF_8));
                    z.closeEntry();
                }
            }
            files.put(name, out.toByteArray());
            return out.toByteArray();
        }
    }

    static void box(ByteArrayOutputStream out, String type, byte[] payload) throws IOException {
        int n = payload.length + 8;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(payload);
    }
}
