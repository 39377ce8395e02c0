/*
 * Stages a TransactionResponse6 reports while terminal replies are parsed.
 */
package unnamed;

enum ProgressState {
	StartApplication, Progress, EndTransaction
}
