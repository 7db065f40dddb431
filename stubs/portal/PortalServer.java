/*
 * Stand-in for the maker's web portal (the *.example web services the app calls). Not part of the
 * app: run it with   java stubs/portal/PortalServer.java <port> <datadir>
 * and start the emulator's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so every
 * http:// request of the app arrives here with its full URL. Listens on 127.0.0.1 only.
 *
 * Answers come from its own state (accounts, sessions, uploads, invitations) and from the data
 * files in <datadir>: portal.properties, ads.txt, mobilefun.txt, addressbook.txt, rooms.txt.
 * The chat server's account is the app's own in-band registration, not the portal's. Subscription
 * and billing are never reported paid. Every request is recorded: GET http://portal.control/requests reads
 * the record back (one request a line, "<n> <METHOD> <url> <body>").
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class PortalServer {
    static Path data;
    static final Properties props = new Properties();
    static final List<String> log = new ArrayList<>();
    static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>(); // username -> fields
    static final Map<String, String> bookSessions = new ConcurrentHashMap<>(); // sessid -> provider/email
    static final Map<String, byte[]> files = new ConcurrentHashMap<>(); // served path -> bytes
    static final AtomicInteger ids = new AtomicInteger(1000), adTurn = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        data = Paths.get(args.length > 1 ? args[1] : "stubs/portal/data");
        try (Reader r = Files.newBufferedReader(data.resolve("portal.properties"), StandardCharsets.UTF_8)) {
            props.load(r);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PortalServer::handle);
        server.start();
        System.out.println("portal stand-in on 127.0.0.1:" + port + ", data " + data);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
            String path = uri.getRawPath();
            String url = "http://" + host + (uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = params(uri.getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            boolean form = type.startsWith("application/x-www-form-urlencoded") && new String(body, StandardCharsets.ISO_8859_1).matches("[\\x20-\\x7e\\r\\n\\t]*");
            if (form) q.putAll(params(new String(body, StandardCharsets.ISO_8859_1)));
            if ("portal.control".equals(host)) {
                synchronized (log) {
                    send(ex, 200, "text/plain", String.join("\n", log) + "\n");
                }
                return;
            }
            synchronized (log) {
                String shown = body.length == 0 ? "" : form ? new String(body, StandardCharsets.ISO_8859_1) : "[" + body.length + " bytes " + type + "]";
                log.add((log.size() + 1) + " " + ex.getRequestMethod() + " " + url + " " + shown);
            }
            byte[] file = files.get(host + path);
            if (file != null) {
                send(ex, 200, "image/png", file);
            } else if (path.endsWith("/api.php")) {
                send(ex, 200, "text/xml", api(q.getOrDefault("m", ""), q.getOrDefault("c", ""), q, body, type));
            } else if (path.endsWith("/login.php")) {
                send(ex, 200, "text/xml", session(q));
            } else if (path.endsWith("/cekversion.php")) {
                send(ex, 200, "text/plain", props.getProperty("version", "4.2"));
            } else if (path.endsWith("/ip2country.php")) {
                send(ex, 200, "text/plain", props.getProperty("country", "ID"));
            } else if (path.endsWith("/fetchroom.php")) {
                send(ex, 200, "text/plain", String.join("\n", lines("rooms.txt")) + "\n");
            } else if (path.endsWith("/firsttime.php")) {
                send(ex, 200, "text/plain", "OK");
            } else if (path.endsWith("/foto.php")) {
                String key = params(String.valueOf(uri.getRawQuery()).replace("%", "%25").replace("+", "%2B")).getOrDefault("username", ""); // as the photo's address names it
                if (body.length == 0 || key.isEmpty()) {
                    send(ex, 400, "text/plain", "");
                } else {
                    files.put(host + path.substring(0, path.length() - "foto.php".length()) + key + ".png", body);
                    send(ex, 200, "text/plain", "OK " + key + ".png");
                }
            } else if (path.endsWith("/import/getAddressBook.php")) {
                send(ex, 200, "text/xml", addressBook(q));
            } else if (path.endsWith("/import/sendMail.php")) {
                send(ex, 200, "text/xml", sendMail(q));
            } else if (path.endsWith(".png")) {
                send(ex, 200, "image/png", picture(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.endsWith("/index.php")) {
                send(ex, 200, "text/html", page(q));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The mobile_service api.php calls: m=<module>&c=<call>. */
    static String api(String m, String c, Map<String, String> q, byte[] body, String type) throws IOException {
        switch (m + "/" + c) {
            case "account/create_account": {
                String user = q.getOrDefault("usernamereg", "").trim(), pw = q.getOrDefault("pwdreg", "");
                if (user.isEmpty() || pw.isEmpty()) return answer(400, "Username and password are required", "");
                if (accounts.containsKey(user) && accounts.get(user).containsKey("password")) return answer(409, "Username " + user + " is already taken", "");
                String msisdn = q.getOrDefault("msisdn", "").replace("+", "").trim();
                if (msisdn.isEmpty()) return answer(400, "A phone number is required", "");
                if (userByPhone(msisdn) != null) return answer(409, "The number +" + msisdn + " already has an account", "");
                Map<String, String> a = account(user);
                a.put("password", pw);
                a.put("msisdn", q.getOrDefault("msisdn", ""));
                a.put("fullname", q.getOrDefault("fullname", ""));
                if (!q.getOrDefault("country", "").isEmpty()) a.put("country", q.get("country"));
                return answer(200, "Account " + user + " created", "<usr_id>" + a.get("usr_id") + "</usr_id>");
            }
            case "account/do_get_pw": {
                String phone = q.getOrDefault("PhoneNum", "").replace("+", "").trim(), owner = userByPhone(phone);
                if (owner != null) return answer(200, "The password of " + owner + " is sent by SMS to +" + phone, "");
                return answer(404, "No account has the number +" + phone, "");
            }
            case "friend/do_invite_friend": {
                int n = 0;
                for (int i = 1; q.containsKey("phone_" + i) || i <= 3; i++) if (!q.getOrDefault("phone_" + i, "").isEmpty()) n++;
                if (n == 0) return answer(400, "No number to invite", "");
                String from = userOf(q.getOrDefault("usr_id", ""));
                return answer(200, n + " invitation(s) recorded", "<sms msg='" + clean(props.getProperty("invite_sms", "Join me on the chat")
                        + (from == null ? "" : " - " + from)) + "'></sms>");
            }
            case "chatroom/do_send_message_log":
            case "chatroom/do_enter_chatroom_log":
            case "chatroom/do_create_chatroom_log":
                return answer(200, "logged", "");
            case "ads/get_ads": {
                List<String> ads = lines("ads.txt");
                if (ads.isEmpty()) return answer(404, "No ads", "");
                String[] e = ads.get(adTurn.getAndIncrement() % ads.size()).split("\\|", -1);
                StringBuilder att = new StringBuilder("<prop attnum='1'><att");
                for (int i = 0; i < 10; i++) att.append(" e").append(i).append("='").append(clean(i < e.length ? e[i] : "")).append("'");
                return answer(200, "OK", att.append("></att></prop>").toString());
            }
            case "mobile_fun/get_menu": {
                List<String> items = lines("mobilefun.txt");
                StringBuilder s = new StringBuilder("<prop attnum='" + items.size() + "'>");
                for (String line : items) {
                    String[] e = line.split("\\|", -1);
                    s.append("<att e0='").append(clean(e[0])).append("' e1='").append(clean(e[1])).append("' e2='")
                            .append(clean(e[2])).append("' e3='").append(clean(e[3])).append("'></att>");
                }
                return answer(200, "OK", s.append("</prop>").toString());
            }
            case "upload/do_upload_photo_to_album": {
                byte[] photo = multipartFile(body, type);
                String usr = q.getOrDefault("usr_id", "");
                if (photo == null || usr.isEmpty()) return answer(400, "No photo", "");
                String at = "im.chat.provider.example/album/" + usr + "/" + ids.incrementAndGet() + ".png";
                files.put(at, photo);
                return answer(200, "Photo uploaded", "<url>http://" + at + "</url>");
            }
            default:
                return answer(404, "Unknown call " + m + "/" + c, "");
        }
    }

    /** The portal session after login (login.php?username=...). */
    static String session(Map<String, String> q) {
        String user = q.getOrDefault("username", "").trim();
        if (user.isEmpty()) return answer(400, "No username", "");
        String owner = userByPhone(user); // the login screen sends the phone number an account was made with
        Map<String, String> a = account(owner != null ? owner : user);
        String sess = Long.toHexString(Double.doubleToLongBits(Math.random()));
        a.put("session", sess);
        String avatar = "";
        for (String k : files.keySet()) if (k.startsWith("im.chat.provider.example/album/" + a.get("usr_id") + "/")) avatar = "http://" + k;
        return answer(200, "OK", "<country>" + a.getOrDefault("country", props.getProperty("country", "ID")) + "</country><usr_id>" + a.get("usr_id")
                + "</usr_id><session>" + sess + "</session><ads_link>" + props.getProperty("ads_link", "") + "</ads_link><ads_type>"
                + props.getProperty("ads_type", "") + "</ads_type><ads_text>" + props.getProperty("ads_text", "") + "</ads_text><ads_keyword>"
                + props.getProperty("ads_keyword", "") + "</ads_keyword><ads_code>" + props.getProperty("ads_code", "") + "</ads_code><avatar>"
                + avatar + "</avatar>");
    }

    /** addressbook.txt: provider|email|password|name|contact email, one contact a line. */
    static String addressBook(Map<String, String> q) {
        String provider = q.getOrDefault("provider", ""), email = q.getOrDefault("email", ""), pw = q.getOrDefault("password", "");
        StringBuilder book = new StringBuilder();
        boolean known = false;
        int n = 0;
        for (String line : lines("addressbook.txt")) {
            String[] e = line.split("\\|", -1);
            if (e[0].equalsIgnoreCase(provider) && e[1].equalsIgnoreCase(email) && e[2].equals(pw)) {
                known = true;
                if (e.length > 4 && !e[4].isEmpty()) {
                    book.append("<addressbook><data>").append(++n).append("</data><email>").append(xml(e[4]))
                            .append("</email><name>").append(xml(e[3])).append("</name></addressbook>");
                }
            }
        }
        if (!known) return "<inviter><info><error>1</error><status>Wrong e-mail or password for " + xml(provider) + "</status></info></inviter>";
        String sess = "ab" + ids.incrementAndGet();
        bookSessions.put(sess, provider.toLowerCase() + "/" + email.toLowerCase());
        return "<inviter><info><error>0</error><status>OK</status><provider>" + xml(provider) + "</provider><email>" + xml(email)
                + "</email><sessid>" + sess + "</sessid></info>" + book + "</inviter>";
    }

    static String sendMail(Map<String, String> q) {
        String owner = bookSessions.get(q.getOrDefault("session_id", ""));
        String contacts = q.getOrDefault("contacts", "");
        if (owner == null || !owner.equals(q.getOrDefault("provider", "").toLowerCase() + "/" + q.getOrDefault("email", "").toLowerCase())) {
            return "<inviter><info><error>1</error><status>Address book session expired</status></info></inviter>";
        }
        int n = contacts.isEmpty() ? 0 : contacts.split("\\|\\|").length;
        if (n == 0) return "<inviter><info><error>1</error><status>No contact chosen</status></info></inviter>";
        return "<inviter><info><error>0</error><status>Invitation sent to " + n + " contact(s)</status></info></inviter>";
    }

    /** A portal page (the app only shows its address; a browser would get this). */
    static String page(Map<String, String> q) {
        String c = q.getOrDefault("c", "");
        String body = c.startsWith("shw_buy") || c.startsWith("shw_my_account") || c.startsWith("shw_account") || c.startsWith("shw_transfer")
                || c.startsWith("shw_calculate") || c.equals("show_mobilefun")
                ? "Subscription: not active. Balance: 0. Payment is not available on this test portal."
                : "Page " + xml(q.getOrDefault("m", "")) + "/" + xml(c) + " for user " + xml(String.valueOf(userOf(q.getOrDefault("jc_uid", "")))) + ".";
        return "<html><body><p>" + body + "</p></body></html>";
    }

    /** The part's content of a multipart/form-data body with one file. */
    static byte[] multipartFile(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).trim();
        int head = all.indexOf(boundary), start = all.indexOf("\r\n\r\n", head), end = all.indexOf("\r\n" + boundary, start);
        if (head < 0 || start < 0 || end < 0) return null;
        return all.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A data file's picture, else a drawn placeholder with the file's name. */
    static byte[] picture(String name) throws IOException {
        Path p = data.resolve(name);
        if (Files.exists(p)) return Files.readAllBytes(p);
        BufferedImage img = new BufferedImage(176, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1c5180));
        g.fillRect(0, 0, 176, 40);
        g.setColor(Color.WHITE);
        g.drawString(name, 6, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> account(String user) {
        return accounts.computeIfAbsent(user, u -> {
            Map<String, String> a = new ConcurrentHashMap<>();
            a.put("usr_id", String.valueOf(ids.incrementAndGet()));
            return a;
        });
    }

    /** The user name of the account made with that phone number ("+" aside), or null. */
    static String userByPhone(String phone) {
        for (Map.Entry<String, Map<String, String>> e : accounts.entrySet()) {
            if (!phone.isEmpty() && phone.equalsIgnoreCase(e.getValue().getOrDefault("msisdn", "").replace("+", "").trim())) return e.getKey();
        }
        return null;
    }

    static String userOf(String usrId) {
        for (Map.Entry<String, Map<String, String>> e : accounts.entrySet()) if (e.getValue().get("usr_id").equals(usrId)) return e.getKey();
        return null;
    }

    /** The answer the app's parsers look for: the marker, two characters they skip, then the rest. */
    static String answer(int code, String message, String rest) {
        return "<response><return_code>" + code + "</return_code>\r\n" + rest + "<return_message>" + clean(message) + "</return_message></response>";
    }

    static List<String> lines(String name) {
        try {
            List<String> out = new ArrayList<>();
            for (String l : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) if (!l.isBlank() && !l.startsWith("#")) out.add(l.trim());
            return out;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        if (query == null) return m;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                m.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
            }
        }
        return m;
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Values in answers the app cuts out as plain text (no entity decoding): quotes and tag marks are left out. */
    static String clean(String s) {
        return s.replace("'", "").replace("\"", "").replace("<", "").replace(">", "");
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
