/*
 * Server reply carrying an operation result and an array of receipt data.
 */
package unnamed;

public interface ItemsResponse {
	OperationResult getResult();
	ReceiptData[] getItems();
}
