/*
 * Returns a new VirtualDataCollector session; each call starts its own thread.
 */
package unnamed;

public class CollectorFactory {

    public static PumpSession create(TransactionReader productFinder, boolean removeZeroRows) {
        return new VirtualDataCollector(productFinder, removeZeroRows);
    }
}
