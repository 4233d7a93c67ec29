/*
 * Three rotation choices: none, clockwise or counter-clockwise.
 */
package watch.animation;

public enum Rotation {
    NONE,
    CLOCKWISE,
    COUNTER_CLOCKWISE;

    private Rotation() {
    }
}
