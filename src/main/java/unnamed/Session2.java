/*
 * Attaches a ListView and runs against a ReceiptService2; runSession alone declares a checked
 * exception.
 */
package unnamed;

public interface Session2 {

	public void attachView(ListView view);

	public boolean isActive();

	public void runSession(ErrorListener errorListener, ReceiptService2 service, ProgressLogger progressLogger)
			throws SqlParseException;

	public void close();

	public ExchangeStatus getContext();
}
