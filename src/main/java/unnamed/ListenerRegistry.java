/*
 * Passes TransactionListener callbacks on to the registered sinks in registration order. Every
 * method is synchronized on the registry, so each sink runs while the lock is held, and
 * registration waits until dispatch ends.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class ListenerRegistry implements TransactionListener {

    private ArrayList listeners = null;
    final VirtualDataCollector collector;

    ListenerRegistry(VirtualDataCollector collector) {
        this.collector = collector;
        this.listeners = new ArrayList();
    }

    @Override
    public synchronized void onTransaction(String code, TransactionItem2 item, INumber quantity) {
        for (int i = 0; i < this.listeners.size(); ++i) {
            TransactionListener c = (TransactionListener) this.listeners.get(i);
            c.onTransaction(code, item, quantity);
        }
    }

    @Override
    public synchronized void onCountChanged(int newCount) {
        for (int i = 0; i < this.listeners.size(); ++i) {
            TransactionListener c = (TransactionListener) this.listeners.get(i);
            c.onCountChanged(newCount);
        }
    }

    /**
     * Duplicates are found by identity, not equals, so registering the same object twice has no
     * effect.
     */
    synchronized void register(TransactionListener sink) {
        // Czy subskrypcja już istnieje
        for (int i = 0; i < this.listeners.size(); ++i) {
            if (this.listeners.get(i) == sink) {
                return;
            }
        }
        this.listeners.add(sink);
    }
}
