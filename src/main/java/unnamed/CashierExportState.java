/*
 * Keeps the export position of one fiscal printer and of cashier clearing between runs, reading
 * and saving them as string settings through ParabonGateway. The constructor and loadPrinterState
 * read the starting numbers and timestamps. The build methods turn them into request structs, and
 * the apply methods receive each exported record. On a first export the apply methods save the
 * next position at once; otherwise they only raise in-memory maxima, which finishPrinter copies
 * into exportEnds and saveExportPositions then writes. Per-printer keys start with the printer
 * index and "_", and timestamps use the pattern yyyy-MM-dd HH:mm:ss.SSS.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class CashierExportState {
	/**
	 * Null until a stored value parses or a clearing result arrives; while null, CCTimeFrom is
	 * left out and applyClearingResult accepts any update time.
	 */
	private CalendarDate lastClearingUpdate = null;
	/**
	 * Chooses whether requests start at the stored number itself or one past it, and whether the
	 * apply methods save positions at once or only track maxima.
	 */
	private boolean firstExport = false;
	private boolean customerAdded = false;
	private boolean customerUpdated = false;
	private boolean dailyReportDone;
	/**
	 * The clearing keys carry no printer prefix, so every printer shares them.
	 */
	private final String firstDokKey = "cashierClearingFirstDokToExport";
	private final String lastUpdateKey = "cashierClearingLastUpdate";
	/**
	 * Next clearing id to request; applyClearingResult keeps it at the highest id seen plus one.
	 */
	private int clearingFirstDok = 0;
	private ParabonGateway dataSource = null;
	/**
	 * Highest numbers seen in this run; loadPrinterState starts them at the stored first numbers,
	 * so a run with no records saves the positions unchanged.
	 */
	private int dailyReportMaxNo;
	private int receiptMaxSysNo;
	private long receiptLastUpdateMillis;
	private boolean finished = false;
	/**
	 * Stored start positions, read per printer by loadPrinterState.
	 */
	private int dailyReportFirstNo;
	private int receiptFirstSysNo;
	/**
	 * Lower bound for LastUpdateFrom; it is read only if lastUpdateEnabled is already set when
	 * loadPrinterState runs.
	 */
	private long lastUpdateMillis;
	private boolean fiscalReportPending = false;
	private boolean receiptPending;
	private int printerNo;
	private boolean cashierCleared;
	private boolean documentPending;
	private boolean receiptError = false;
	private boolean lastUpdateEnabled = false;
	private boolean rcpExportEnabled = false;
	/**
	 * Maps a printer index (Integer) to the PrinterExportEnd captured by finishPrinter;
	 * saveExportPositions writes every entry.
	 */
	private HashMap exportEnds = new HashMap();
	Counter printerConfig = null;
	private boolean rcpStarted = false;
	/**
	 * Start of the next Rcp date request, loaded by loadPrinterState and advanced by
	 * applyRcpLastUpdate.
	 */
	private CalendarDate lastRcpUpdate = null;
	private boolean endRequested = false;
	private boolean endAcknowledged = false;

	/**
	 * Builds a per-id key, e.g. 5 gives "5_ErrorDocumentId".
	 */
	static String errorDocumentId(int id) {
		return String.valueOf(id) + "_ErrorDocumentId";
	}

	CashierExportState(ParabonGateway dataStore, Counter[] devices)
			throws ImportException {
		this.dataSource = dataStore;
		// A null array is rejected, but an empty one is accepted and loads no printer, leaving the
		// printer number and positions at 0.
		if (devices == null)
			throw new ImportException("DataExchange Tablica drukarek pos premium jest pusta");
		if (devices.length > 0) {
			// Only the first device is loaded. lastUpdateEnabled is still false at this point, so
			// this load skips the receipt last-update timestamp.
			loadPrinterState(devices[0]);
		}
		clearingFirstDok = readIntSetting(firstDokKey);
		String lastUpdateString = dataSource.queryReceipt(lastUpdateKey);
		// An empty string means nothing is stored; a value that fails to parse is printed and
		// leaves lastClearingUpdate null.
		if (lastUpdateString.length() > 0) {
			try {
				lastClearingUpdate = DateFactory.parseWithPattern(
						"yyyy-MM-dd HH:mm:ss.SSS", lastUpdateString);
			} catch (DateException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean customerChanged() {
		return customerAdded || customerUpdated;
	}

	public FieldAccessor buildCustomerInfo() {
		FieldStruct result = new FieldStruct();
		result.setBoolean("CustomerAdded", Boolean.valueOf(customerAdded));
		result.setBoolean("CustomerUpdated", Boolean.valueOf(customerUpdated));

		return result;
	}

	public boolean needsSync() {

		return false;
	}

	/**
	 * The saved numbers are the maxima themselves, not plus one, because the request builders add
	 * one outside a first export: receipts up to 57 save 57 and the next SysNoFrom is 58.
	 */
	public void saveExportPositions() throws ImportException {
		Iterator it = this.exportEnds.keySet().iterator();
		while (it.hasNext()) {
			int printer = ((Integer) it.next()).intValue();
			PrinterExportEnd ee = (PrinterExportEnd) this.exportEnds.get(Integer.valueOf(printer));
			this.dataSource.saveSetting(
					String.valueOf(printer) + "_systemNumberFirstReceiptToExport",
					String.valueOf(ee.receiptSysNo));
			this.dataSource.saveSetting(
					String.valueOf(printer) + "_fiscalDailyReportFirstDokToExport",
					String.valueOf(ee.dailyReportNo));
			// Each timestamp is written only when its feature is active: the receipt time when
			// last-update is enabled, the Rcp time when lastRcpUpdate is set.
			if (isLastUpdateEnabled()) {
				String lastUpdate = DateFactory.fromMillis(ee.receiptLastUpdate).format2(
						"yyyy-MM-dd HH:mm:ss.SSS");
				this.dataSource.saveSetting(
						String.valueOf(printer) + "_ExportReceiptLastUpdate", lastUpdate);
			}
			if (this.lastRcpUpdate != null) {
				String lastRcpUpdate = DateFactory.fromMillis(ee.rcpLastUpdate).format2(
						"yyyy-MM-dd HH:mm:ss.SSS");
				this.dataSource.saveSetting(
						String.valueOf(printer) + "_ExportRcpLastUpdate", lastRcpUpdate);
			}
		}
	}

	public boolean isDailyReportDone() {
		return dailyReportDone;
	}

	public FieldAccessor buildDailyReportRequest() {
		FieldStruct result = new FieldStruct();
		// For example, dailyReportFirstNo 12 gives 13, or 12 on a first export.
		result.setInteger("FRDailySysNoFrom", Integer.valueOf(dailyReportFirstNo
				+ (firstExport ? 0 : 1)));
		result.setInteger("FRDailySysNoUntil", Integer.valueOf(-1));
		return result;
	}

	public boolean isFiscalReportPending() {
		return fiscalReportPending;
	}

	public FieldAccessor buildSysNoRequest() {
		FieldStruct result = new FieldStruct();
		result.setInteger("SysNoFrom", Integer.valueOf(receiptFirstSysNo
				+ (firstExport ? 0 : 1)));
		result.setInteger("SysNoUntil", Integer.valueOf(-1));
		// LastUpdateFrom is sent only when the last-update filter is enabled.
		if (isLastUpdateEnabled())
			result.setDate("LastUpdateFrom",
					DateFactory.fromMillis(lastUpdateMillis)
							.toJavaDate());
		return result;
	}

	public boolean isReceiptPending() {
		return receiptPending;
	}

	public FieldAccessor refreshClearingRequest() throws ImportException {
		FieldStruct result = new FieldStruct();
		// Both clearing settings are read again from the store, so values written by
		// applyClearingResult are picked up. The number is sent as it is because it was already
		// saved as the last id plus one.
		clearingFirstDok = readIntSetting(firstDokKey);
		String lastUpdateString = dataSource.queryReceipt(lastUpdateKey);
		if (lastUpdateString.length() > 0) {
			try {
				lastClearingUpdate = DateFactory.parseWithPattern(
						"yyyy-MM-dd HH:mm:ss.SSS", lastUpdateString);
			} catch (DateException e) {
				e.printStackTrace();
			}
		}
		result.setInteger("CCSysNoFrom", Integer.valueOf(clearingFirstDok));
		if (lastClearingUpdate != null)
			result.setDate("CCTimeFrom",
					lastClearingUpdate.toJavaDate());
		return result;
	}

	public boolean isCashierCleared() {
		return cashierCleared;
	}

	public boolean isDocumentPending() {
		return documentPending;
	}

	public boolean isAutoExport() {
		return false;
	}

	public boolean isRcpExportEnabled() {
		return this.rcpExportEnabled;
	}

	boolean isFinished() {
		return this.finished;
	}

	boolean isReceiptError() {
		return this.receiptError;
	}

	boolean isLastUpdateEnabled() {
		return this.lastUpdateEnabled;
	}

	boolean isRcpStarted() {
		return this.rcpStarted;
	}

	private int readIntSetting(String key) throws ImportException {
		int result = 0;
		String settingValue;
		settingValue = this.dataSource.queryReceipt(key);
		// A missing setting is created as "0" and read as 0; a value that is not a number makes
		// parseInt throw NumberFormatException.
		if (settingValue.equals("")) {
			this.dataSource.saveSetting(key, "0");
			settingValue = "0";
		}
		result = Integer.parseInt(settingValue);

		return result;
	}

	/**
	 * A missing timestamp is initialised to the current time and persisted. The parsed value is then
	 * moved 2 ms later (CalendarDate2.setDayOfMonth adds milliseconds).
	 */
	private CalendarDate readTimeSetting(String key) throws ImportException {
		String settingValue = this.dataSource.queryReceipt(key);
		if (settingValue.equals("")) {
			settingValue = DateFactory.now().format2("yyyy-MM-dd HH:mm:ss.SSS");
			this.dataSource.saveSetting(key, settingValue);
		}
		CalendarDate result = null;
		try {
			result = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss.SSS",
					settingValue);
			result.setDayOfMonth(2);
		} catch (DateException e) {
			throw new ImportException("Błąd konwersji czasu odczytanego z bazy: "
					+ settingValue, e);
		}

		return result;
	}

	void applyClearingResult(FieldAccessor data) throws ImportException, DataException {
		try {
			CalendarDate lastUpdate;
			int cashierNo = data.getInteger("CCSysId").intValue();
			lastUpdate = DateFactory.copyOf(data.getDate("update"));
			// Only ids at or above the current start move it, so an older record cannot move the
			// position back: with clearingFirstDok 35, CCSysId 40 saves 41 and a later 38 is
			// ignored.
			if (cashierNo >= this.clearingFirstDok) {
				this.dataSource.saveSetting(this.firstDokKey,
						String.valueOf(cashierNo + 1));
				this.clearingFirstDok = (cashierNo + 1);
			}

			// A newer update time is stored 1 ms later, so the next CCTimeFrom starts just after
			// the last handled record; once a time is known, equal or older times are ignored.
			if ((this.lastClearingUpdate == null)
					|| (lastUpdate.compareDates(this.lastClearingUpdate) > 0)) {
				lastUpdate = DateFactory.fromMillis(lastUpdate.toJavaDate()
						.getTime() + 1L);
				this.dataSource.saveSetting(this.lastUpdateKey,
						lastUpdate.format2("yyyy-MM-dd HH:mm:ss.SSS"));
				this.lastClearingUpdate = lastUpdate;
			}
		} catch (DataException e) {
			throw new ImportException(
					"DataExchange nie można pobrać wartości licznika paragonu", e);
		}
	}

	void applyRecord(DocumentType3 applyType, FieldAccessor data) {
		applyRecordDetail(applyType, data, null, null);
	}

	void applyRecordDetail(DocumentType3 applyType, FieldAccessor data,
			String key, String keyValue) {
	}

	void applyFiscalReport(FieldAccessor data) throws ImportException, DataException {
		try {
			int dailyNo = data.getInteger("FRSystemNumber").intValue();
			// Outside a first export only the highest positive number is kept in memory. On a
			// first export each positive number saves its successor at once, so the last record
			// handled decides the stored value. Zero and negative numbers are ignored.
			if ((dailyNo > 0) && (!this.firstExport))
				this.dailyReportMaxNo = ((dailyNo > this.dailyReportMaxNo) ? dailyNo
						: this.dailyReportMaxNo);
			else if ((dailyNo > 0) && this.firstExport) {
				this.dataSource.saveSetting(
						String.valueOf(this.printerNo) + "_"
								+ "fiscalDailyReportFirstDokToExport",
						String.valueOf(dailyNo + 1));
			}
		} catch (DataException e) {
			throw new ImportException(
					"DataExchange nie można pobrać wartości licznika raportu fiskalnego", e);
		}
	}

	void finishPrinter(int printer) throws ImportException {
		// Only the printer loaded by loadPrinterState can be finished; any other index throws.
		if (this.printerNo != printer) {
			throw new ImportException(
					"Dataexchange żądane zakończenia exportu danych z drukarki - numery są różne");
		}
		// Captures the current maxima and the Rcp time; nothing is written until
		// saveExportPositions.
		this.exportEnds.put(
				Integer.valueOf(printer),
				new PrinterExportEnd(this.receiptMaxSysNo,
						this.dailyReportMaxNo, this.receiptLastUpdateMillis,
						this.lastRcpUpdate.toJavaDate().getTime()));
	}

	void applyReceipt(FieldAccessor data) throws ImportException, DataException {
		int systemNumber = DataUtils.getInt(data, "SystemNumber");
		CalendarDate lastUpdate = DataUtils.getDate(data, "LastUpdate");
		long updateMillis = lastUpdate.toJavaDate().getTime();
		// Outside a first export the highest system number and the latest update time are tracked
		// in memory, whether or not last-update is enabled.
		if ((systemNumber > 0) && (!this.firstExport)) {
			this.receiptMaxSysNo = ((systemNumber > this.receiptMaxSysNo) ? systemNumber
					: this.receiptMaxSysNo);
			this.receiptLastUpdateMillis = ((updateMillis > this.receiptLastUpdateMillis) ? updateMillis
					: this.receiptLastUpdateMillis);
		}
		// On a first export, a number not below the current maximum raises it and saves its
		// successor: with maximum 20, receipt 25 saves 26 and a later receipt 22 saves nothing.
		if ((systemNumber > 0) && (this.firstExport)
				&& (systemNumber >= this.receiptMaxSysNo)) {
			this.receiptMaxSysNo = systemNumber;
			String key = String.valueOf(this.printerNo) + "_" + "systemNumberFirstReceiptToExport";
			this.dataSource.saveSetting(key, String.valueOf(systemNumber + 1));
		}
		// On a first export with last-update enabled, each newer update time is saved at once.
		if ((this.firstExport) && (isLastUpdateEnabled())
				&& (updateMillis > this.receiptLastUpdateMillis)) {
			String key = String.valueOf(this.printerNo) + "_"
					+ "ExportReceiptLastUpdate";
			String lastUpdateValue = DateFactory.fromMillis(updateMillis).format2(
					"yyyy-MM-dd HH:mm:ss.SSS");
			this.dataSource.saveSetting(key, lastUpdateValue);
			this.receiptLastUpdateMillis = updateMillis;
		}
	}

	void loadPrinterState(Counter printerConfig) throws ImportException {
		int printerNo = printerConfig.getIndex();
		this.printerConfig = printerConfig;
		this.printerNo = printerConfig.getIndex();
		this.dailyReportFirstNo = readIntSetting(String.valueOf(printerNo) + "_"
				+ "fiscalDailyReportFirstDokToExport");
		this.receiptFirstSysNo = readIntSetting(String
				.valueOf(printerNo) + "_" + "systemNumberFirstReceiptToExport");
		// The maxima start at the stored start numbers and are only ever raised, so they never
		// fall below them in this run.
		this.receiptMaxSysNo = this.receiptFirstSysNo;
		this.dailyReportMaxNo = this.dailyReportFirstNo;
		if (isLastUpdateEnabled()) {
			this.lastUpdateMillis = readTimeSetting(
					String.valueOf(printerNo) + "_" + "ExportReceiptLastUpdate")
					.toJavaDate().getTime();
			this.receiptLastUpdateMillis = this.lastUpdateMillis;
		}
		// Read whether or not Rcp export is enabled; if no value is stored, readTimeSetting
		// creates one from the current time.
		this.lastRcpUpdate = readTimeSetting(String.valueOf(printerNo) + "_"
				+ "ExportRcpLastUpdate");
	}

	void setFinished(boolean finished) {
		this.finished = finished;
	}

	void setCustomerAdded(boolean customerAdded) {
		this.customerAdded = customerAdded;
	}

	void setCustomerUpdated(boolean customerUpdated) {
		this.customerUpdated = customerUpdated;
	}

	void setFiscalReportPending(boolean fiscalReportPending) {
		this.fiscalReportPending = fiscalReportPending;
	}

	void setReceiptError(boolean receiptError) {
		this.receiptError = receiptError;
	}

	void setLastUpdateEnabled(boolean lastUpdateEnabled) {
		this.lastUpdateEnabled = lastUpdateEnabled;
	}

	public void setDailyReportDone(boolean dailyReportDone) {
		this.dailyReportDone = dailyReportDone;
	}

	public void setFirstExport(boolean firstExport) {
		this.firstExport = firstExport;
	}

	public void setReceiptPending(boolean receiptPending) {
		this.receiptPending = receiptPending;
	}

	public void setCashierCleared(boolean cashierCleared) {
		this.cashierCleared = cashierCleared;
	}

	public void setDocumentPending(boolean documentPending) {
		this.documentPending = documentPending;
	}

	void setRcpExportEnabled(boolean rcpExportEnabled) {
		this.rcpExportEnabled = rcpExportEnabled;
	}

	public void setRcpStarted(boolean rcpStarted) {
		this.rcpStarted = rcpStarted;
	}

	/**
	 * Sends lastRcpUpdate as the start, which applyRcpLastUpdate moves to the time of the last Rcp
	 * record handled.
	 */
	FieldAccessor buildRcpDateRequest() {
		FieldStruct result = new FieldStruct();

		result.setDate("RcpDateStart", this.lastRcpUpdate.toJavaDate());

		return result;
	}

	void applyRcpLastUpdate(FieldAccessor data) throws ImportException, DataException {
		// The record's LastUpdate becomes both the next RcpDateStart and the stored value, and it
		// is saved at once whatever firstExport is.
		this.lastRcpUpdate = DataUtils.getDate(data, "LastUpdate");
		String lastRcpUpdateValue = this.lastRcpUpdate.format2(
				"yyyy-MM-dd HH:mm:ss.SSS");
		String key = String.valueOf(this.printerNo) + "_"
				+ "ExportRcpLastUpdate";
		this.dataSource.saveSetting(key, lastRcpUpdateValue);
	}

	public void setEndRequested(boolean endRequested) {
		this.endRequested = endRequested;
	}

	public boolean isEndRequested() {
		return this.endRequested;
	}

	public void setEndAcknowledged(boolean endAcknowledged) {
		this.endAcknowledged = endAcknowledged;
	}

	public boolean isEndAcknowledged() {
		return this.endAcknowledged;
	}
}
