package event;

/**
 * The prevent-accost setting changed.
 */
public class PreventAccostEvent {
}
