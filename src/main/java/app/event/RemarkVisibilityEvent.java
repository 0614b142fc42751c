/*
 * Carries one flag, fixed when the event is built, that tells the user page whether to show the
 * remark.
 */
package app.event;

/**
 * Shows or hides the remark on the user page (hidden once the relation is deleted).
 */
public class RemarkVisibilityEvent {

    private boolean visible;

    public RemarkVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
