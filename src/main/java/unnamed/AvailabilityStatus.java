/*
 * Enumerates three availability states, whose constants are declared in this order.
 */
package unnamed;

public enum AvailabilityStatus {
    UNAAVAILABLEE,
    AVAILABLE,
    AUTORIZATION
}
