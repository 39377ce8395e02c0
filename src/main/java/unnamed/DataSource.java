/*
 * Source that reports readiness, yields a named numeric value, and resets.
 */
package unnamed;

public interface DataSource {
    boolean isReady() throws BarcodeException;
    
    NamedValue readValue();

    void reset();
}
