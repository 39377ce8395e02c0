/*
 * Receives two ints from ReceiptEditor5.addRecordWithCallback and may throw DataExchangeException.
 */
package unnamed;

public interface IntCallback {
	public void onProgress(int progress, int status) throws DataExchangeException;
}
