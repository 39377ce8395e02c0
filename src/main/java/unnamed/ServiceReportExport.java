/*
 * Re-exports an already stored fiscal report in service mode. The constructor reads the report
 * record, the id of the document to modify and, optionally, a fiscal document id. It derives the
 * report date and time code the same way the daily export does. process computes the parameters
 * and total against a previous report. begin must then load the document being modified, because
 * save and getDocumentNumber read from that record. write deletes the old document data, saves the
 * new data under the same id with the loaded document number and appends the text lines; when a
 * fiscal document id was given, it also deletes that document's data.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsługa serwisowego eksportu raportów fiskalnych.
 */
public class ServiceReportExport implements DocumentSession
{
  private CalendarDate dataZ = null;                  // data raportu
  private CalendarDate czas_exportu = null;           // czas raportu
  private Integer param7 = 0;                         // czas raportu przeliczony na liczbę
  private FieldAccessor parametry = null;             // parametry raportu
  private INumber wartoscDok = TNumbersFactory.ZERO;  // wartość raportu
  private FieldAccessor replikacja = null;            // rekord raportu
  private boolean transferAsOtherPaymentForm = false; // flaga ustalająca czy sprzedaż ma być przesyłana jako inne formy płatności
  private Integer iddok = null;                       // id dokumentu raportu do modyfikacji
  private Integer iddokFF = null;                     // id dokumentu fiskalnego dla raportu fiskalnego
  private FieldAccessor recZapiszFF = null;

  ServiceReportExport(FieldAccessor fieldaccessor) throws SqlParseException
  {
    try {
      // The report fields come from the nested report struct, while the ids and the transfer flag
      // are read from the outer accessor.
      replikacja = fieldaccessor.getStruct("report");
      
      iddok = fieldaccessor.getInteger("pcmarketUpdateDokid");
      
      // iddokFF is read only when hasField reports true; otherwise it stays null, and getStatus and
      // write fall back to their no-fiscal-document paths.
      if (fieldaccessor.hasField("pcmarketUpdateDokidFF")) {
        iddokFF = fieldaccessor.getInteger("pcmarketUpdateDokidFF");
      } 
      
      czas_exportu = DateFactory.copyOf(replikacja.getDate("reportTime"));
      
      // Same packing as in the daily export: day of week * 3600 + day of year * 60 + week of year.
      param7 = new Integer(czas_exportu.getDayOfWeek() * 3600 + czas_exportu.getDayOfYear() * 60 + czas_exportu.getWeekOfYear());

      try {
        dataZ = DateFactory.of(czas_exportu.getYear(), czas_exportu.getMonth(), czas_exportu.getDayOfMonth());
      } catch (DateException e) {
        throw new SqlParseException(e.getMessage(), e);
      }

      if (fieldaccessor.hasField("TransferAsOtherPaymentForm")) {
        transferAsOtherPaymentForm = fieldaccessor.getBoolean("TransferAsOtherPaymentForm");
      }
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
    return param7;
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
    return true;
  }

  @Override
  public void process(int wersja, Logger2 log, DbConnection poolConnection, boolean czyPLN) throws SqlParseException
  {
    try {
      // Unlike the daily export, this lookup also receives iddok and dataZ, the document being
      // modified and its date.
      int nrPrevZ = DailyReportQueries.findPreviousReportNumberExcluding(wersja, iddok, dataZ, poolConnection, false);

      log.log(Level.INFO, "Serwisowy eksport raportu fiskalnego - numer poprzedniego raportu: " + nrPrevZ);
      log.log(Level.INFO, "Serwisowy eksport raportu fiskalnego - numer raportu do modyfikacji: " + iddok);

      // A negative number means no previous report was found. The range then has no start and ends
      // at the full export time, not at dataZ.
      if (nrPrevZ < 0) {
        parametry = DailyReportQueries.buildReportParams(wersja, null, czas_exportu, null, param7, poolConnection, transferAsOtherPaymentForm, czyPLN);
        wartoscDok = DailyReportQueries.computeReportTotal(wersja, null, czas_exportu, null, param7, poolConnection);
      } else {
        FieldAccessor recPrevZ = DailyReportQueries.loadReport(nrPrevZ, poolConnection);
        parametry = DailyReportQueries.buildReportParams(wersja, DateFactory.copyOf(recPrevZ.getDate("data")), dataZ, recPrevZ.getInteger("param3"), param7, poolConnection, transferAsOtherPaymentForm, czyPLN);
        wartoscDok = DailyReportQueries.computeReportTotal(wersja, DateFactory.copyOf(recPrevZ.getDate("data")), dataZ, recPrevZ.getInteger("param3"), param7, poolConnection);
        log.log(Level.INFO, "Serwisowy eksport raportu fiskalnego - czasy : " + DateFactory.copyOf(recPrevZ.getDate("data")).toString() + " | " + dataZ.toString() + " | " + recPrevZ.getInteger("param3") + " | "
                + param7);
      }
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  @Override
  public void begin(DbConnection connection) throws SqlParseException
  {
    // Loads the stored document being modified. save and getDocumentNumber read from this record,
    // so begin must run before them or they fail on null.
    recZapiszFF = AssociationChecker.readDocument(iddok, connection, false);
  }
  
  @Override
  public int save(DbConnection connection, boolean czyPLN) throws DataException
  {
    // Returns the stored KolejnyWDniu value of the loaded document instead of computing a count;
    // czyPLN is not used.
    return recZapiszFF.getInteger("KolejnyWDniu");
  }

  public String getDocumentNumber() throws DataException
  {
    return recZapiszFF.getString("NrDok");
  }

  @Override
  public int write(FieldStruct fieldstruct, DbConnection dbc, Logger2 logger) throws SqlParseException, DataException
  {
    // Clears the existing document's data before it is overwritten under the same dokid.
    PrintLineFactory.deleteDocumentData(iddok, dbc, true, DocumentTextPosition.isTableExists(), true, false);

    // Forces the saved document to reuse iddok, so it keeps the id whose data was just cleared.
    fieldstruct.setInteger("dokid", iddok);
    // Combines the row parameters built by process with the given fields and saves them under the
    // existing document number. process must have run first, or getRow returns null.
    AssociationChecker.saveDocument(DataUtils.merge(getRow(), fieldstruct), getDocumentNumber(), dbc, "", false, logger);

    // informacje tekstowe
    if (parametry.hasField("TekstDok")) {
      ValueList3 teksty = parametry.getTable("TekstDok");
      int lineNo = 1000;
      for (int i = 0; i < teksty.size(); i++) {
        TekstDokQueries.saveTekst(iddok, lineNo++, ((String)teksty.getItem(i)), dbc, false);
      }
    }
    // When a fiscal document id was supplied, its data is cleared as well, after the report has
    // been written.
    if (iddokFF != null) {
      PrintLineFactory.deleteDocumentData(iddokFF, dbc, true, DocumentTextPosition.isTableExists(), true, false);
    }
    return iddok;
  }

  @Override
  public int getStatus()
  {
    // Reports the fiscal document id, or 0 when none was given.
    if (iddokFF != null) {
      return iddokFF;
    } else {
      return 0;
    }
  }
}
