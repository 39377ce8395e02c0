/*
 * Immutable record of a barcode that a listener refused, holding that listener and the creation
 * time in milliseconds.
 */
package unnamed;

class RejectedBarcode {
	final String barcode;
	final long timestamp;
	final MatchPredicate listener;

	RejectedBarcode(String barcode, MatchPredicate listener) {
		this.barcode = barcode;
		this.listener = listener;
		timestamp = System.currentTimeMillis();
	}
}
