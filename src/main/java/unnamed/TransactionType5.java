package unnamed;

/**
 * Kind of card transaction requested from the Paymentsense terminal service; the name is sent as
 * the transaction type.
 */
public enum TransactionType5 {
	SALE,
	REFUND
}
