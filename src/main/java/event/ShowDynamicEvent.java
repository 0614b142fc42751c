package event;

/**
 * Asks the main screen to show the dynamic page.
 */
public class ShowDynamicEvent {
}
