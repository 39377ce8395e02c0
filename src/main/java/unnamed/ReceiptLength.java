/*
 * Two receipt lengths, FULL and SHORT, taken by RecordProcessor.process.
 */
package unnamed;

public enum ReceiptLength {

	FULL,
	SHORT
}
