package unnamed;

/**
 * Print options passed through buildDocumentText and formatDocumentText: print all, copy flag and
 * number of copies.
 */
public interface SyncOptions {

	boolean isPrintAll();

	boolean isCopy();

	int getCopies();

}
