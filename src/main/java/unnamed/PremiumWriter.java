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
}
