/*
 * Event callback; returning false makes MessageQueue queue the event again after its drain.
 */
package unnamed;

public interface MessageListener2 {
    boolean handle(Object event);
}
