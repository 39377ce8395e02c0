package unnamed;

/**
 * <br>Odebrane komendy<br>
 *
 * Gdy ustawiony jako Unknown, moze oznaczac nie tylko komende, ktorej nie znamy,
 * ale rowniez wiadomosc w formacie nieznanym dla nas
 */
enum PosCommandType {
	/**
	 * Constant names must match the incoming name attribute exactly, because getCommandType uses
	 * valueOf on it.
	 */
	ChangeItemPrice,
	ChangeItemQuantity,
	Command,
	Balance,
	Initialize,
	RequestPosState,
	Loan,
	ValidateUserId,
	Pickup,
	SignOn,
	SignOff,
	ShuttingDown,
	RequestTransaction,
	Item,
	DataNeededReply,
	VoidItem,
	Heartbeat,
	Language,
	EnterTenderMode,
	ExitTenderMode,
	Tender,
	SuspendTransaction,
	VoidTransaction,
	Unknown,
	PrintReport,
	DiscountApplied,
	Configuration,
	EnterPOSMode
}
