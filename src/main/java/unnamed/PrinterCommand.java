/*
 * Names each operation that can be requested from a fiscal printer: receipt opening and closing,
 * items, packages and their storno, subtotal, cash movements, reports, operator log on and off,
 * drawer and display, plus yes/no capability queries such as isCashCalculated.
 */
package unnamed;

enum PrinterCommand {
	beginFiscalReceipt,

	cancelReceipt,

	cashIn,

	cashOut,

	closeConnection,

	displayMessage,

	endFiscalReceipt,

	getDeviceDateTime,

	getMaxLinesCount,

	getPrinterStatus,

	getRecItemRoundupMethod,

	initialize,

	isCashCalculated,

	isDepositAsOnlyItemAllowed,

	isDepositInFirstLineAllowed,

	isDepositReturnedInFirstLineAllowed,

	isInTransaction,

	isPackageFractionalQuantityAllowed,

	operatorLogOff,

	operatorLogOn,

	paperFeed,

	printCustomReport,

	printDailyReport,

	printPeriodicReport,

	printRecItem,

	printRecPackage,

	printSubTotal,

	printTotalCash,

	setParams,

	stornoRecItem,

	stornoRecPackage,

	openDrawer,

	printRTAP,

	printRTAS,

	printRTAN,

	printRTC,

	printRTD,

	printRTE,

	isZeroTotalizersAllowed,

	printKitchenDoc,

	printPreliminaryBill,

	printOrderNumber
}
