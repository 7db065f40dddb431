package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/**
 * The parsing the portal calls rest on, through the running app: the app's proxy is a relay that
 * hands every call to the portal stand-in except the answers a case replaces. Session: a return
 * code other than 200 and a missing tag give their alerts over the login screen (the fields before
 * the missing tag are stored). Ads: e5/e6 are read in attribute order (an e6 before e5 is not
 * found); another return code shows the home screen without the Mobile Fun load. Back in the
 * download list's sixth second sends no timed link request. Mobile Fun: fields are read per element.
 */
public class PortalAnswerTest {

    /** Replaced answers by the call's path end ("login.php", "c=get_ads"), used once each. */
    static final Map<String, String> replaced = new ConcurrentHashMap<String, String>();
    /** Every call of the app, in order. */
    static final java.util.List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<String>();

    @Test
    public void sessionAndAdsAnswers() throws Exception {
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", PortalAnswerTest::relay);
        relay.start();
        System.setProperty("http.proxyPort", String.valueOf(relay.getAddress().getPort()));
        String u = "t4a" + System.currentTimeMillis() % 100000000;
        PhoneHarness phone = PhoneHarness.start();
        phone.waitForForm("LanguageScreen");
        phone.press(PhoneHarness.FIRE);
        Object home = phone.midlet.getClass().getMethod("getHomePanel").invoke(phone.midlet);

        replaced.put("login.php", "<response><return_code>500</return_code>\r\n<return_message>down</return_message></response>");
        logIn(phone, u + "1");
        Object login = phone.waitForForm("LoginScreen");
        Chats.waitForText(login, "Getting Session failed");
        backToLogin(phone);

        replaced.put("login.php", "<response><return_code>200</return_code>\r\n<country>MY</country><usr_id>77</usr_id><ads_link>x</ads_link></response>");
        logIn(phone, u + "2");
        phone.waitForForm("LoginScreen");
        Chats.waitForText(login, "Could not get your session. Please try again.");
        assertEquals("MY", PhoneHarness.field(home, "countryCode"));
        assertEquals("77", PhoneHarness.field(home, "userId"));
        backToLogin(phone);

        replaced.put("c=get_ads", "<response><return_code>200</return_code>\r\n<prop attnum='1'><att e0=\"1\" e1='banner' e2='ID'"
                + " e6='terms before e5' e5='http://im.chat.provider.example/banner/late.png' e7='0'></att></prop></response>");
        logIn(phone, u + "3");
        Object welcome = phone.waitForForm("DownloadScreen");
        assertEquals("http://im.chat.provider.example/banner/late.png", PhoneHarness.field(welcome, "bannerUrl"));
        assertEquals("Not found", PhoneHarness.field(welcome, "termsText"));
        Object timer = null; // the timed link request fires 6 s after its thread starts
        while (timer == null || PhoneHarness.field(timer, "thread") == null) {
            Thread.sleep(10);
            timer = PhoneHarness.field(welcome, "linkRequestTimer");
        }
        long started = System.currentTimeMillis();
        phone.waitForText("Lantern Arcade");
        Thread.sleep(started + 5500 - System.currentTimeMillis()); // Back in its sixth second stops it
        int backAt = seen.size();

        replaced.put("c=get_ads", "<response><return_code>404</return_code>\r\n<return_message>No ads</return_message></response>");
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("HomePanel");
        phone.waitForText("Lantern Arcade"); // the games notice
        phone.press(PhoneHarness.FIRE);
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        phone.waitForForm("LoginScreen");
        int before = seen.size();
        logIn(phone, u + "4");
        for (int i = 0; i < 50 && replaced.containsKey("c=get_ads"); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1500);
        assertEquals("HomePanel", phone.form().getClass().getSimpleName());
        String later = seen.subList(before, seen.size()).toString();
        assertTrue(later, later.contains("c=get_ads") && !later.contains("c=get_menu"));
        assertTrue(!seen.subList(backAt, seen.size()).toString().contains("show_mobilefun"));

        // Mobile Fun: each <att>'s fields are its own (Alpha has no e2), an <att> without fields ends the list
        replaced.put("c=get_menu", "<response><return_code>200</return_code>\r\n<prop attnum='3'><att e0='Alpha' e1='http://x/a'"
                + " e3='21'></att><att e0='Beta' e1='http://x/b' e2='0' e3='22'></att><att></att></prop></response>");
        Menus.choose(phone, PhoneHarness.SOFT_LEFT, "Explore", "Mobile Fun");
        Chats.waitForText(PhoneHarness.field(phone.waitForForm("DownloadScreen"), "contentPanel"), "Alpha\nBeta\n");
        relay.stop(0);
    }

    /**
     * The chat server's session stays up after the portal's failed: the games notice may bring the
     * home screen back over the alert. Logs out if so, and closes the alert on the login screen.
     */
    private static void backToLogin(PhoneHarness phone) throws Exception {
        Thread.sleep(2000);
        if (phone.form().getClass().getSimpleName().equals("HomePanel")) {
            phone.press(PhoneHarness.FIRE);
            Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        }
        phone.waitForText("OK");
        phone.press(PhoneHarness.FIRE);
    }

    private static void logIn(PhoneHarness phone, String user) throws Exception {
        XmppPeer.register(user, "pw");
        phone.submitLogin(phone.waitForForm("LoginScreen"), PhoneHarness.UP, user, "pw");
    }

    /** Answers a replaced call itself; hands any other to the portal stand-in and its answer back. */
    private static void relay(HttpExchange ex) throws java.io.IOException {
        String url = ex.getRequestURI().toString();
        seen.add(url);
        for (String key : replaced.keySet()) {
            if (url.contains(key)) {
                byte[] answer = replaced.remove(key).getBytes("UTF-8");
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
                return;
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", Integer.getInteger("portal.port", 8089))));
        c.setRequestMethod(ex.getRequestMethod());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            c.setRequestProperty("Content-Type", type);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            c.setDoOutput(true);
            OutputStream os = c.getOutputStream();
            os.write(body);
            os.close();
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        ex.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        ex.getResponseBody().write(answer);
        ex.close();
    }
}
