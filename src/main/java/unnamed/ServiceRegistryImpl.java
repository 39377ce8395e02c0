/*
 * Keeps started services in a map keyed by name that preserves registration order. Every method is
 * synchronized on the instance, so register, lookup, listing and stopping never interleave. A
 * failed registration and a failed lookup both raise ServiceNotFoundException.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Services registered by name, in the order of registration; stopping closes each of them.
 */
class ServiceRegistryImpl implements ServiceRegistry {

    private final Map<String, Service2> services = new LinkedHashMap<String, Service2>();

    @Override
    public synchronized void register(Service2 service) throws ServiceNotFoundException {
        String name = service.getName();
        // A null name is refused, and so is a second service under a name already taken, so the
        // first registration of a name always wins.
        if (name == null || services.containsKey(name)) {
            throw new ServiceNotFoundException("Brak nazwy lub nazwa serwisu zajęta: " + name);
        }
        services.put(name, service);
    }

    @Override
    public synchronized Service2 getService(String name) throws ServiceNotFoundException {
        Service2 service = services.get(name);
        if (service == null) {
            throw new ServiceNotFoundException("Nie znaleziono serwisu: " + name);
        }
        return service;
    }

    @Override
    public synchronized Service2[] getServices() {
        // Builds a new array on each call, in registration order.
        return services.values().toArray(new Service2[services.size()]);
    }

    @Override
    public synchronized void stopAll() {
        for (Service2 service : services.values()) {
            service.close();
        }
    }
}
