// Working replacement of the IM service behind Tencent IM (in the same JVM as the app and the
// backend): it holds the accounts and their userSigs, routes one-to-one messages to the user's
// logged-in client and keeps the messages of a user who is not logged in until that user logs in.
package imserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class ImServer {

    /** A logged-in client; deliver must not block (the client hands the message on). */
    public interface Session {
        void deliver(Message message);
    }

    /**
     * One-to-one message: text (text != null) or custom element data. An online-only message (a
     * command) reaches a logged-in receiver and is kept nowhere.
     */
    public static final class Message {
        public final String id;
        public final String from;
        public final String to;
        public final String text;
        public final byte[] data;
        /** Seconds since the epoch. */
        public final long timestamp;
        public final boolean onlineUserOnly;

        public Message(String id, String from, String to, String text, byte[] data, long timestamp) {
            this(id, from, to, text, data, timestamp, false);
        }

        public Message(String id, String from, String to, String text, byte[] data, long timestamp, boolean onlineUserOnly) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
            this.data = data;
            this.timestamp = timestamp;
            this.onlineUserOnly = onlineUserOnly;
        }
    }

    private static final ImServer INSTANCE = new ImServer();

    private final AtomicLong sequence = new AtomicLong();
    private final Map<String, String> userSigs = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<Message>> waiting = new HashMap<>();

    private ImServer() {
    }

    public static ImServer getInstance() {
        return INSTANCE;
    }

    /** Creates the account or gives it a new userSig. */
    public synchronized void registerUser(String imUserId, String userSig) {
        userSigs.put(imUserId, userSig);
    }

    /**
     * Logs the user in on the given client if the userSig is the registered one. Returns the
     * messages that waited for the user (oldest first), or null when the login is refused.
     */
    public synchronized List<Message> login(String imUserId, String userSig, Session session) {
        String registered = userSigs.get(imUserId);
        if (registered == null || !registered.equals(userSig)) {
            return null;
        }
        sessions.put(imUserId, session);
        List<Message> messages = waiting.remove(imUserId);
        return messages == null ? new ArrayList<>() : messages;
    }

    public synchronized void logout(String imUserId, Session session) {
        if (sessions.get(imUserId) == session) {
            sessions.remove(imUserId);
        }
    }

    /** A message id unique in this service. */
    public String newMessageId() {
        return System.currentTimeMillis() + "-" + sequence.incrementAndGet();
    }

    /**
     * Hands the message to the receiver's client, or keeps it until the receiver logs in (an
     * online-only message is dropped then).
     */
    public synchronized void send(Message message) {
        Session session = sessions.get(message.to);
        if (session != null) {
            session.deliver(message);
        } else if (!message.onlineUserOnly) {
            waiting.computeIfAbsent(message.to, k -> new ArrayList<>()).add(message);
        }
    }

    /** data is the JSON of a custom element; it travels in the charset the app decodes it with. */
    public void sendCustomMessage(String fromImUserId, String toImUserId, String data) {
        send(new Message(newMessageId(), fromImUserId, toImUserId, null, data.getBytes(), System.currentTimeMillis() / 1000));
    }

    /** A custom message for a logged-in receiver only, as a command goes. */
    public void sendOnlineCustomMessage(String fromImUserId, String toImUserId, String data) {
        send(new Message(newMessageId(), fromImUserId, toImUserId, null, data.getBytes(), System.currentTimeMillis() / 1000, true));
    }

    public void sendTextMessage(String fromImUserId, String toImUserId, String text) {
        send(new Message(newMessageId(), fromImUserId, toImUserId, text, null, System.currentTimeMillis() / 1000));
    }
}
