/*
 * Each call returns a new ServiceRegistryImpl, seen only as a ServiceRegistry.
 */
package unnamed;

public class DeviceFactory {

    public static ServiceRegistry createServiceRegistry() {
        return new ServiceRegistryImpl();
    }
}
