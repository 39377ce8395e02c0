package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Collects scanned barcodes through a background queue; scans are added asynchronously and become
 * visible in the buffer only after the worker processes them.
 */
class VirtualDataCollector implements PumpSession {
    // Funkcje dla zbierania zeskanowanych elementów

    TransactionBuffer items = null;
    private ListenerRegistry listeners = null;
    private TransactionReader productFinder = null;
    private TaskQueue3 queue = null;
    private BarcodeQueueWorker worker = null;

    /**
     * Dodaj kod kreskowy
     *
     * @param barcode Kod kreskowy do dodania
     * @param handler Handler który pobierze ilość i inne parametry produktu
     * @throws BarcodeException wystąpił błąd dodając element
     */
    @Override
    public void open(String barcode, TransactionHandler handler) throws BarcodeException {
        // Przygotowanie danych produktu
        try {
            // Pobierz produkt na podstawie podanego kodu
            TransactionItem2[] products = this.productFinder.readTransactions(barcode);
            // Dodaj kod do kolejki
            queue.enqueue(barcode, products[0], handler);
        } catch (RuntimeException re) {
            // Runtime failures from the lookup or enqueue, including an empty product array at
            // index 0, are rewrapped as BarcodeException with the original as cause.
            throw new BarcodeException(VirtualInventoryMessages.getInstance().getString("TVirtualDataCollector.Blad_podczas_dodawania_produktu_do_kolejki"), re);
        }
    }

    /**
     * Eksport zeskanowanych produktów.
     *
     * @param exporter Implementacja eksportera
     * @param listener Listener pokazujący postęp
     * @throws BarcodeException wystąpił błąd podczas eksportu
     */
    @Override
    public void export(TransactionWriter exporter, ProgressListener3 listener) throws BarcodeException {
        if (exporter == null) {
            throw new BarcodeException(VirtualInventoryMessages.getInstance().getString("TVirtualDataCollector.Obiekt_eksportera_nie_moze_byc_null"));
        }
        // Liczba produktów
        int itemsCount = this.items.getSize();
        // Pobierz kolejny element
        for (int i = 0; i < itemsCount; ++i) {
            // Indexes are read one by one, so a concurrent add or remove during export can shift
            // what is read at each position.
            ScanEntry o = this.items.getEntry(i);
            // Uwzględnij element jeżeli jest aktywny
            if (o.isActive()) {
                // Przekaż listnera
                if (listener != null) {
                    // Progress is reported 1-based against the full count, inactive entries
                    // included, so the last reported step may be below the total.
                    listener.onProgress(i + 1, itemsCount);
                }
                // Eksportuj produkt
                exporter.write(o.getCode(), o.getProduct().getCode(), TNumbersFactory.createNumber(o.getQuantity()));
            }
        }
        // Flush runs even when nothing was written, including an empty buffer.
        exporter.flush();
    }

    /**
     * Dodaj listener, podłączenie funkcji zewnętrznych używających danych
     * listener zostanie wewołany po dodaniu produktu lub usunięciu
     *
     * @param listener Listener
     */
    @Override
    public void addListener(TransactionListener listener) {
        this.listeners.register(listener);
    }

    /**
     * Udostępnienie zeskanowanego produktu.
     *
     * @param indexInTransaction Index produktu.
     * @return Produkt o indeksie
     * @throws BarcodeException wystąpił błąd podczas
     * pobierania surowego produktu.
     */
    @Override
    public TransactionSnapshot getTransaction(int indexInTransaction) throws BarcodeException {
        // Rejects an index outside 0 to size-1 before building the view; the message ends with the
        // rejected index.
        if (indexInTransaction < 0 || indexInTransaction >= this.items.getSize()) {
            throw new BarcodeException(VirtualInventoryMessages.getInstance().getString("TVirtualDataCollector.Index_spoza_Zakresu") + indexInTransaction);
        }
        return new ScannedItemView(this, indexInTransaction);
    }

    /**
     * Pobierz liczę zeskanowanych produktów.
     *
     * @return Liczba zeskanowanych produktów.
     */
    @Override
    public int getCount() {
        return this.items.getSize();
    }

    /**
     * Usuń zekan wskazany przez indeks.
     *
     * @param indexInTransaction Indeks kodu.
     * @throws BarcodeException Wystąpił błąd w trakcie
     * usuwania rekordu z magazynu.
     */
    @Override
    public void remove(int indexInTransaction) throws BarcodeException {
        // No range check is made here, unlike getTransaction; bounds handling is left to the
        // buffer.
        this.items.remove(indexInTransaction);
    }

    /**
     * Reports open while scans are still waiting in the queue, not whether the collector accepts
     * new ones.
     */
    @Override
    public boolean isOpen() {
        return !this.worker.isQueueEmpty();
    }

    /**
     * The registry is created first because the buffer receives it and reports its changes through
     * it.
     */
    VirtualDataCollector(TransactionReader productFinder, boolean removeZeroRows) {
        this.listeners = new ListenerRegistry(this);
        // Utwórz strukturę magazynu
        this.productFinder = productFinder;
        this.queue = new TaskQueue3();
        this.items = new TransactionBuffer(removeZeroRows, this.listeners);
        // Kolejka kodów kreskowych obsługiwanych w wątku
        this.worker = new BarcodeQueueWorker(this.queue, this.items);
        // Utwórz wątek kolejki
        Thread pumpThread = new Thread(this.worker);
        pumpThread.setName("TVirtualDataCollector.TRunBarcodeQueue");
        // Daemon thread so an unstopped worker does not keep the JVM alive; the worker is never
        // stopped from this class.
        pumpThread.setDaemon(true);
        pumpThread.start();
    }
}
