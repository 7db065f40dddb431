package midlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * In a room, Start Game, Join Game and each Call Bot game send their command with the room's
 * name to gamebot@host and show it in the room's tab; typed "/bot" (alone too) and "!" commands go to the bot
 * too, not into the room.
 */
public class GameTest {

    private static final String[][] GAMES = {
        {"Start Game", "!start"}, {"Join Game", "!j"}, {"Call Bot", "Russian Roulette", "/bot rr"},
        {"Call Bot", "Dice", "/bot dice"}, {"Call Bot", "Rock Paper Scissors", "/bot rps"},
        {"Call Bot", "Head or Tail", "/bot hot"}, {"Call Bot", "Low Card", "/bot lowcard"}};

    @Test
    public void sendsGameCommandsToTheBot() throws Exception {
        String a = "t3g" + System.currentTimeMillis() % 100000000;
        XmppPeer bot = XmppPeer.login("gamebot", "pw");
        XmppPeer bob = XmppPeer.login(a + "b", "pw");
        bob.joinRoom("games", a + "b");
        PhoneHarness phone = Chats.home(a);
        phone.press(PhoneHarness.RIGHT);
        phone.press(PhoneHarness.RIGHT);
        Chats.focus(phone, Chats.room(phone, "games@" + XmppPeer.ROOMS));
        phone.press(PhoneHarness.FIRE);
        Object tab = Chats.tab(phone, "games@" + XmppPeer.ROOMS);
        Chats.waitForText(tab, a + " joined");

        for (String[] game : GAMES) {
            String command = game[game.length - 1];
            String[] path = new String[game.length - 1];
            System.arraycopy(game, 0, path, 0, path.length);
            Chats.menu(phone, PhoneHarness.SOFT_RIGHT, path);
            assertTrue(bot.waitFor("<body>" + command + "\tgames\t").contains("from='" + a + "@"));
            Chats.waitForText(tab, command + "\n");
        }

        Object screen = phone.form();
        for (String typed : new String[] {"/bot hot", "!j", "/bot"}) {
            phone.focusOn(PhoneHarness.field(screen, "inputBox"), PhoneHarness.DOWN);
            phone.press(PhoneHarness.FIRE);
            ((javax.microedition.lcdui.TextBox) phone.current()).setString(typed);
            phone.command("Send");
            // the prefix alone goes out as "/bot " with nothing after it
            bot.waitFor("<body>" + (typed.equals("/bot") ? "/bot " : typed) + "\tgames\t");
        }
        bob.roomMessage("games", "after");
        assertTrue(bob.waitFor("<body>after</body>") != null);
        for (String s : bob.received()) {
            assertTrue(s, !s.contains("/bot") && !s.contains("!j"));
        }
        bot.close();
        bob.close();
    }
}
