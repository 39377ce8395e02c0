package unnamed;

/**
 * Creates the fiscal document handler for the exchange mode. The three Premium modes write for the
 * one configured POS; the three Premium_OneToOne modes take the POS from each record, so their
 * handler keeps writers per date and POS. Online mode has no handler that writes.
 */
class PremiumWriter {

	static FiscalDocumentHandler create(ReceiptMode3 mode, int posId, RemoteDbConnection context, Logger2 settings) {
		switch (mode) {
		case Premium_No_Write_Receipt :
		case Premium_Write_Receipt_WithCustomer :
		case Premium_Write_Receipt :
			return new PremiumFiscalDocumentHandler(mode, posId, context, settings);
		case Premium_OneToOne_No_Write_Receipt :
		case Premium_OneToOne_Write_Receipt_WithCustomer :
		case Premium_OneToOne_Write_Receipt :
			return new ReceiptHandlerCache(mode, context, settings);
		default :
			return new UnsupportedReceiptHandler();
		}
	}

	/**
	 * Receipt writer of a Premium register for posId and date; singlePos is true for the handler
	 * of the one configured POS and false for the one-to-one handler.
	 */
	static ReceiptWriter createReceiptWriter(int posId, CalendarDate date, boolean singlePos, Logger2 logger, DbConnection session,
			String serverName) throws ReceiptException2 {
		return new PremiumReceiptWriter(posId, date, singlePos, logger, session, serverName);
	}

	/** Report writer of the No_Write_Receipt modes: the receipts are only summed. */
	static FiscalReportWriter createNoWriteReceiptReportWriter(boolean loggingEnabled, int posId, CalendarDate date, boolean supported,
			Logger2 logger, DbConnection session, String serverName) throws ReportException {
		return new PremiumReportWriter(false, false, loggingEnabled, posId, date, supported, logger, session, serverName);
	}

	/** Report writer of the Write_Receipt_WithCustomer modes: receipts are written with their customer. */
	static FiscalReportWriter createWriteReceiptWithCustomerReportWriter(boolean loggingEnabled, int posId, CalendarDate date, boolean supported,
			Logger2 logger, DbConnection session, String serverName) throws ReportException {
		return new PremiumReportWriter(true, true, loggingEnabled, posId, date, supported, logger, session, serverName);
	}

	/** Report writer of the Write_Receipt modes: receipts are written without their customer. */
	static FiscalReportWriter createWriteReceiptReportWriter(boolean loggingEnabled, int posId, CalendarDate date, boolean supported,
			Logger2 logger, DbConnection session, String serverName) throws ReportException {
		return new PremiumReportWriter(true, false, loggingEnabled, posId, date, supported, logger, session, serverName);
	}
}
