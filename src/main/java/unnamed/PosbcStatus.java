package unnamed;

/**
 * State of the point-of-sale bridge, with its version and, in a transaction, its totals.
 */
public interface PosbcStatus
{
	String getApplicationInfo();

	int getVersionMajor();

	int getVersionMinor();

	int getVersionRevision();

	StatusSource getSource();

	TenderTotalsView getTenderTotalsView();

	int getBuildNumber();

	boolean isReady();
}
