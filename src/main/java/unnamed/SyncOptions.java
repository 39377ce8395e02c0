package unnamed;

/**
 * Options passed through buildDocumentText and formatDocumentText; getBatchSize is a count whose
 * valid range is not shown.
 */
public interface SyncOptions {

	boolean isFullSync();

	boolean isDryRun();

	int getBatchSize();

}
