package event;

/**
 * Asks the community screen to show its KTV tab.
 */
public class ShowKtvTabEvent {
}
