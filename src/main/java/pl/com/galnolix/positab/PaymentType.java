package pl.com.galnolix.positab;

/**
 * Payment names of the TRANS request: cash, the two card terminals, and closing the payment.
 */
public enum PaymentType {
	TM_CASH,
	TM_BANK,
	TM_BANK2,
	TM_FLUSH
}
