/*
 * Mutable holder of a single public int that callers read and write directly.
 */
package download.state;

public final class StateHolder {

    public int value;

}
