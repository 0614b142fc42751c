package event;

/**
 * An audit result (video, singer or avatar check) arrived over IM.
 */
public class AuditResultEvent {
}
