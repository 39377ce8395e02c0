/*
 * Declares no methods, so a type that implements it gains nothing but the marker type itself.
 */
package unnamed;

public interface ReceiptMarker {
}
