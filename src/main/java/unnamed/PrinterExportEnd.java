package unnamed;

/**
 * End positions of one printer's export, kept by CashierExportState until saveExportPositions
 * writes them back: receipt system number, fiscal daily report number and the last-update
 * timestamps of receipts and RCP records (milliseconds).
 */
class PrinterExportEnd {
	final int receiptSysNo;
	final int dailyReportNo;
	final long receiptLastUpdate;
	final long rcpLastUpdate;

	PrinterExportEnd(int receiptSysNo, int dailyReportNo, long receiptLastUpdate,
			long rcpLastUpdate) {
		this.receiptSysNo = receiptSysNo;
		this.dailyReportNo = dailyReportNo;
		this.receiptLastUpdate = receiptLastUpdate;
		this.rcpLastUpdate = rcpLastUpdate;
	}
}
