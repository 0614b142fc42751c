/*
 * Carries the chat message whose animation played, fixed at construction and read through
 * getMessage.
 */
package event;

import com.daltelix.chat.AdapterMessage;

/**
 * A chat message played its animation and is marked so it does not play again.
 */
public class ChatAnimationEvent {

    private AdapterMessage message;

    public ChatAnimationEvent(AdapterMessage message) {
        this.message = message;
    }

    public AdapterMessage getMessage() {
        return message;
    }
}
