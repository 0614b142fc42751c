/*
 * Carries one string set by setConversationId; getUserId and getTargetId both return that same
 * stored value unchanged.
 */
package event;

/**
 * The called user was busy; carries the IM conversation id of that user ("co.user.<id>").
 */
public class CallBusyEvent {

    private String conversationId;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getUserId() {
        return conversationId;
    }

    public String getTargetId() {
        return conversationId;
    }
}
