package unnamed;

/**
 * State of the point-of-sale bridge, with its totals and error code.
 */
public interface PosbcStatus
{
	String getVersion();

	int getState();

	int getCount();

	PosState getMode();

	TenderTotalsView getTotals();

	int getErrorCode();

	int getStatus();

	boolean isReady();
}
