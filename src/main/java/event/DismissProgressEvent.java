package event;

/**
 * Asks the club screen to dismiss its progress dialog.
 */
public class DismissProgressEvent {
}
