package pl.com.galnolix.positab;

/**
 * State of the account (receipt) served over the protocol: idle, open for items, closed and
 * waiting for payment, paying, and ending after payment.
 */
public enum AccountState {
	AS_IDLE,
	AS_OPEN,
	AS_CLOSED,
	AS_TRANSING,
	AS_ENDING
}
