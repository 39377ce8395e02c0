package unnamed;

/**
 * The services of one kind that the POS has started, registered under their names.
 */
public interface ServiceRegistry {
    /** Adds a service; fails where the service can't be registered (no name, or the name taken). */
    void register(Service2 service) throws ServiceNotFoundException;

    /** The service registered under the given name. */
    Service2 getService(String name) throws ServiceNotFoundException;

    /** All services registered, in the order they were registered. */
    Service2[] getServices();

    /** Closes every registered service. */
    void stopAll();
}
