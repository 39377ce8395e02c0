package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

/**
 * CurrencyHolder.java
 * Przechowuje liste walut ladowanych w tle przez wskazanego wykonawce.
 */
public class CurrencyHolder extends ListenerSupport {

	/**
	 * Bufor obiektow.
	 */
	ArrayList entries = null;

	/**
	 * Informuje o przerwaniu przetwarzania obiektu.
	 */
	volatile boolean stopped = false;

	/**
	 * Wykonawca zadan ladowania walut.
	 */
	private ExecutorService executor = null;

	/**
	 * Interfejs obslugujacy zdarzenia zwiazane z przetwarzaniem walut.
	 */
	ProgressLogger listener = null;

	/**
	 * Tworzy obiekt przechowujacy waluty.
	 * 
	 * @param logger
	 *            Obiekt ostrzegajacy o bledach.
	 * @param executor
	 *            Wykonawca przekazanego zadania.
	 */
	public CurrencyHolder(final Logger2 logger, final ExecutorService executor) {
		// The executor may be null; load then submits nothing.
		super(logger);
		this.executor = executor;
		this.entries = new ArrayList();
	}

	/**
	 * Okresla interfejs obslugajacy zdarznia zwiazane z przetwarzaniem obiektow.
	 * 
	 * @param listener
	 *            Interfejs obslugajacy zdarznia.
	 * @return True, jesli przekazany interfejs moze byc uzyty do obslugi postepu
	 *         przetwarzania.
	 */
	public boolean setListener(final ProgressLogger listener) {
		// Once stopped, a new listener is ended at once and not stored, so it never waits for
		// progress that will not come.
		if (this.stopped && listener != null) {
			listener.end();
		} else {
			this.listener = listener;
		}
		// Returns false when processing was stopped, telling the caller the listener will not
		// receive progress.
		return this.stopped == false;
	}

	@Override
	public synchronized void addListener(LongArrayListener listener) {
		super.addListener(listener);
	}

	
	
	/**
	 * Odczytuje obiekt o wskazanym indeksie
	 * 
	 * @param index
	 *            Indeks odczytywanego obiektu
	 * @return Kopia odczytanego obiektu.
	 */
	public synchronized Currency4 getCurrency(final int index) {
		// Returns a copy, so callers cannot change the stored currency through the returned
		// object.
		return ((CurrencyEntry) this.entries.get(index)).currency.copy(true);
	}

	/**
	 * Odczytuje status domyslnosci.
	 * 
	 * @param index
	 *            Indeks sprawdzanego rekordu.
	 * @return True, jesli rekord byl ustawiony jako domyslny.
	 */
	public synchronized boolean isDefault(final int index) {
		return ((CurrencyEntry) this.entries.get(index)).defaultFlag;
	}

	/**
	 * Ustawia status domyslnosci (flagi).
	 * 
	 * @param index
	 *            Indeks ustawianego rekordu.
	 * @param isDefault
	 *            True, jesli nalezy ustawic domyslnosc.
	 */
	public synchronized void setDefault(final int index, final boolean isDefault) {
		((CurrencyEntry) this.entries.get(index)).defaultFlag = isDefault;
	}

	/**
	 * Odnajduje indeks wskazanego rekordu.
	 * 
	 * @param currency
	 *            Waluta, ktora nalezy odnalezc.
	 * @return Indeks rekordu lub wartosc ujemna, gdy rekord nie zostal odnaleziony.
	 */
	int indexOfCurrency(final Currency4 currency) {
		try {
			// The branch never runs; it only lets the compiler accept the catch of the checked
			// DataException below.
			if (false) {
				throw (DataException) null;
			}
			for (int index = 0; index < this.entries.size(); index++) {
				// Matches on the category value, so the first entry with an equal category wins
				// when several share one.
				if (((CurrencyEntry) this.entries.get(index)).currency.getCategory()
						.compareTo(currency.getCategory()) == 0) {
					return index;
				}
			}
			return -1;
		} catch (DataException ex) {
			// A DataException is logged at INFO and reported as not found (-1), not rethrown.
			this.logger.log(Level.INFO, "Nieoczekiwana niezgodno\u015b\u0107 typu DbId, podczas \u0142adowania waluty", ex);
			return -1;
		}
	}

	/**
	 * Odnajduje indeks wskazanego rekordu.
	 * 
	 * @param id
	 *            Identyfikator rekordu.
	 * @return Indeks rekordu lub wartosc ujemna, gdy rekord nie zostal odnaleziony.
	 */
	private int indexOfRecord(final Value2 id) {
		try {
			if (false) {
				throw (DataException) null;
			}
			for (int index = 0; index < this.entries.size(); index++) {
				// Compares each stored category with the given id; -1 means no entry matched.
				if (((CurrencyEntry) this.entries.get(index)).currency.getCategory().compareTo(id) == 0) {
					return index;
				}
			}
			return -1;
		} catch (DataException ex) {
			this.logger.log(Level.INFO, "Nieoczekiwana niezgodno\u015b\u0107 typu DbId, podczas \u0142adowania waluty", ex);
			return -1;
		}
	}

	/**
	 * Zwraca liczbe przechowywanych walut.
	 * 
	 * @return Liczba przechowywanych walut.
	 */
	public synchronized int size() {
		return this.entries.size();
	}

	/**
	 * Laduje w tle waluty ze wskazanego zrodla.
	 * 
	 * @param manager
	 *            Zrodlo odczytywanych walut.
	 */
	public void load(final RefreshableView manager) {
		try {
			// Without an executor no loading happens and the list stays empty.
			if (this.executor != null) {
				this.executor.submit(new CurrencyLoadTask2(this, manager));
			}
		} catch (RuntimeException ex) {
			this.logger.log(Level.WARNING, "Nie mozna uruchomic ladowania walut", ex);
			final ProgressLogger current;
			synchronized (this) {
				this.stopped = true;
				current = this.listener;
			}
			if (current != null) {
				current.endWithError(ex.toString());
			}
		}
	}
}
