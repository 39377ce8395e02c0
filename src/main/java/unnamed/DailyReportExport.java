/*
 * Builds a daily report session from a replicated record. The constructor derives the report date
 * and a numeric time code from its reportTime. process then finds the previous report and fills
 * the report parameters and total from the range between that report and this one. Results are
 * kept in fields and read back through the getters. save returns a count from AssociationChecker
 * when czyPLN is true and 1 otherwise, while begin, write and getStatus do nothing beyond
 * returning 0.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DailyReportExport implements DocumentSession 
{
  private CalendarDate dataZ = null;
  private CalendarDate czas_exportu = null;
  private Integer parametr7 = 0;
  private FieldAccessor parametry = null;
  private INumber wartoscDok = TNumbersFactory.ZERO;
  private FieldAccessor replikacja = null;
  private boolean transferAsOtherPaymentForm = false;

  DailyReportExport(FieldAccessor fieldaccessor)
                    throws SqlParseException
  {
    replikacja = fieldaccessor;

    try {
      czas_exportu = DateFactory.copyOf(fieldaccessor.getDate("reportTime"));

      // Packs the export time into one integer. For example, day of week 3, day of year 45 and
      // week 7 give 3*3600 + 45*60 + 7 = 13507. The value is passed to the report queries and
      // returned by getNumber.
      parametr7 = new Integer(czas_exportu.getDayOfWeek() * 3600 + czas_exportu.getDayOfYear() * 60 + czas_exportu.getWeekOfYear());
      
      try {
        // Keeps only year, month and day, so dataZ is the date part of czas_exportu. A
        // DateException is rewrapped as SqlParseException, the same way the outer DataException
        // is.
        dataZ = DateFactory.of(czas_exportu.getYear(), czas_exportu.getMonth(), czas_exportu.getDayOfMonth());
      } catch (DateException e) {
        throw new SqlParseException(e.getMessage(), e);
      }

      // The flag is read only when the field holds a value; otherwise it stays false.
      if (fieldaccessor.hasValue("TransferAsOtherPaymentForm"))
        transferAsOtherPaymentForm = fieldaccessor.getBoolean("TransferAsOtherPaymentForm");
        
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  @Override
  public CalendarDate getDate()
  {
    return dataZ;
  }

  @Override
  public CalendarDate getExpiry()
  {
    return czas_exportu;
  }

  @Override
  public Integer getNumber()
  {
    return parametr7;
  }

  @Override
  public FieldAccessor getRow()
  {
    return parametry;
  }

  @Override
  public INumber getTotal()
  {
    return wartoscDok;
  }

  @Override
  public FieldAccessor getDetails()
  {
    return replikacja;
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  @Override
  public void process(int wersja, Logger2 log, DbConnection poolConnection, boolean czyPLN)
              throws SqlParseException
  {
    try {
      int nrPrevZ = DailyReportQueries.findPreviousReportNumber(wersja, poolConnection, false);
      
      log.log(Level.INFO, "TDataExchangePcm72 -> FRDaily Numer Poprzedniego raportu to "+nrPrevZ);

      // A negative number means there is no previous report. The range then has no start date or
      // param3, and it ends at the full export time rather than at dataZ.
      if (nrPrevZ < 0) {
        parametry = DailyReportQueries.buildReportParams(wersja, null, czas_exportu, null, parametr7, poolConnection, transferAsOtherPaymentForm, czyPLN);
        wartoscDok = DailyReportQueries.computeReportTotal(wersja, null, czas_exportu, null, parametr7, poolConnection);
      } else {
        FieldAccessor recPrevZ = DailyReportQueries.loadReport(nrPrevZ, poolConnection);
        // With a previous report, its data date and param3 value bound the range, and the end is
        // dataZ, the date without the time.
        parametry = DailyReportQueries.buildReportParams(wersja, DateFactory.copyOf(recPrevZ.getDate("data")), dataZ, recPrevZ.getInteger("param3"), parametr7, poolConnection, transferAsOtherPaymentForm, czyPLN);
        wartoscDok = DailyReportQueries.computeReportTotal(wersja, DateFactory.copyOf(recPrevZ.getDate("data")), dataZ, recPrevZ.getInteger("param3"), parametr7, poolConnection);
        log.log(Level.INFO, "Zapis nowego raportu dobowego : "+DateFactory.copyOf(recPrevZ.getDate("data")).toString()+" | "+dataZ.toString()+" | "+recPrevZ.getInteger("param3")+" | "+parametr7);
      }
      
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  @Override
  public void begin(DbConnection connection)
  {
  }

  @Override
  public int save(DbConnection poolConnection, boolean czyPLN)
              throws SqlParseException
  {
    // With czyPLN false no lookup is made and the count is fixed at 1.
    if (czyPLN)
      return AssociationChecker.countForDate(dataZ, poolConnection, false);
    else
      return 1;
  }

    @Override
    public int write(FieldStruct fieldstruct, DbConnection dbc, Logger2 logger) {
        return 0;
    }
    
  
    @Override
    public int getStatus() {
        return 0;
    }
}
