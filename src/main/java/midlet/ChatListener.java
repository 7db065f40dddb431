/*
 * Turns XMPP callbacks into calls on the praaat connection manager. Along the way it reads and
 * writes the manager's internal_state integer, its currentContact and currentChat, and the
 * pendingParams table that both objects share. Presence events update or add UserAddress entries
 * in AppState.entryTable, and the current state decides whether the home panel is redrawn. Before
 * switching to a choice state (4 for subscription, 10 for invitation), the state being left and
 * the related data are stored in pendingParams.
 */
package midlet;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.AppResources;
import unnamed.AppState;
import unnamed.Base64;
import unnamed.ChatContact;
import unnamed.Message;
import unnamed.UserAddress;
import unnamed.XmppListener;

/**
 * Receives XMPP events and forwards them to the connection manager, updating its internal_state
 * and its pendingParams table along the way.
 */
public final class ChatListener implements XmppListener {

    private praaat connectionManager;
    /**
     * Holds the same Hashtable object as connectionManager.pendingParams, taken once in the
     * constructor, so entries put here can be seen through the manager's field.
     */
    private Hashtable pendingParams;

    public ChatListener(praaat connectionManager) {
        this.connectionManager = connectionManager;
        pendingParams = connectionManager.pendingParams;
    }

    public final void onDisconnected() {
        connectionManager.showLoggedOut();
        System.out.println("DISCONNECTED");
    }

    public final void onJoinChat(String from, String nick) {
        connectionManager.joinChatNotif(from, nick);
    }

    public final void onLeaveChat(String from, String nick) {
        connectionManager.leftChatNotif(from, nick);
    }

    public final void onRoomListUpdate() {
        connectionManager.updateRoomList();
    }

    public final void notifyPresenceError(String from) {
        System.out.println("notifyPresenceError" + from);
    }

    /**
     * Chooses a branch by comparing the status string with equals, so a null status throws
     * NullPointerException. Statuses matching no branch do nothing.
     */
    public final void onPresenceChange(UserAddress contact, final String status) {
        UserAddress user;
        if (status.equals("online") || status.equals("unavailable") || status.equals("away") || status.equals("dnd")) {
            // An unavailable presence from an allowed domain ends here, before any state handling.
            // The entry is removed when the presence has no bare name, otherwise its shown status
            // is updated. An unavailable presence from any other domain goes on to the state logic
            // below.
            if (status.equals("unavailable") && AppState.isAllowed(contact.getDomain())) {
                if (contact.getBareName() == null) {
                    AppState.entryTable.remove(contact.getBareAddress());
                } else if ((user = (UserAddress) AppState.entryTable.get(contact.getBareAddress())) != null) {
                    user.setDisplayName(Base64.toStatus(status));
                }
                return;
            }
            // In state 2 (a friend has just accepted) the friend's first presence updates the
            // current contact, when the bare addresses match; the list then returns to state 1.
            if (connectionManager.internal_state == 2 && contact.getBareAddress().equals(connectionManager.currentContact.getBareAddress())) {
                // An empty status message changes only the display name. A non-empty one replaces
                // both the name and the message, and the same pattern repeats below.
                if (contact.message.equals("")) {
                    connectionManager.currentContact.setDisplayName(Base64.toStatus(status));
                } else {
                    connectionManager.currentContact.setDisplayAndMessage(Base64.toStatus(status), contact.message);
                }
                connectionManager.internal_state = 1;
                connectionManager.refreshHomePanel();
                return;
            } else if (connectionManager.internal_state == 1) {
                if ((user = (UserAddress) AppState.entryTable.get(contact.getBareAddress())) != null) {
                    if (contact.message.equals("")) {
                        user.setDisplayName(Base64.toStatus(status));
                    } else {
                        user.setDisplayAndMessage(Base64.toStatus(status), contact.message);
                    }
                }
                connectionManager.refreshHomePanel();
                return;
            }
            // Reached in states other than 1, and in state 2 when the bare address differs from
            // the current contact. The entry is updated without redrawing the panel.
            final String shownStatus = Base64.toStatus(status);
            if ((user = (UserAddress) AppState.entryTable.get(contact.getBareAddress())) != null) {
                if (contact.message.equals("")) {
                    user.setDisplayName(shownStatus);
                } else {
                    user.setDisplayAndMessage(shownStatus, contact.message);
                }
            }
            return;
        }
        // For other domains the contact is added with an unsubscribed status if it is not yet
        // listed. The state is forced back to 1 whatever it was.
        if (status.equals("unsubscribed")) {
            if (AppState.isAllowed(contact.getDomain())) {
                return;
            }
            if (AppState.entryTable.get(contact.getBareAddress()) == null) {
                contact.setDisplayName(Base64.toStatus("unsubscribed"));
                AppState.addEntry(contact);
            }
            connectionManager.internal_state = 1;
            System.out.println(contact.getBareAddress() + " added!\n" + "Subscription not accepted/pending.");
            connectionManager.refreshHomePanel();
            return;
        }
        if (status.equals("subscribed")) {
            // currentContact is assigned inside the test. If the table has no entry, the incoming
            // contact is added and becomes current. Otherwise the existing entry's name is set to
            // the literal "subscribed", without Base64.toStatus.
            if ((connectionManager.currentContact = (UserAddress) AppState.entryTable.get(contact.getBareAddress())) == null) {
                AppState.addEntry(contact);
                connectionManager.currentContact = contact;
            } else {
                connectionManager.currentContact.setDisplayName("subscribed");
            }
            // State 2 makes the next presence from this bare address take the branch that returns
            // the list to state 1.
            connectionManager.internal_state = 2;
            System.out.println(contact.getBareName() + " subscribed!");
            return;
        }
        if (status.equals("subscribe")) {
            // A different current contact is saved as a new UserAddress under "currentjid". When
            // there is none, or it is the same address, that key is not written.
            if (connectionManager.currentContact != null && !connectionManager.currentContact.getBareAddress().equals(contact.getBareAddress())) {
                pendingParams.put("currentjid", new UserAddress(connectionManager.currentContact.getFullAddress(),
                        connectionManager.currentContact.getDisplayName()));
            }
            // The previous state is boxed under "internal_state" before state 4 is entered and the
            // requester becomes currentContact.
            pendingParams.put("internal_state", new Integer(connectionManager.internal_state));
            connectionManager.internal_state = 4;
            connectionManager.currentContact = contact;
            connectionManager.showChoice("Subscription");
        }
    }

    public final void onConnected() {
        connectionManager.connectedEvent();
    }

    public final void onError(Message message) {
        String from = message.getFrom();
        System.out.println("Error=" + from);
    }

    public final void onInvitation(String from, String room) {
        System.out.println("NEW_INVITATION_EVENT");
        pendingParams.put("invit_from", from);
        pendingParams.put("invit_room", room);
        // Each invitation overwrites the three invit_ keys, so only the latest sender, room and
        // prior state are kept before state 10 is entered.
        pendingParams.put("invit_internal_state", new Integer(connectionManager.internal_state));
        connectionManager.internal_state = 10;
        connectionManager.showChoice("invitation");
    }

    public final void onComposing(ChatContact contact) {
        System.out.println("NEW_Composing_EVENT");
    }

    public final void onMessage(ChatContact contact) {
        System.out.println("NEW_MESSAGE_EVENT");
        connectionManager.pingSound();
        // lastElement on an empty messages Vector throws NoSuchElementException, and nothing here
        // catches it.
        Message message = (Message) contact.messages.lastElement();
        String from = message.getFrom();
        connectionManager.receivedMessage(contact.contactName, from, contact.icon, message.getBody());
    }

    public final void onNewConversation(ChatContact contact) {
        System.out.println("NEW_CONVERSATION_EVENT name = " + contact.contactName);
        connectionManager.pingSound();
        // Any exception, such as an empty messages Vector, is swallowed, and "end of event" is
        // still printed.
        try {
            Message message = (Message) contact.messages.lastElement();
            String from = message.getFrom();
            connectionManager.receivedMessage(contact.contactName, from, contact.icon, message.getBody());
            // State 1 redraws the list. State 3 with this same ChatContact object (compared by
            // reference) changes nothing. States 9 and 10 switch to this chat and to state 3, and
            // every other state keeps its chat.
            if (connectionManager.internal_state == 1) {
                connectionManager.refreshHomePanel();
            } else if ((connectionManager.internal_state == 3) && ((connectionManager.currentChat == contact))) {
                // this conversation is already the open one
            } else if ((connectionManager.internal_state == 9) || (connectionManager.internal_state == 10)) {
                connectionManager.currentChat = contact;
                connectionManager.internal_state = 3;
            }
        } catch (Exception e) {
        }
        System.out.println("end of event");
    }

    public final void onJudMessage(String message) {
        // Keeps only the most recent message under "jud_message", replacing any earlier one.
        pendingParams.put("jud_message", message);
    }

    public final void onRosterLoaded() {
        // The popup, the room-list fetch and the saved status happen only on entering state 1. The
        // online menu is always refreshed.
        if (connectionManager.internal_state != 1) {
            connectionManager.GamesPopUp("Lantern Arcade", AppResources.textLines[203]);
            connectionManager.getRoomList();
            connectionManager.restoreStatus();
            connectionManager.internal_state = 1;
        }
        connectionManager.refreshHomePanel();
    }

    public final void onConnectionError(Exception ex, boolean jid_disconnect) {
        // A disconnect tied to the JID shows the exception text and resets the state to 0. Any
        // other connection error shows fixed text and leaves the state unchanged.
        if (jid_disconnect) {
            connectionManager.showPopUp(3, AppResources.textLines[103], ex.getMessage(), 2);
            connectionManager.internal_state = 0;
        } else {
            connectionManager.showPopUp(0, AppResources.textLines[101], AppResources.textLines[104], 2);
        }
    }

    public final void onGuestList(Vector guests) {
        connectionManager.guestListPopUp(guests);
    }

    public final void onConnectFailed() {
        connectionManager.notifyFailedConnect();
    }

    public final void onOtherLogin() {
        connectionManager.showPopUp(0, "Other Login", AppResources.textLines[86], 2);
    }

    public final void onSetAvatar() {
        connectionManager.setAvatar();
    }
}
