package unnamed;

import java.util.LinkedList;

/**
 * Kolejka FIFO zeskanowanych kodów kreskowych, bezpieczna dla wątków.
 */
class TaskQueue3 {

    private final LinkedList items = new LinkedList();

    synchronized void enqueue(String barcode, TransactionItem2 product, TransactionHandler handler) {
        this.items.addLast(new QueuedBarcode(barcode, product, handler));
    }

    /**
     * Zwraca pierwszy element kolejki albo null, gdy kolejka jest pusta.
     */
    synchronized QueuedBarcode dequeue() {
        return this.items.isEmpty() ? null : (QueuedBarcode) this.items.removeFirst();
    }

    synchronized boolean isEmpty() {
        return this.items.isEmpty();
    }
}
