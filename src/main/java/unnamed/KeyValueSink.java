/*
 * Receiver of string key and value pairs, delivered through put.
 */
package unnamed;

public interface KeyValueSink {
    void put(String key, String value);
}
