/*
 * Cash drawer modes: none, the amount from shift close, or the sum of pay-ins at shift close.
 */
package unnamed;

public enum CashDrawerMode {
	None,
	AmountFromShiftClose,
	SumOfPayInShiftClose
}
