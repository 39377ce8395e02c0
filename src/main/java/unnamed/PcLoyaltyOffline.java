package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Komunikacja [OFFLINE] z serwisem PC-Loyalty: wątek (OfflineSyncWorker) co zadany czas
 * importuje reguły rabatowe z serwisu i przesyła transakcje zapisane na stanowisku bez
 * połączenia. Trzyma też stan połączenia, który czyta i zapisuje PCLoyaltyService.
 */
public class PcLoyaltyOffline {

	final PcLoyaltyClient owner;
	final TransactionView offlineStore;
	final FieldGroup settings;
	final int offlineIntervalMs;
	final boolean withProducts;
	final boolean autoSend;
	final boolean printOnly;
	/** Numer sklepu; 0 wyłącza komunikację. */
	final int retries;
	final Logger2 log;
	final PointsSource handler;
	final ArrayList listeners = new ArrayList();

	volatile boolean connected = false;
	private volatile boolean stopped = false;
	private OfflineSyncWorker worker = null;
	private Thread workerThread = null;

	/**
	 * @param client klient serwisu PC-Loyalty
	 * @param offlineStore baza stanowiska: transakcje offline, reguły, parametry komunikacji
	 * @param settings grupa pól kart (może być null)
	 * @param transmissionDelayMin odstęp między kolejnymi przebiegami wątku w minutach
	 * @param withProducts pobieranie reguł rabatowych offline wraz z obrazkami reguł
	 * @param importDiscountRules import reguł rabatowych z serwisu
	 * @param sendTransactions przesyłanie transakcji zapisanych offline
	 * @param shopNumber numer sklepu stanowiska
	 */
	public PcLoyaltyOffline(PcLoyaltyClient client, TransactionView offlineStore, FieldGroup settings,
			int transmissionDelayMin, boolean withProducts, boolean importDiscountRules, boolean sendTransactions,
			int shopNumber, Logger2 log, PointsSource pointsSource) {
		this.owner = client;
		this.offlineStore = offlineStore;
		this.settings = settings;
		this.offlineIntervalMs = transmissionDelayMin * 60 * 1000;
		this.withProducts = withProducts;
		this.autoSend = importDiscountRules;
		this.printOnly = sendTransactions;
		this.retries = shopNumber;
		this.log = log;
		this.handler = pointsSource;
	}

	/**
	 * Uruchamia wątek komunikacji offline; singleRun wykonuje jeden przebieg.
	 */
	public synchronized void start(boolean singleRun) {
		if (workerThread != null && workerThread.isAlive()) {
			return;
		}
		worker = new OfflineSyncWorker(this, singleRun);
		workerThread = new Thread(worker, "PcLoyaltyOffline");
		workerThread.setDaemon(true);
		workerThread.start();
	}

	public synchronized void stop() {
		if (worker != null) {
			worker.stop();
		}
	}

	/**
	 * Wstrzymuje wątek offline na czas wywołania [ONLINE] (true) i wznawia go (false). Przy
	 * wstrzymaniu czeka, aż wątek skończy bieżący krok.
	 */
	public void setOffline(boolean paused) {
		OfflineSyncWorker current;
		Thread thread;
		synchronized (this) {
			current = worker;
			thread = workerThread;
		}
		if (current != null && thread != null && thread.isAlive()) {
			current.setPaused(paused);
		}
	}

	public boolean getConnected() {
		return connected;
	}

	/**
	 * Słuchacze dostają setEnabled2 tylko przy zmianie stanu połączenia.
	 */
	public void setConnected(boolean connected) {
		boolean changed = this.connected != connected;
		this.connected = connected;
		if (changed) {
			Object[] copy;
			synchronized (listeners) {
				copy = listeners.toArray();
			}
			for (int i = 0; i < copy.length; i++) {
				((ConnectionListener) copy[i]).setEnabled2(connected);
			}
		}
	}

	public boolean getStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void addListener(ConnectionListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(String label) {
		synchronized (listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				ConnectionListener listener = (ConnectionListener) it.next();
				if (listener.getLabel().equals(label)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Buduje transakcję do przesłania z rekordu oczekującego zgłoszenia (ReceiptReader
	 * readPendingServiceRequests: nagłówek paragonu i jego pozycje w polu ReceiptItem).
	 */
	Receipt9 buildReceipt(FieldAccessor record, FieldGroup settings) throws DataException {
		Receipt9 receipt = new Receipt9(
				record.getString("CustomerCard"),
				record.getString("receipttransactionuuid"),
				record.getString("Docnr"),
				String.valueOf(record.getInteger("ReceiptId")),
				DateFactory.fromDate(record.getDate("Creation")),
				TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto")),
				false);
		ValueList3 items = record.getTable("ReceiptItem");
		for (int i = 0; items != null && i < items.size(); i++) {
			FieldAccessor item = (FieldAccessor) items.getItem(i);
			INumber amount = TNumbersFactory.createNumber(item.getBigDecimal("totalbrutto"));
			receipt.addItem(new LoyaltyReceiptItem(
					UUID.randomUUID(),
					item.getString("Barcode"),
					item.getString("Name"),
					item.getString("productGroupName"),
					TNumbersFactory.createNumber(item.getBigDecimal("VatRate")),
					TNumbersFactory.createNumber(item.getBigDecimal("Quantity")),
					amount,
					new ArrayList()));
		}
		return receipt;
	}
}
