package unnamed;

/**
 * Auxiliary data exchange client; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
public interface ExchangeClient {
}
