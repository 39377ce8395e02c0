/*
 * Result of suspending a transaction: its id, terminal number and tenders.
 */
package unnamed;

public interface SuspendResult
{
	int getTransactionId();

	int getTerminalNumber();

	Tender[] getTenders();
}
