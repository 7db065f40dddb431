package unnamed;

/**
 * One chat message: who sent it and its text. A chat's ContactEntry keeps the last one as its
 * lastMessage, which the chat row on the home panel shows.
 */
public final class ChatMessage {
    public String from;
    public String body;

    public ChatMessage(String from, String body, String feature) {
        this.from = from;
        this.body = body;
    }
}
