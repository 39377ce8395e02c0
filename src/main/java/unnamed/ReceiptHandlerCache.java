/*
 * Lazily creates and caches one receipt writer and one report writer per key, derived from a date
 * and a cash register id. It uses the mode, settings, context and writer maps inherited from
 * AbstractFiscalDocumentHandler. Both getters are synchronized on the instance, so concurrent
 * callers for the same key get the one cached writer instead of each building their own. Each new
 * writer is switched inactive before it is stored.
 */
package unnamed;

class ReceiptHandlerCache extends AbstractFiscalDocumentHandler implements FiscalDocumentHandler {

	ReceiptHandlerCache(ReceiptMode3 p_mode, RemoteDbConnection p_connection, Logger2 p_logger) {
		super(p_mode, p_connection, p_logger);
	}

	/**
	 * On a miss, the three Premium one-to-one modes all get a writer from the same PremiumWriter
	 * factory, and any other mode gets a NullReceiptWriter. A ReceiptException2 during creation is
	 * rethrown as SqlParseException and nothing is cached.
	 */
	@Override
	synchronized ReceiptWriter getWriter(CalendarDate p_Data, int p_kasaId) throws SqlParseException {
		try {
			int key = getKeyFor(p_Data, p_kasaId);
			ReceiptWriter writer = writers.get(key);
			if (writer==null) {
				switch (mode) {
				case Premium_OneToOne_No_Write_Receipt : 
				case Premium_OneToOne_Write_Receipt_WithCustomer : 
				case Premium_OneToOne_Write_Receipt : {
					writer = PremiumWriter.createReceiptWriter(p_kasaId, p_Data, false, settings, getSession(), context.getServerName());
					break;
				}				
				default : {
					writer = new NullReceiptWriter();
				}			
				
				}
				writer.setActive(false);
				writers.put(key, writer);
			}
			return writer;
		} 
		catch (ReceiptException2 e) {
			throw new SqlParseException(e.getMessage(), e);
		} 
	}

	/**
	 * Same cache pattern for report writers, but each Premium mode has its own factory method.
	 * Logging is always requested, and a ReportException becomes SqlParseException without caching
	 * anything.
	 */
	@Override
	synchronized FiscalReportWriter getReportWriter(CalendarDate p_Data, int p_kasaId) throws SqlParseException {
		try {
			int key = getKeyFor(p_Data, p_kasaId);
			FiscalReportWriter writer = reportWriters.get(key);
			if (writer==null) {
				boolean loggingEnabled = true;
				switch (mode) {
				case Premium_OneToOne_No_Write_Receipt : {
					writer = PremiumWriter.createNoWriteReceiptReportWriter(loggingEnabled, p_kasaId, p_Data, context.isSupported(), settings, getSession(), context.getServerName());
					break;
				} 
				case Premium_OneToOne_Write_Receipt_WithCustomer : {
					writer = PremiumWriter.createWriteReceiptWithCustomerReportWriter(loggingEnabled, p_kasaId, p_Data, context.isSupported(), settings, getSession(), context.getServerName());
					break;
				} 
				case Premium_OneToOne_Write_Receipt : {
					writer = PremiumWriter.createWriteReceiptReportWriter(loggingEnabled, p_kasaId, p_Data, context.isSupported(), settings, getSession(), context.getServerName());
					break;
				} 
				default : {
					writer = new NullReportWriter();
				} 
					
				}
				writer.setActive(false);
				reportWriters.put(key, writer);
			}			
			return writer;
		} catch (ReportException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}
	

	/**
	 * Equal date and register id give the same key, because it comes from buildKey on exactly
	 * those two values, so such calls share cached writers.
	 */
	@Override
	public int getKeyFor(CalendarDate p_Data, int p_kasaId) {
		return buildKey(p_Data, p_kasaId);
	}
	

}
