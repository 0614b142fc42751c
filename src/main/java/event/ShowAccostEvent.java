package event;

/**
 * Asks the main screen to show the accost page.
 */
public class ShowAccostEvent {
}
