package unnamed;

/**
 * Sends customers identified by the given id type and reports progress.
 */
public interface PinpadRequest {
    PinpadResult2 send(CustomerIdType type, Customer2[] customers, String prefix, boolean strict);
    AwaitableProgress getProgress();
}
