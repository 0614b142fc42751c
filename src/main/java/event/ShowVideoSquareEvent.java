package event;

/**
 * Asks the voice meet screen to show the video square.
 */
public class ShowVideoSquareEvent {
}
