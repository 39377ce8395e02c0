package unnamed;

/**
 * Polled by a waiting dialog or device loop: true once the wait should stop because the operation
 * was cancelled or is no longer awaited.
 */
public interface CancelChecker {

	boolean isCancelled();
}
