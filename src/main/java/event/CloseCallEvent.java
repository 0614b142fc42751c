package event;

/**
 * The video call broke the rules and is ended by the server.
 */
public class CloseCallEvent {
}
