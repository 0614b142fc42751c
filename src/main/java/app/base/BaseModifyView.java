package app.base;

/**
 * Marks a profile-modify contract bound to the view type V.
 */
public interface BaseModifyView<V> {
}
