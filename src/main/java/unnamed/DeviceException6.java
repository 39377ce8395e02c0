/*
 * Checked exception that adds no message, field or cause of its own.
 */
package unnamed;

public class DeviceException6 extends Exception {
}
