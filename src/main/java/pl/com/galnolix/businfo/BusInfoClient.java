package pl.com.galnolix.businfo;

/**
 * Business information client; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
public interface BusInfoClient {
}
