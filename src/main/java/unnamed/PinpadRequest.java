package unnamed;

/**
 * Lets the user pick one of the customers found by the given id type; getProgress gives the
 * progress window of the search.
 */
public interface PinpadRequest {
    PinpadResult2 selectCustomer(CustomerIdType type, Customer2[] customers, String prefix, boolean strict);
    AwaitableProgress getProgress();
}
