/*
 * Static factory that returns either a new registry implementation or a new spoof device service.
 */
package unnamed;

public class DispenserFactory {
    public static ServiceRegistry createDefault() {
        return new ServiceRegistryImpl();
    }

    public static DeviceService createSpoof() {
        return new SpoofDispenser();
    }
}
