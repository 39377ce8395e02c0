/*
 * Outcome set by TransactionResponse6.parse; None until an end reply arrives.
 */
package unnamed;

enum ResultCode6 {
	None, 
	Success,
	SuccessByUser,
	Failed, 
	FailedLRC
}
