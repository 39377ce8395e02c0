/*
 * Server calls, each given a token plus a device or POS id in differing argument order: send a
 * transaction, fetch the menu, pay a bill, cancel an order, list comments.
 */
package unnamed;

public interface ServerApi {
	TransactionResponse2 sendTransaction(String token, String deviceId, String posId, String dateTime, String data,
			String extraData) throws FiscaltrustException, CustomerException;

	MenuResponse getMenu(String deviceId, String token) throws FiscaltrustException;

	TextResponse payBill(String token, String posId, boolean preview, Receipt2 data) throws FiscaltrustException;

	StatusResponse cancelOrder(String deviceId, String token, String orderId) throws FiscaltrustException;

	StringListResponse getCommentList(String deviceId, String token) throws FiscaltrustException;
}
