package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.AwaitableProgress;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.ChainedException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbCache;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.EReceiptStateException;
import unnamed.FieldAccessor;
import unnamed.FiscalReportException;
import unnamed.FiscalReportException2;
import unnamed.FormatChangeListener;
import unnamed.ParamKind;
import unnamed.ReceiptHandledException;
import unnamed.ReceiptLength;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.ResponseCode;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.ValidationException6;

/**
 * Zadanie synchronizacji danych kontrolera MainDbController: obsługuje zgłoszone pierwsze
 * ładowania danych, zdalne żądania raportu fiskalnego i okresowego, żądania przeładowania
 * konfiguracji oraz przyrostowy odczyt zmienionych towarów i kontrahentów z bazy zdalnej.
 * Pracuje do chwili zamknięcia kontrolera (MainDbController.close ustawia flagę, na którą
 * czeka ta pętla).
 */
class RunDataUpdate implements Runnable {

	// wstrzymanie pracy wszystkich zadań synchronizacji (po wznowieniu połączenia zdalnego)
	private static boolean paused = false;

	private final MainDbController owner;
	// [ms] odstęp między odczytami zmian (parametr Database/Refresh w sekundach)
	private long refreshInterval;
	private long nextRefresh;

	// czy kasa wykonuje zdalnie zlecony raport fiskalny
	private Boolean remoteFiscalReport = false;
	private int fiscalInterval = 15000;
	private long nextFiscalCheck;

	// czy kasa wykonuje zdalnie zlecony raport okresowy
	private Boolean remotePeriodReport = false;
	private int periodInterval = 15000;
	private long nextPeriodCheck;

	private int configInterval = 15000;
	private long nextConfigCheck;

	// zmiany z bazy zdalnej są zapisywane także do bazy lokalnej (false dla kasy tylko do odczytu)
	private boolean writeLocal = true;
	// maksymalna liczba rekordów pobieranych w jednej porcji (LocalResources/Transactions)
	private int maxRecords = 1000;

	// lista zgłoszonych pierwszych ładowań danych
	private ArrayList queue = new ArrayList();

	private ChangeReader productReader;
	private ChangeReader customerReader;
	private final StringPair productFields = new StringPair(this, "ProductId", "Zmiana");
	private final StringPair customerFields = new StringPair(this, "CustomerId", "Zmiana");
	// przyrostowe odczyty są wykonywane dopiero po pierwszym pełnym załadowaniu danego typu
	private boolean productLoaded = false;
	private boolean customerLoaded = false;

	// przywracanie zapisu do bazy zdalnej po wznowieniu połączenia
	private ReconnectSettings reconnect;

	// wstrzymanie tego zadania na czas pełnej synchronizacji (MainDbController.fullSynchronization)
	private boolean suspended = false;

	// pierwsza albo pełna synchronizacja z paskiem postępu; null w zadaniu synchronizacji w tle
	private AwaitableProgress progress = null;
	// pełna synchronizacja pobiera wszystkie towary, pierwsza tylko zmienione po ostatniej zmianie
	// zapisanej w bazie lokalnej
	private boolean fullSync = false;
	// błędy pierwszej/pełnej synchronizacji, zgłaszane ponownie w wątku wywołującym
	DetailedException dbError = null;
	ChainedException syncError = null;

	RunDataUpdate(MainDbController owner, int refreshSec, Boolean remoteFiscalReport,
			Boolean remotePeriodReport, boolean writeLocal, UdrIdFactory idFactory, int maxRecords) {
		this.owner = owner;
		this.refreshInterval = refreshSec * 1000L;
		this.remoteFiscalReport = remoteFiscalReport;
		this.remotePeriodReport = remotePeriodReport;
		this.writeLocal = writeLocal;
		this.maxRecords = maxRecords;

		productReader = new ChangeReader(this);
		customerReader = new ChangeReader(this);
		reconnect = new ReconnectSettings(this);

		long l = System.currentTimeMillis();
		nextRefresh = l + refreshInterval;
		nextFiscalCheck = l + fiscalInterval;
		nextPeriodCheck = l + periodInterval;
		nextConfigCheck = l + configInterval;
	}

	/**
	 * Zadanie pierwszej (fullSync = false) albo pełnej synchronizacji danych z paskiem postępu.
	 */
	RunDataUpdate(MainDbController owner, UdrIdFactory idFactory, AwaitableProgress progress,
			boolean fullSync, int maxRecords) {
		this.owner = owner;
		this.progress = progress;
		this.fullSync = fullSync;
		this.maxRecords = maxRecords;
	}

	/**
	 * Przed uruchomieniem zadania synchronizacji w tle (po pierwszej synchronizacji) kasuje stan
	 * wspólny zadań, który mógł pozostać po wcześniej zamkniętym kontrolerze.
	 */
	static synchronized void reset() {
		paused = false;
		MainDbController.setOfflineMode(false);
	}

	synchronized void pause() {
		suspended = true;
	}

	synchronized void resume() {
		suspended = false;
	}

	private synchronized boolean isSuspended() {
		return suspended;
	}

	/**
	 * Wstrzymuje odczyty z bazy zdalnej we wszystkich zadaniach synchronizacji, do czasu
	 * przywrócenia zapisu do bazy zdalnej.
	 */
	static synchronized void pauseAll() {
		paused = true;
	}

	/**
	 * Wznawia pracę zadań synchronizacji; wołane przez MainDbController.setRemoteWrite po
	 * przełączeniu zapisu dokumentów na bazę zdalną.
	 */
	void resumeAll() {
		synchronized (RunDataUpdate.class) {
			paused = false;
		}
		reconnect.enabled = false;
	}

	private static synchronized boolean isPaused() {
		return paused;
	}

	/**
	 * Kolejka jest wypełniana z innych wątków (MainDbController.addFormatListener).
	 */
	synchronized void enqueue(FormatChangeListener listener) {
		queue.add(listener);
	}

	private synchronized int queueSize() {
		return queue.size();
	}

	private synchronized FormatChangeListener dequeue() {
		return (FormatChangeListener) queue.remove(0);
	}

	@Override
	public void run() {
		if (progress != null) {
			synchronize();
			return;
		}
		long l;
		// MainDbController.close ustawia flagę przed oczekiwaniem na zakończenie wątku
		while (!MainDbController.isOfflineMode()) {

			// jedno zgłoszone ładowanie w każdym przebiegu
			if (!isSuspended() && queueSize() > 0) {
				loadData(dequeue());
			}

			if (isSuspended()) {
				// trwa pełna synchronizacja
			} else if (isPaused() || (!owner.isLocalOnly() && !owner.isLocalAvailable())) {
				// także od startu kontrolera, który zaczyna od zapisu do bazy lokalnej
				restoreRemoteWrite();
			} else {
				l = System.currentTimeMillis();
				if (remoteFiscalReport && l > nextFiscalCheck) {
					runFiscalReport();
					nextFiscalCheck = l + fiscalInterval;
				}
				if (remotePeriodReport && l > nextPeriodCheck) {
					runPeriodReport();
					nextPeriodCheck = l + periodInterval;
				}
				if (l > nextConfigCheck) {
					reloadConfig();
					nextConfigCheck = l + configInterval;
				}
				if (l > nextRefresh) {
					readChanges();
					nextRefresh = System.currentTimeMillis() + refreshInterval;
				}
			}

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				MainDbController.getLogger().log(Level.INFO,
						"[RunDataUpdate:run] Błąd podczas odczytywania modyfikacji", e);
			}
		}
	}

	/**
	 * Baza, z której czytane są dane: zdalna, o ile kasa nie pracuje tylko na bazie lokalnej i
	 * połączenie z bazą zdalną jest aktywne.
	 */
	private PcmDbController source() {
		if (!owner.isLocalOnly() && owner.getRemoteDb().isConnected()) {
			return owner.getRemoteDb();
		}
		return owner.getLocalDb();
	}

	/**
	 * Pierwsza albo pełna synchronizacja: towary z bazy zdalnej są zapisywane w bazie lokalnej
	 * porcjami po maxRecords rekordów. Błędy trafiają do dbError albo syncError, a pasek postępu
	 * jest zamykany w każdym przypadku, bo wątek wywołujący czeka na jego zamknięcie.
	 */
	private void synchronize() {
		try {
			if (owner.isLocalOnly()) {
				progress.end();
				return;
			}
			PcmDbController remote = owner.getRemoteDb();
			PcmDbController local = owner.getLocalDb();
			Timestamp from = fullSync ? null : lastProductSync(local);
			if (from == null) {
				from = new Timestamp(0L);
			}
			progress.setTitle2(fullSync ? "Pełna synchronizacja towarów" : "Synchronizacja towarów");
			// jednostki miary towarów: odczyt towaru z bazy lokalnej łączy Towar z Jm
			RefreshableView units = remote.getUnitNameBuf();
			while (units.next()) {
				local.saveRecord(units.getModel());
			}
			RefreshableView view = remote.loadTowersAt(remote.getSyncScope(), from);
			// countFilteredCustomers liczy towary kasy (Towar z przydziałem asortymentu)
			local.synchronizeProducts(view, progress, DateFactory.fromDate(from), remote, Boolean.FALSE,
					maxRecords, remote.countFilteredCustomers());
			progress.end();
		} catch (DetailedException e) {
			dbError = e;
			progress.endWithError(e.getMessage());
		} catch (CauseWrappedException | DeviceException4 | ValidationException6 | DataException e) {
			syncError = new ChainedException(e.getMessage(), e);
			progress.endWithError(e.getMessage());
		}
	}

	/**
	 * Ostatnia zmiana towaru zapisana w bazie lokalnej przez synchronizację (Konfig
	 * POSSynchronizacja: Towar yyyyMMddHHmmss i Towar_ms); pusta kopia nie ma jej: null.
	 */
	private static Timestamp lastProductSync(PcmDbController local) {
		try {
			String stamp = local.readString("POSSynchronizacja", "Towar") + local.readString("POSSynchronizacja", "Towar_ms");
			return new Timestamp(new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").parse(stamp).getTime());
		} catch (DetailedException | java.text.ParseException e) {
			return null;
		}
	}

	/**
	 * Pierwsze, pełne załadowanie danych zgłoszonego typu i przekazanie ich obserwatorom.
	 */
	private void loadData(FormatChangeListener request) {
		PcmDbController db = source();
		DbObjectType2 type = request.getObjectType();
		RefreshableView data = null;
		try {
			switch (type) {
			case PRODUCT:
				// znacznik zmian pobrany przed ładowaniem: późniejsze odczyty zaczynają od niego
				productReader.setLastTimestamp(DateFactory.fromDate(db.getMaxTowarChange()));
				data = db.loadTowers();
				productLoaded = true;
				break;
			case CUSTOMER:
				customerReader.setLastTimestamp(DateFactory.fromDate(db.getMaxContractorChange()));
				data = db.getCustomerDefaults(false);
				customerLoaded = true;
				break;
			case UNIT_NAME:
				data = db.getUnitNameBuf();
				break;
			case VAT_RATE:
				data = db.getVatRateBuf();
				break;
			case OPERATOR:
				data = db.listRecords();
				break;
			case PAYMENT_FORM:
				data = db.getPaymentBuf();
				break;
			case CURRENCY:
				data = db.getNewCurrency();
				break;
			case PRODUCT_GROUP:
				data = db.openActiveProductGroups();
				break;
			case CATEGORY:
				data = db.openCategories();
				break;
			case BARCODE_FORMAT:
				data = db.openBarcodeFormats();
				break;
			case CUSTOMER_CARD_FORMAT:
				data = db.openCustomerCardFormats();
				break;
			case DISCOUNT_LEVEL:
				data = db.openDiscountLevels();
				break;
			default:
				return;
			}
			owner.deliverResult(data, type);
		} catch (DetailedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas pierwszego ładowania danych", e);
			enqueue(request);
		} catch (DataException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas pierwszego ładowania danych", e);
			if (data != null) {
				data.close();
			}
		}
	}

	/**
	 * Przyrostowy odczyt towarów i kontrahentów zmienionych w bazie zdalnej, porcjami po
	 * maxRecords rekordów, aż do odczytania wszystkich zmian.
	 */
	private void readChanges() {
		if (owner.isLocalOnly()) {
			return;
		}
		PcmDbController remote = owner.getRemoteDb();
		if (!remote.isConnected()) {
			return;
		}
		try {
			if (productLoaded) {
				ArrayList records;
				do {
					RefreshableView view = remote.loadTowersAt(remote.getSyncScope(),
							toTimestamp(productReader.getLastTimestamp()));
					records = productReader.readNewRecords(view, maxRecords, productFields.key,
							productFields.value);
					publish(records, DbObjectType2.PRODUCT);
				} while (records.size() >= maxRecords);
			}
			if (customerLoaded) {
				ArrayList records;
				do {
					RefreshableView view = remote.loadCustomerAt(
							toTimestamp(customerReader.getLastTimestamp()));
					records = customerReader.readNewRecords(view, maxRecords, customerFields.key,
							customerFields.value);
					publish(records, DbObjectType2.CUSTOMER);
				} while (records.size() >= maxRecords);
			}
		} catch (DetailedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:readChanges] Błąd przy odczycie zmian z bazy zdalnej", e);
			if (!remote.isConnected()) {
				owner.setRemoteConnection(Boolean.FALSE);
			}
		} catch (ValidationException6 e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:readChanges] Błąd przy odczycie zmian z bazy zdalnej", e);
		} catch (DataException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:readChanges] Błąd przy odczycie zmian z bazy zdalnej", e);
		}
	}

	private static Timestamp toTimestamp(CalendarDate date) {
		return new Timestamp(date.toJavaDate().getTime());
	}

	/**
	 * Zmienione rekordy trafiają do obserwatorów; kasa z zapisem lokalnym zapisuje je także w
	 * bazie lokalnej (MainDbController.notifyChange).
	 */
	private void publish(ArrayList records, DbObjectType2 type) throws DataException {
		for (int i = 0; i < records.size(); i++) {
			FieldAccessor record = DataUtils.deepCopy((FieldAccessor) records.get(i));
			if (writeLocal) {
				owner.notifyChange(record, type, RecordAction.SAVE);
			} else {
				owner.deliverResult(DataUtils.asCursor(record), type);
			}
		}
	}

	/**
	 * Zdalnie zlecony raport fiskalny: status ACK przed wydrukiem, potem OK albo ERR.
	 */
	private void runFiscalReport() {
		try {
			Task2 handler = owner.getHandler();
			if (handler != null && owner.checkOnline()) {
				owner.setFiscalReport(ResponseCode.ACK, "");
				try {
					handler.execute();
					owner.setFiscalReport(ResponseCode.OK, "");
				} catch (FiscalReportException e) {
					owner.setFiscalReport(ResponseCode.ERR, e.getDetail());
				} catch (ReceiptHandledException e) {
					owner.setFiscalReport(ResponseCode.ERR, e.getMessage());
				}
			}
		} catch (DetailedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas pobierania statusu zdalnego raportu fiskalnego", e);
		} catch (CauseWrappedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas pobierania statusu zdalnego raportu fiskalnego", e);
		}
	}

	/**
	 * Zdalnie zlecony raport okresowy: zakres dat i rodzaj raportu z danych zlecenia.
	 */
	private void runPeriodReport() {
		try {
			RecordProcessor processor = owner.getRecordProcessor();
			if (processor != null && owner.checkReady()) {
				FieldAccessor config = owner.getPeriodReportData();
				CalendarDate fromDate = DateFactory.fromDate(config.getDate("FromDate"));
				CalendarDate toDate = DateFactory.fromDate(config.getDate("ToDate"));
				Boolean isFull = config.getBoolean("IsFull");

				owner.setPeriodReport(ResponseCode.ACK, "");
				try {
					processor.process(fromDate, toDate, isFull ? ReceiptLength.FULL : ReceiptLength.SHORT);
					owner.setPeriodReport(ResponseCode.OK, "");
				} catch (FiscalReportException2 e) {
					owner.setPeriodReport(ResponseCode.ERR, e.getMessage());
				} catch (ReceiptHandledException e) {
					owner.setPeriodReport(ResponseCode.ERR, e.getMessage());
				} catch (EReceiptStateException e) {
					owner.setPeriodReport(ResponseCode.ERR, e.getMessage());
				}
			}
		} catch (DetailedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas pobierania statusu zdalnego raportu okresowego", e);
		} catch (DataException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas pobierania statusu zdalnego raportu okresowego", e);
		} catch (CauseWrappedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas pobierania statusu zdalnego raportu okresowego", e);
		}
	}

	/**
	 * Zdalne żądania przeładowania przycisków skrótów i uprawnień: ACK, potem OK albo ERR zależnie
	 * od wyniku odświeżenia.
	 */
	private void reloadConfig() {
		try {
			DbCache listener = owner.getConfigListener();
			if (listener == null) {
				return;
			}
			if (owner.isConfigParamReloaded(ParamKind.SHORTCUT_BUTTONS_PARAM)) {
				owner.setConfigParamReloadStatus(ParamKind.SHORTCUT_BUTTONS_PARAM, ResponseCode.ACK, "");
				owner.setConfigParamReloadStatus(ParamKind.SHORTCUT_BUTTONS_PARAM,
						listener.touch() ? ResponseCode.OK : ResponseCode.ERR, "");
			}
			if (owner.isConfigParamReloaded(ParamKind.PRIVILEGE_PARAM)) {
				owner.setConfigParamReloadStatus(ParamKind.PRIVILEGE_PARAM, ResponseCode.ACK, "");
				owner.setConfigParamReloadStatus(ParamKind.PRIVILEGE_PARAM,
						listener.isEnabled() ? ResponseCode.OK : ResponseCode.ERR, "");
			}
		} catch (DetailedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas odświeżania konfiguracji", e);
		} catch (CauseWrappedException e) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Błąd podczas odświeżania konfiguracji", e);
		}
	}

	/**
	 * Po wznowieniu połączenia (ReconnectTask wstrzymuje zadania) zapis dokumentów wraca na bazę
	 * zdalną, gdy ta odpowiada: pierwsza próba po delayMs, kolejne co timeoutMs.
	 */
	private void restoreRemoteWrite() {
		long now = System.currentTimeMillis();
		if (!reconnect.enabled) {
			reconnect.enabled = true;
			reconnect.attempts = 0;
			reconnect.lastAttempt = DateFactory.now();
		}
		long wait = reconnect.attempts == 0 ? reconnect.delayMs : reconnect.timeoutMs;
		if (now - reconnect.lastAttempt.toJavaDate().getTime() < wait) {
			return;
		}
		reconnect.attempts++;
		reconnect.lastAttempt = DateFactory.now();
		if (!owner.isLocalOnly() && owner.getRemoteDb().isConnected()) {
			MainDbController.getLogger().log(Level.INFO,
					"[RunDataUpdate:run] Przywrócenie zapisu do bazy zdalnej, próba " + reconnect.attempts);
			// setRemoteWrite woła resumeAll
			owner.setRemoteWrite(true);
		}
	}
}
