package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Praca w kolejce kodów kreskowych.
 */
class BarcodeQueueWorker implements Runnable {

    // Wątek kolejkowania zeskanowanych kodów kreskowych
    // Wątek działa aż do momentu zatrzymania
    private boolean stopped = false;
    // Czas oczekiwania po przetworzeniu elementu
    private long pollDelayMillis = 1L;
    // Czas oczekiwania, jeżeli kolejka jest pusta
    private long idleDelayMillis = 500L;
    /**
     * Starts at zero, so until the first item is processed the idle gap is always over 15 seconds
     * and an empty queue gets the long delay at once.
     */
    private long lastActivityMillis = 0L;
    // Kolejka
    private TaskQueue3 queue = null;
    private TransactionBuffer collection = null;

    BarcodeQueueWorker(TaskQueue3 queue, TransactionBuffer collection) {
        this.queue = queue;
        this.collection = collection;
    }

    synchronized void stop() {
        this.stopped = true;
    }

    synchronized boolean isQueueEmpty() {
        return this.queue.isEmpty();
    }

    private synchronized boolean isStopped() {
        return this.stopped;
    }

    @Override
    public void run() {
        // Polling starts at the short delay; it grows only after 15 seconds with no processed
        // item.
        long delay = this.pollDelayMillis;
        while (!isStopped()) {
            // Pobranie pierwszego rekordu z kolejki
            QueuedBarcode toProcess = this.queue.dequeue();
            // Jeżeli pobrano element...
            if (toProcess != null) {
                // Pobranie bieżącej ilości produktu z bufora kolekcji
                INumber oldQty = this.collection.sumByName(toProcess.barcode);
                // A BarcodeException from the handler is reported and the loop goes on; other
                // runtime exceptions are not caught here and end the thread.
                try {
                    // Wywołanie obsługi dla produktu
                    INumber newQty = toProcess.handler.handle(toProcess.barcode, toProcess.product, oldQty);
                    // A null result is reported as an error and nothing is added to the
                    // collection.
                    if (newQty == null) {
                        toProcess.handler.reportError("Zwracana ilość nie może być null");
                    } else {
                        // Zwiększenie ilości produktu lub dodanie nowego
                        collection.add(toProcess.barcode, toProcess.product, newQty);
                    }
                } catch (BarcodeException ex) {
                    toProcess.handler.reportError(ex.getMessage());
                }
                // Any processed item, even a failed one, resets the delay to the short value and
                // refreshes the activity time.
                delay = this.pollDelayMillis;
                this.lastActivityMillis = System.currentTimeMillis();
            } else {
                // Example: last item at 10:00:00 and the queue empty at 10:00:16, so sleeps switch
                // from 1 ms to 500 ms.
                if (System.currentTimeMillis() - this.lastActivityMillis > 15000L) {
                    delay = this.idleDelayMillis;
                }
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                // An interrupt is treated as a stop request, so the loop ends after this pass.
                stop();
            }
        }
    }
}
