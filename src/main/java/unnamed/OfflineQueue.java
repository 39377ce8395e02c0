/*
 * Contract for pending transactions: status notification, listing and flushing.
 */
package unnamed;

import java.util.ArrayList;

public interface OfflineQueue {

    void onStatusChanged(boolean isOnline, int maxQueueLength, int howManyTransactions);

    ArrayList getPendingTransactions();

    void flush();
}
