/*
 * Carries the selected tab index, fixed at construction.
 */
package event;

/**
 * A tab of the main screen was selected.
 */
public class TabSelectedEvent {

    private int index;

    public TabSelectedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
