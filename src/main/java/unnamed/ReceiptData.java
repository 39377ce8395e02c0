/*
 * Getters for the cash box, access token, queue, POS and receipt ids.
 */
package unnamed;

public interface ReceiptData {
	
	String getCashBoxId();
	String getAccessToken();
	String getQueueId();
	String getPosId();
	String getReceiptId();

}
