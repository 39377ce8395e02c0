/*
 * Lookup of product and customer values by string key; both lookups may fail with
 * DeviceConfigException.
 */
package unnamed;

public interface DeviceConfigSource {

    public abstract DeviceStringValue findProduct(String s) throws DeviceConfigException;

    public abstract DeviceNumberValue findCustomer(String s) throws DeviceConfigException;
}
