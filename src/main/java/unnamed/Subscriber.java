/*
 * Registers a Listener3 under an event name; RemoteConfig.addSubscriber accepts one.
 */
package unnamed;

public interface Subscriber {

    void subscribe(String eventName, Listener3 listener);
}
