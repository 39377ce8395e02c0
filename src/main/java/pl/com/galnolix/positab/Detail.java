package pl.com.galnolix.positab;

/**
 * Why a payment failed; its name is sent with reply 542.
 */
public enum Detail {
	/** technical failure of the payment */
	FI_TECH,
	/** the amount is not accepted */
	FI_AMOUNT,
	/** the payment is not supported */
	FI_NOSUP
}
