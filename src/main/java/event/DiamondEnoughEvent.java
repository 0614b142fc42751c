package event;

/**
 * The balance covers the call again; the low-balance tip is hidden.
 */
public class DiamondEnoughEvent {
}
