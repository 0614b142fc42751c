/*
 * Declares an empty final package-private class with no members.
 */
package ui.style;

final class ShapeSwitchMap {
}
