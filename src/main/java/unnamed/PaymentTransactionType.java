/*
 * Six receipt kinds that pick CardReceiptFields' header and sections.
 */
package unnamed;

enum PaymentTransactionType {
	pt_RTAS,
	pt_RTAP,
	pt_RTAN,
	pt_RTC,
	pt_RTD,
	pt_RTE
};
