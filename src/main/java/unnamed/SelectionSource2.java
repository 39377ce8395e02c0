/*
 * Manages selection listeners and hands out a navigator to a consumer.
 */
package unnamed;

public interface SelectionSource2 {

    void addListener(SelectionListener2 listener);

    void removeListener(SelectionListener2 listener);

    void supplyTo(NavigatorConsumer sink);
}
