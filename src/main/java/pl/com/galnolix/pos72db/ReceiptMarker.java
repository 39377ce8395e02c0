/*
 * Declares an interface with no methods, so implementing it puts no obligations on a class.
 */
package pl.com.galnolix.pos72db;

public interface ReceiptMarker {
}
