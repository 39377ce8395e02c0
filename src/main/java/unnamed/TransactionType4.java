/*
 * Transaction kinds named tt_ plus a two-digit number from 01 to 04.
 */
package unnamed;

enum TransactionType4 {
	tt_01CardPayment,
	tt_02Fleet,
	tt_03TopUp,
	tt_04EVoucher
}
