/*
 * Callback invoked for each modifier entry, with flags marking the first and last call.
 */
package unnamed;

public interface EntryHandler {
	void handleEntry(TransactionContext pos, String modifierSetId,
			String modifierId, boolean first, boolean last)
			throws ConnectionException;
}
