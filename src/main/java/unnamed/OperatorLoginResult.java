/*
 * Every reason OperatorLoginException accepts; each maps to a flag there, except that both
 * cannot-reopen values share one flag and message.
 */
package unnamed;

public enum OperatorLoginResult {

	LoginParamsIncorrect,
	LoginCancelled,
	ShiftAlreadyOpenInAnotherLocation,
	ShiftAlreadyOpenForAnotherOperator,
	ShiftClosedCannotReopen,
	ShiftClearedCannotReopen, 
	OfflineCashierCannotLoginWhenPosOnline,
	OfflineCashierCannotOpenShiftOnThisPos,
	OnlyOfflineCashierAllowedWhenPosOffline, 
	FiscalPrinterNotSupportedAdditionalDiscountLinesPCL, 
	FiscalPrinterNotSupportedAdditionalDiscountLinesMPL,
	FiscalPrinterNotSupportedAdditionalDiscountLinesLP,
	FiscalPrinterNotSupportedAdditionalDiscountLinesX

}
