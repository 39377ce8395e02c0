package unnamed;

/**
 * The PCM 7.2 data exchange format session, built by ExchangeFactory over a PcmExchange client.
 * Once the exchange engine runs it, a cycle exports the receipts, fiscal reports and cashier
 * clearings through CashierClearingExporter and imports the PCM data (customers, accounts,
 * categories, products, price plans) through Pcm72ImportData, as PcPos3Exchange does for its
 * file format.
 */
class DataExchangeFormatPcm72 implements Session2 {

	/** Cycle period in milliseconds, the default period of the sibling exchange formats. */
	private static final int CYCLE_MSEC = 3000;

	private final SectionParams sharedCacheConfig;
	private final SectionParams accountNumberConfig;
	private final Logger2 logger;
	private final int registerNumber;
	private final Counter[] counters;
	private final PcmExchange client;
	private final boolean bufferedWrite;
	private final boolean buffered;
	private final Integer shopNumber;
	private final boolean independentPricesForShops;
	private final boolean getFromDbNextInDay;
	private final boolean saveToReceipt;
	private final boolean printStockQuantity;
	private final boolean keepTravellingDocument;
	private final String logoPath;
	private final int[] exchangeOffices;
	private final boolean lotAutoClearFifo;
	private final boolean findNewestLotByProductCode;
	private boolean exportPending = false;

	private ListView importTarget = null;
	private ErrorListener errorListener = null;
	private ReceiptService2 dataStore = null;
	ProgressLogger progressListener = null;
	private PeriodicExchangeThread cycleWorker = null;
	private CashierExportState exportState = null;
	/** Start of the last successful import; null until one succeeded, then imports are partial. */
	private CalendarDate lastImport = null;

	DataExchangeFormatPcm72(SectionParams sharedCacheConfig, SectionParams accountNumberConfig, Logger2 logger,
			int registerNumber, Counter[] counters, PcmExchange client, boolean bufferedWrite, boolean buffered,
			Integer shopNumber, boolean independentPricesForShops, boolean getFromDbNextInDay, boolean saveToReceipt,
			boolean printStockQuantity, boolean keepTravellingDocument, String logoPath, int[] exchangeOffices,
			boolean lotAutoClearFifo, boolean findNewestLotByProductCode) {
		this.sharedCacheConfig = sharedCacheConfig;
		this.accountNumberConfig = accountNumberConfig;
		this.logger = logger;
		this.registerNumber = registerNumber;
		this.counters = counters == null ? new Counter[0] : counters;
		this.client = client;
		this.bufferedWrite = bufferedWrite;
		this.buffered = buffered;
		this.shopNumber = shopNumber;
		this.independentPricesForShops = independentPricesForShops;
		this.getFromDbNextInDay = getFromDbNextInDay;
		this.saveToReceipt = saveToReceipt;
		this.printStockQuantity = printStockQuantity;
		this.keepTravellingDocument = keepTravellingDocument;
		this.logoPath = logoPath;
		this.exchangeOffices = exchangeOffices;
		this.lotAutoClearFifo = lotAutoClearFifo;
		this.findNewestLotByProductCode = findNewestLotByProductCode;
	}

	/** Whether the documents still pending are exported too (the buffered session sets it). */
	void setExportPending(boolean exportPending) {
		this.exportPending = exportPending;
	}

	boolean isExportPending() {
		return exportPending;
	}

	/** Whether at least one of the given flags is set. */
	static boolean anyFlagSet(boolean... flags) {
		for (boolean flag : flags) {
			if (flag) {
				return true;
			}
		}
		return false;
	}

	private void logMessage(MessageSeverity severity, String message) {
		if (errorListener != null) {
			errorListener.log(severity, message);
		}
	}

	@Override
	public void attachView(ListView view) {
		importTarget = view;
	}

	@Override
	public boolean isActive() {
		return cycleWorker != null;
	}

	@Override
	public void runSession(ErrorListener errorListener, ReceiptService2 service, ProgressLogger progressLogger) {
		if (cycleWorker == null) {
			this.errorListener = errorListener;
			this.dataStore = service;
			this.progressListener = progressLogger;
			logMessage(MessageSeverity.INFO, "Start wymiany danych, format: Pcm72");
			logMessage(MessageSeverity.INFO, "Parametr: POS_Num = " + registerNumber);
			client.beginExchange();
			cycleWorker = new Pcm72ExchangeCycle(this, CYCLE_MSEC);
		}
	}

	/** The exchange begun in runSession ends after the cycle has stopped, as ServiceExportHandler does. */
	@Override
	public void close() {
		if (cycleWorker != null) {
			logMessage(MessageSeverity.INFO, "Zatrzymanie wymiany danych, format: Pcm72");
			cycleWorker.stopAndWait();
			cycleWorker = null;
			client.endExchange();
		}
	}

	/** The next fiscal report and receipt numbers of the export state; 0 before the first export. */
	@Override
	public ExchangeStatus getContext() {
		ExchangeStatus status = new ExchangeStatus();
		if (exportState != null) {
			FieldAccessor reports = exportState.buildDailyReportRequest();
			FieldAccessor receipts = exportState.buildSysNoRequest();
			try {
				status.setNextReportNumber(reports.getInteger("FRDailySysNoFrom").intValue());
				status.setNextReceiptNumber(receipts.getInteger("SysNoFrom").intValue());
			} catch (Exception ex) {
				logMessage(MessageSeverity.ERROR, "Pobieranie informacji o dokumentach do eksportu: " + ex.getMessage());
			}
		}
		return status;
	}

	/**
	 * One exchange cycle: export first, then import; a failure of either is logged (the import runs
	 * after a failed export too) and the next cycle retries.
	 */
	final void processCycle() {
		if (importTarget == null) {
			return;
		}
		if (!client.isConnected()) {
			logMessage(MessageSeverity.WARNING, "Brak połączenia z Pcm72, wymiana danych pominięta");
			return;
		}
		try {
			exportDocuments();
		} catch (DataExchangeException ex) {
			logMessage(MessageSeverity.ERROR, "[TDataExchangeFormatPcm72] " + ex.getMessage());
		} catch (ImportException ex) {
			logMessage(MessageSeverity.ERROR, "[TDataExchangeFormatPcm72] " + ex.getMessage());
		}
		try {
			importData();
		} catch (DataExchangeException ex) {
			logMessage(MessageSeverity.ERROR, "[TDataExchangeFormatPcm72] " + ex.getMessage());
		} catch (ExchangeStateException ex) {
			logMessage(MessageSeverity.ERROR, "[TDataExchangeFormatPcm72] " + ex.getMessage());
		}
	}

	/** Exports the receipts of the first register through CashierClearingExporter, from the positions the export state keeps in the data store. */
	private void exportDocuments() throws DataExchangeException, ImportException {
		// the export positions of the first register are read anew each cycle and saved after it
		exportState = new CashierExportState(dataStore, counters);
		if (exportState.printerConfig == null) {
			return;
		}
		exportState.setReceiptPending(true);
		// the registers' daily fiscal reports go to the buffered session's fiscal document handler
		exportState.setDailyReportDone(buffered);
		importTarget.setCellValue(new CashierClearingExporter(client, exportState, errorListener), null);
		if (buffered) {
			// the receipts the buffered session registered are written to PC Market
			client.commit(false);
		}
		exportState.finishPrinter(exportState.printerConfig.getIndex());
		exportState.saveExportPositions();
	}

	/**
	 * The PCM dictionaries that the products refer to by their PCM ids (VAT rate, unit, group), the
	 * currencies and payment forms the receipts are sent back with, and the operators, as records of
	 * the receipt service, sent before the products of a full import.
	 */
	private java.util.ArrayList readDictionaries() throws DataExchangeException {
		java.util.ArrayList list = new java.util.ArrayList();
		try {
			RefreshableView rows = client.getVatRates();
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				int rate = row.getInteger("Stawka").intValue();
				FieldStruct rec = new FieldStruct();
				rec.setString("VatRateExtId", String.valueOf(rate));
				rec.setBigDecimal("Value", java.math.BigDecimal.valueOf(rate));
				rec.setBoolean("IsTaxFree", Boolean.valueOf(rate == -1));
				rec.setBoolean("IsDeleted", Boolean.FALSE);
				list.add(new ProductChange(SyncEntity.VAT_RATE, rec));
			}
			rows.close();
			rows = client.getUnitNames();
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				FieldStruct rec = new FieldStruct();
				rec.setString("UnitNameExtId", String.valueOf(row.getInteger("JMid")));
				rec.setString("Name", row.getString("Nazwa"));
				rec.setInteger("Precission", row.getInteger("Precyzja"));
				rec.setBoolean("IsDeleted", Boolean.FALSE);
				list.add(new ProductChange(SyncEntity.UNIT_NAME, rec));
			}
			rows.close();
			rows = client.getProductGroups();
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				FieldStruct rec = new FieldStruct();
				rec.setString("ProductGroupExtId", String.valueOf(row.getInteger("Asid")));
				rec.setString("Name", row.getString("Nazwa"));
				rec.setBoolean("IsDeleted", Boolean.FALSE);
				list.add(new ProductChange(SyncEntity.PRODUCT_GROUP, rec));
			}
			rows.close();
			rows = client.getCurrencies();
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				FieldStruct rec = new FieldStruct();
				rec.setString("CurrencyExtId", String.valueOf(row.getInteger("WalId")));
				rec.setString("Name", row.getString("Nazwa"));
				rec.setString("Code", row.getString("Kod"));
				rec.setBigDecimal("Rate", row.getBigDecimal("Kurs"));
				rec.setBoolean("IsDefaultCurrency", Boolean.valueOf(NamedBitSet.isBitSet(row.getInteger("Znaczenie").intValue(), 0)));
				rec.setBoolean("IsPayoutAllowed", Boolean.TRUE);
				rec.setBoolean("IsDeleted", Boolean.valueOf(row.getInteger("Aktywny").intValue() == 0));
				list.add(new ProductChange(SyncEntity.CURRENCY, rec));
			}
			rows.close();
			rows = client.getPaymentForms();
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				String[] paymentInfo = PaymentFormSaver.splitPaymentInfo(row.getString("parwartosc"));
				FieldStruct rec = new FieldStruct();
				rec.setString("PaymentFormExtId", row.getString("parnazwa"));
				rec.setBoolean("IsChangeAllowed", Boolean.valueOf(paymentInfo[0].charAt(0) == '1'));
				rec.setInteger("Type", Integer.valueOf(Integer.parseInt(paymentInfo[1])));
				rec.setString("Name", paymentInfo[2]);
				rec.setBoolean("IsDeleted", Boolean.FALSE);
				list.add(new ProductChange(SyncEntity.PAYMENT_FORM, rec));
			}
			rows.close();
			rows = client.getCashiers(false);
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				FieldStruct rec = new FieldStruct();
				rec.setString("OperatorExtId", String.valueOf(row.getInteger("Uzid")));
				rec.setString("Identifier", row.getString("Identyfikator"));
				// PC Market's password (Haslo), encrypted with the login as the POS checks it
				rec.setString("password", row.getString("Haslo"));
				rec.setString("Name", "");
				rec.setString("FamilyName", row.getString("Nazwisko"));
				rec.setString("Description", "");
				rec.setInteger("Role", Integer.valueOf(0));
				rec.setInteger("CashierNumber", row.getInteger("NrKasjera"));
				rec.setString("IdCardCode", row.getString("KodKasjera"));
				rec.setBigDecimal("CashLimit", java.math.BigDecimal.ZERO);
				rec.setBoolean("isActive", Boolean.valueOf(row.getInteger("Aktywny").intValue() != 0));
				list.add(new ProductChange(SyncEntity.OPERATOR, rec));
			}
			rows.close();
		} catch (DataException ex) {
			throw new DataExchangeException("Odczyt słowników Pcm72: " + ex.getMessage(), ex);
		}
		return list;
	}

	/** Imports the PCM data changed since the last import; the first import is a full reload. */
	private void importData() throws DataExchangeException, ExchangeStateException {
		CalendarDate started = importTarget.getDate();
		boolean fullReload = lastImport == null;
		Pcm72ImportData importer = new Pcm72ImportData(client, errorListener,
				fullReload ? DateFactory.fromMillis(1) : lastImport, fullReload, BufferPriceMode.Nie);
		if (fullReload) {
			importer.setTaxIter(readDictionaries().iterator());
		}
		importTarget.addLine(importer);
		lastImport = started;
	}
}
