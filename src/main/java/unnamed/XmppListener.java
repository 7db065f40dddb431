/*
 * Declares the callbacks a session uses to report events: connection lifecycle, roster and
 * presence, one-to-one messages, room joins, leaves, guests and invitations, room list updates,
 * avatar and errors.
 */
package unnamed;

import java.util.Vector;

/**
 * The events an XMPP session reports to the application (midlet.ChatListener implements it).
 */
public interface XmppListener {

    void onConnected();

    void onRosterLoaded();

    void onPresenceChange(UserAddress contact, String status);

    void notifyPresenceError(String from);

    /**
     * Takes the conversation as a ChatContact, the same type that onMessage and onComposing
     * receive.
     */
    void onNewConversation(ChatContact contact);

    void onMessage(ChatContact contact);

    void onComposing(ChatContact contact);

    void onJudMessage(String message);

    void onJoinChat(String from, String nick);

    void onLeaveChat(String from, String nick);

    void onGuestList(Vector guests);

    void onInvitation(String from, String room);

    void onRoomListUpdate();

    void onSetAvatar();

    void onError(Message message);

    void onConnectionError(Exception ex, boolean jid_disconnect);

    void onOtherLogin();

    void onDisconnected();

    void onConnectFailed();
}
