package event;

/**
 * Asks the club screen to add its pub tab.
 */
public class ClubMessageEvent {
}
