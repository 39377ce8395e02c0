package unnamed;

/**
 * Combines the controller with the gateway and lookup roles, and adds connection control.
 */
public interface ReceiptService2 extends ReceiptController3, ParabonGateway, ValueLookup {
	public void disconnect();

	/**
	 * Runs a command for the user over the given records.
	 */
	public void executeCommand(String m_user, DataRecord2[] arg) throws DetailedException;

	public void setListener(SyncRecord listener);

	public FieldAccessor addRecord(Value ext_id2, int doctype, int hide_transf, boolean localtemp) throws DataExchangeException;

	public boolean isEnabled(String name);

	/** A stored session attribute by name ("" where none is stored). */
	public String getAttribute(String name) throws DataExchangeException;

	public void setAttribute(String name, String value) throws DataExchangeException;

	/** A stored document record by its id, with the two read flags the exchange passes. */
	public FieldAccessor loadRecord(Value2 id, boolean f, boolean b) throws DataExchangeException;
}
