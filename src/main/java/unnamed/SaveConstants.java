/*
 * Holds a single mutable static int, zero at start and shared process-wide.
 */
package unnamed;

public class SaveConstants {
    public static int value = 0;
}
