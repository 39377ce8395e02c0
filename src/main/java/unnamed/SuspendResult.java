package unnamed;

/**
 * Outcome of suspending a transaction.
 */
public interface SuspendResult
{
	int getStatus();

	int getSuspendedCount();

	Tender[] getTenders();
}
