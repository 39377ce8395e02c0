/*
 * Handler bound to one POS: writers are cached per day under keyOf, which uses the handler's own
 * posId and ignores the posId passed in. The three Premium_ modes create Premium writers, and any
 * other mode gets the Null writers. Both getters are synchronized, so concurrent callers create at
 * most one writer per key.
 */
package unnamed;

class PremiumFiscalDocumentHandler extends AbstractFiscalDocumentHandler implements FiscalDocumentHandler {
  private int posId;
  
  PremiumFiscalDocumentHandler(ReceiptMode3 mode, int posId, RemoteDbConnection context, Logger2 settings) {
    super(mode, context, settings);
    this.posId = posId;
  }
  
  @Override
  synchronized ReceiptWriter getWriter(CalendarDate calendardate, int j) throws SqlParseException
  {
    try {
      int i = keyOf(calendardate);
      ReceiptWriter rcpt_writer = writers.get(new Integer(i));
      if (rcpt_writer == null) {
        switch (mode) {
        case Premium_No_Write_Receipt: 
        case Premium_Write_Receipt_WithCustomer: 
        case Premium_Write_Receipt: 
          rcpt_writer = PremiumWriter.createReceiptWriter(posId, calendardate, true, settings, getSession(), context.getServerName());
          break;
        default: 
          rcpt_writer = new NullReceiptWriter();
        }
        
        rcpt_writer.setActive(false);
        writers.put(new Integer(i), rcpt_writer);
      }
      return rcpt_writer;
    }
    catch (ReceiptException2 ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }
  
  @Override
  synchronized FiscalReportWriter getReportWriter(CalendarDate calendardate, int j)
    throws SqlParseException
  {
    try {
      FiscalReportWriter reportWriter = null;
      int i = keyOf(calendardate);
      reportWriter = reportWriters.get(new Integer(i));
      if (reportWriter == null) {
        boolean flag = true;
        switch (mode) {
        case Premium_No_Write_Receipt: 
          reportWriter = PremiumWriter.createNoWriteReceiptReportWriter(flag, posId, calendardate, context.isSupported(), settings, getSession(), context.getServerName());
          break;
        case Premium_Write_Receipt_WithCustomer: 
          reportWriter = PremiumWriter.createWriteReceiptWithCustomerReportWriter(flag, posId, calendardate, context.isSupported(), settings, getSession(), context.getServerName());
          break;
        case Premium_Write_Receipt: 
          reportWriter = PremiumWriter.createWriteReceiptReportWriter(flag, posId, calendardate, context.isSupported(), settings, getSession(), context.getServerName());
          break;
        default: 
          reportWriter = new NullReportWriter();
        }
        
        reportWriter.setActive(false);
        reportWriters.put(new Integer(i), reportWriter);
      }
      return reportWriter;
    }
    catch (ReportException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }
  
  private int keyOf(CalendarDate calendardate) {
    return buildKey(calendardate, posId);
  }
  
  @Override
  public int getKeyFor(CalendarDate calendardate, int j) {
    return keyOf(calendardate);
  }
}
