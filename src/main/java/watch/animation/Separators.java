/*
 * Holds the platform line separator, read once from the system properties.
 */
package watch.animation;

public class Separators {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
