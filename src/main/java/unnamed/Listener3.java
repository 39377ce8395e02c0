/*
 * Callback that receives the details text of one event, registered by name through
 * Subscriber.subscribe.
 */
package unnamed;

public interface Listener3 {

    void onEvent(String details);
}
