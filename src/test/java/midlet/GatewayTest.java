package midlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * Yahoo Login registers the user's network login with the gateway host yahoo.<host> (the
 * part from "@" dropped) and signs in; Add Friend puts name%domain@yahoo.<host> on the roster and
 * the gateway shows the friend online, and a chat with him lists his account row under the Yahoo
 * icon; Logout signs out of the gateway. A second client on the
 * same account reads what the gateway holds.
 */
public class GatewayTest {

    static final String GATEWAY = "yahoo." + XmppPeer.HOST;

    @Test
    public void logsInAddsAFriendAndLogsOutOfYahoo() throws Exception {
        String a = "t2g" + System.currentTimeMillis() % 100000000;
        String buddy = "ybuddy%yahoo.com@" + GATEWAY;
        PhoneHarness phone = Chats.home(a);
        XmppPeer self = XmppPeer.login(a, "pw");

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Other Messengers", "Yahoo", "Login");
        Object form = phone.waitForForm("LoginForm");
        phone.focusOn(PhoneHarness.field(form, "inputUname"), PhoneHarness.UP);
        phone.type("yuser@yahoo.com");
        phone.focusOn(PhoneHarness.field(form, "inputPassword"), PhoneHarness.DOWN);
        phone.type("ypw");
        phone.focusOn(PhoneHarness.field(form, "loginButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("LoadingScreen");
        // the spinner stopped and started again at once (as Login does) runs on one thread
        Object spinner = PhoneHarness.field(PhoneHarness.field(phone.midlet, "loading"), "spinner");
        Thread first = (Thread) PhoneHarness.field(spinner, "animationThread");
        spinner.getClass().getMethod("stopAnimation").invoke(spinner);
        spinner.getClass().getMethod("startAnimation", int.class, int.class).invoke(spinner, 50, 0);
        first.join(1000);
        assertFalse(first.isAlive());
        String reg = "";
        for (int i = 0; i < 50 && !reg.contains("<registered/>"); i++) {
            Thread.sleep(200);
            reg = self.waitFor("id='" + self.iq("get", GATEWAY, "<query xmlns='jabber:iq:register'/>") + "'");
        }
        assertTrue(reg, reg.contains("<registered/><username>yuser</username>"));
        // the loading screen's animation returns home
        Thread.sleep(12000);
        phone.waitForForm("HomePanel");

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Other Messengers", "Yahoo", "Add Friend");
        Object dialog = Chats.all(phone.form(), "ProviderDialog").get(0);
        phone.focusOn(PhoneHarness.field(dialog, "nameField"), PhoneHarness.DOWN);
        phone.type("ybuddy@yahoo.com");
        phone.focusOn(PhoneHarness.field(dialog, "okButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        self.waitFor("jabber:iq:roster", "jid='" + buddy + "'", "ask='subscribe'");
        self.waitFor("<presence", "from='" + buddy + "'");
        phone.press(PhoneHarness.FIRE);

        // a chat with the friend: its account row on the Chats tab has the Yahoo icon (tile 7)
        phone.focusOn(Chats.all(phone.form(), "ContactItem").get(0), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Object screen = phone.waitForForm("ChatListScreen");
        phone.focusOn(PhoneHarness.field(screen, "inputBox"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        ((TextBox) phone.current()).setString("hi");
        phone.command("Send");
        Object row = Chats.all(PhoneHarness.field(Chats.screen(phone, 0), "chatList"), "AccountScreen").get(0);
        Object icons = PhoneHarness.field(PhoneHarness.field(phone.midlet, "controller"), "iconSheet");
        assertSame(icons.getClass().getMethod("getTile", int.class).invoke(icons, 7),
                PhoneHarness.field(Chats.all(row, "ImageComponent").get(0), "image"));
        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Close Chat");
        phone.waitForForm("HomePanel");

        // signed in, the gateway answers a probe for the friend; signed out, it does not
        self.presenceTo(buddy, "probe");
        self.waitFor("<presence", "from='" + buddy + "'");
        Thread.sleep(1000);
        while (!self.received().isEmpty()) {
            self.waitFor(0, "");
        }
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Other Messengers", "Yahoo", "Logout");
        Thread.sleep(1000);
        self.presenceTo(buddy, "probe");
        Thread.sleep(2000);
        assertFalse(self.received().toString(), self.received().toString().contains("from='" + buddy + "'"));
        self.close();
    }
}
