package unnamed;

/**
 * Outcome of writing one document or product: the state flags it reached, the local id it got and
 * a note (the external id); isSuccess is false once the write was abandoned.
 */
public interface ReceiptFlags3 {

	boolean isStarted();

	boolean isClosed();

	boolean isOpened();

	boolean isPrinted();

	boolean isSigned();

	boolean isSent();

	boolean isConfirmed();

	String getNote();

	boolean isLocked();

	boolean isSuccess();
}
