/*
 * Receives the TradeDocument that a SelectionSource2 hands out in supplyTo.
 */
package unnamed;

public interface NavigatorConsumer {

    void accept(TradeDocument source);
}
