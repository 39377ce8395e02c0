/*
 * Names of outgoing events. PosXmlMessage.startMessage writes the constant's name as the message's
 * name attribute, so renaming a constant changes what is sent.
 */
package unnamed;

/**
 * Typy wysylanych eventow
 */
enum PosEventType {

	Balance,
	InitializationComplete,
	PosState,
	Loan,
	SignOn,
	Pickup,
	SignOff,
	ValidateUserId,
	Heartbeat,
	DataNeeded,
	StartTransaction,
	TenderAccepted,
	TenderException,
	Receipt,
	ItemSold,
	TransactionSuspended,
	TransactionException,
	ItemVoided,
	ItemException,
	ItemPriceChanged,
	ItemQuantityChanged,
	Totals,
	TransactionVoided,
	EndTransaction,
	ShutdownRequested,
	LoyaltyCard,
	Coupon,
	CouponException,
	Message,
	Error,
	Event,
	DiscountApplied,
	POSModeEntered

}
