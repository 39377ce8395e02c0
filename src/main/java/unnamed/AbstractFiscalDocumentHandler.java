/*
 * Buffers fiscal records per day and POS and writes them to the database in one flush. Each handle
 * method reads the record's date and POS id and asks the subclass for the receipt writer and
 * report writer cached under that pair in the writers and reportWriters maps. It then feeds the
 * record to both. flush writes every report writer with its matching receipt writer on one shared
 * connection, commits or rolls back all of them, and then prunes or clears the maps. handleReport
 * works differently: it writes and commits one receipt writer at once, on its own session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

abstract class AbstractFiscalDocumentHandler
  implements FiscalDocumentHandler
{
  /**
   * Source of database sessions; getSession and flush each open a new one from it.
   */
  protected RemoteDbConnection context;
  /**
   * Receipt writers under the subclass's key; flush pairs each one with the report writer stored
   * under the same key.
   */
  protected Map<Integer, ReceiptWriter> writers;
  protected Logger2 settings;
  /**
   * Report writers under the same keys as writers. flush iterates only these keys, so a receipt
   * writer is written only when a report writer shares its key.
   */
  protected Map<Integer, FiscalReportWriter> reportWriters;
  /**
   * Receipt mode; subclasses choose which writer implementations to create from it.
   */
  protected ReceiptMode3 mode;
  
  /**
   * Both maps start empty; writers are added on first use through getWriter and getReportWriter.
   */
  AbstractFiscalDocumentHandler(ReceiptMode3 mode, RemoteDbConnection context, Logger2 settings)
  {
    this.mode = mode;
    this.context = context;
    this.settings = settings;
    reportWriters = new HashMap();
    writers = new HashMap();
  }
  
  @Override
  public void handleEntry(FieldAccessor record) throws SqlParseException {
    try {
      CalendarDate calendardate = DateFactory.fromDate(record.getDate("datetime"));
      int i = getPosId(record);
      getWriter(calendardate, i).addEntry(record);
      getReportWriter(calendardate, i).addEntry(record, getSession(), true);
    }
    catch (DataException ex)
    {
      // A DataException from field access is rethrown as SqlParseException, the only checked type
      // the interface declares here.
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }
  
  /**
   * Writes all report writers and their receipt writers on one connection, then commits the
   * writers; on a writer failure both sides roll back. The maps are cleared at the end unless
   * they were pruned after a successful write.
   */
  @Override
  public FieldAccessor flush(boolean clearAll) throws SqlParseException, DatabaseException, DbConnectionException {
    FieldAccessor strukt = new FieldStruct();
    DbConnection connection = context.openSession();
    boolean pruned = false;
    try {
      // The new session is committed before any writing. If that commit fails, the session is
      // closed here, because the try/finally below has not been entered yet.
      context.commit(connection);
    }
    catch (SqlParseException ex) {
      connection.close();
      throw ex;
    }
    try {
      // Keys are visited in HashMap order, so with several report writers the returned struct is
      // the result of whichever one is written last.
      for (Iterator iterator = reportWriters.keySet().iterator(); iterator.hasNext();) {
        int k = ((Integer)iterator.next()).intValue();
        FiscalReportWriter reportWriter = reportWriters.get(new Integer(k));
        ReceiptWriter writer = writers.get(new Integer(k));
        // Passing false for closeConnection keeps the shared connection open for the remaining
        // writers; the finally block closes it once.
        strukt = reportWriter.write(connection, false);
        if (writer != null) {
          // The receipt writer receives the report writer's sales and returns totals before it
          // writes, so its amounts follow the report just written.
          writer.setAmounts(reportWriter.getSalesTotal(), reportWriter.getReturnsTotal());
          writer.write(connection);
        }
      }
      // The writers' own commit calls run only after the database commit call has returned.
      context.commitQuietly(connection);
      
      for (FiscalReportWriter reportWriter : reportWriters.values()) {
        reportWriter.commit();
      }
      
      for (ReceiptWriter writer : writers.values()) {
        writer.commit();
      }
      
      // Runs before finally, which then leaves the pruned maps as they are.
      pruneDuplicates(clearAll);
      pruned = true;
    }
    catch (ReportException ex) {
      // Either write failure undoes the database work and calls rollback on every writer in both
      // maps, including ones not yet reached, before the cause is wrapped.
      context.rollbackQuietly(connection);
      for (FiscalReportWriter reportWriter : reportWriters.values()) {
        reportWriter.rollback();
      }
      for (ReceiptWriter writer : writers.values()) {
        writer.rollback();
      }
      throw new SqlParseException(ex.getMessage(), ex);
    }
    catch (ReceiptException2 ex) {
      context.rollbackQuietly(connection);
      for (FiscalReportWriter reportWriter : reportWriters.values()) {
        reportWriter.rollback();
      }
      for (ReceiptWriter writer : writers.values()) {
        writer.rollback();
      }
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      connection.close();
      
      // This also runs after a failure, so a failed flush leaves both maps empty and drops the
      // buffered records.
      if (!pruned) {
        reportWriters.clear();
        writers.clear();
      }
    }
    return strukt;
  }
  
  // keeps only the writer with the latest date for each POS
  private void pruneDuplicates(boolean clearAll)
  {
    // With clearAll true both maps are emptied; otherwise each map keeps one writer per POS and
    // removes the rest.
    if (clearAll) {
      writers.clear();
      reportWriters.clear();
    } else {
      // Keys to remove are gathered first and removed afterwards, because calling remove on a
      // HashMap while iterating over it would throw ConcurrentModificationException.
      ArrayList<Integer> array = new ArrayList<Integer>();
      
      HashMap<Integer, FiscalReportWriter> map1 = new HashMap<Integer, FiscalReportWriter>();
      Iterator iterator1 = reportWriters.values().iterator();
      while (iterator1.hasNext()) {
        FiscalReportWriter reportWriter = (FiscalReportWriter)iterator1.next();
        FiscalReportWriter reportWriter1 = map1.get(reportWriter.getPosId());
        if (reportWriter1 == null) {
          map1.put((Integer)reportWriter.getPosId(), reportWriter);
        } else if (reportWriter.getDate().compareDates(reportWriter1.getDate()) > 0)
        {
          map1.put((Integer)reportWriter.getPosId(), reportWriter);
        }
      }
      
      iterator1 = reportWriters.entrySet().iterator();
      while (iterator1.hasNext()) {
        Map.Entry entry1 = (Map.Entry)iterator1.next();
        boolean flag = false;
        for (FiscalReportWriter reportWriter1 : map1.values()) {
          // Identity comparison: an entry survives only if its value is the very object chosen for
          // its POS.
          if (entry1.getValue() == reportWriter1) {
            flag = true;
            break;
          }
        }
        
        if (!flag) {
          array.add((Integer)entry1.getKey());
        }
      }
      
      iterator1 = array.iterator();
      while (iterator1.hasNext()) {
        reportWriters.remove(iterator1.next());
      }
      
      array.clear();
      // Receipt writers are pruned the same way, each POS keeping the writer with the latest of
      // their own dates.
      HashMap<Integer, ReceiptWriter> map2 = new HashMap<Integer, ReceiptWriter>();
      for (ReceiptWriter writer : writers.values()) {
        ReceiptWriter writer1 = map2.get(writer.getPosId());
        if (writer1 == null) {
          map2.put((Integer)writer.getPosId(), writer);
        } else if (writer.getDate().compareDates(writer1.getDate()) > 0) {
          map2.put((Integer)writer.getPosId(), writer);
        }
      }
      
      iterator1 = writers.entrySet().iterator();
      while (iterator1.hasNext()) {
        Map.Entry entry2 = (Map.Entry)iterator1.next();
        boolean flag = false;
        for (ReceiptWriter writer1 : map2.values()) {
          if (entry2.getValue() == writer1) {
            flag = true;
            break;
          }
        }
        
        if (!flag) {
          array.add((Integer)entry2.getKey());
        }
      }
      iterator1 = array.iterator();
      while (iterator1.hasNext()) {
        writers.remove(iterator1.next());
      }
    }
  }
  
  @Override
  public FieldAccessor handleReport(FieldAccessor record)
    throws SqlParseException
  {
    DbConnection connection = null;
    try {
      // The report path opens its own session and transaction, separate from flush, and closes the
      // session in finally.
      connection = getSession();
      connection.beginTransaction();
      CalendarDate calendardate = DateFactory.fromDate(record.getDate("reportTime"));
      int k = getPosId(record);
      // getWriter is called four times with the same date and POS. In PremiumFiscalDocumentHandler
      // each call returns the same cached writer, so one object adds, writes, commits and reports
      // the id.
      getWriter(calendardate, k).addReport(record);
      getWriter(calendardate, k).write(connection);
      // The connection is committed before the writer's own commit, the same order flush uses.
      connection.commit();
      getWriter(calendardate, k).commit();
      FieldStruct structvalue = new FieldStruct();
      int i = getWriter(calendardate, k).getDocumentId();
      
      // A positive document id marks a written report: the result carries FiscalReportComplete
      // true and the id as ExtDokId. Zero or a negative id returns null.
      if (i > 0) {
        structvalue.setBoolean("FiscalReportComplete", Boolean.valueOf(true));
        structvalue.setString("ExtDokId", String.valueOf(i));
        return structvalue;
      }
      
      return null;
    }
    catch (Exception exception) {
      // Any exception, including runtime ones, is wrapped as SqlParseException.
      throw new SqlParseException(exception.getMessage(), exception);
    } finally {
      if (connection != null) {
        connection.close();
      }
    }
  }
  
  @Override
  public void handleOperation(FieldAccessor record) throws SqlParseException {
    try {
      // Type 3 or 5 goes to addOperation and Type 4 or 6 to addCounterOperation on both writers.
      // Any other Type is ignored, and then no writer is fetched or created.
      CalendarDate calendardate = DateFactory.fromDate(record.getDate("DateTime"));
      int i = getPosId(record);
      if ((record.getInteger("Type").intValue() == 3) || (record.getInteger("Type")
        .intValue() == 5)) {
        getWriter(calendardate, i).addOperation(record);
        getReportWriter(calendardate, i).addOperation(record, getSession(), true);
      }
      if ((record.getInteger("Type").intValue() == 4) || (record.getInteger("Type")
        .intValue() == 6)) {
        getWriter(calendardate, i).addCounterOperation(record);
        getReportWriter(calendardate, i).addCounterOperation(record, getSession(), true);
      }
    }
    catch (DataException ex)
    {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }
  
  // sums the warehouse value of sold and returned packaging items; closes the given session
  private FieldAccessor buildSalesTotals(FieldAccessor record, int doctype, DbConnection session) {
    try {
      try {
        FieldStruct structvalue = new FieldStruct();
        INumber number1 = TNumbersFactory.ZERO;
        INumber number2 = TNumbersFactory.ZERO;
        INumber d3 = null;
        // The caller passes the report writer's warehouse id as doctype, and it is forwarded to
        // StockService.getStockRow for each item.
        ValueList3 value = record.getTable("DocItems");
        for (int i = 0; i < value.size(); i++) {
          FieldAccessor structvalue_ = (FieldAccessor)value.getItem(i);
          // ProductExtId is parsed as a number and converted to an int product id. ProductType is
          // split by TypeCodePair, and only items with primary code 1 are valued.
          int k = 
            TNumbersFactory.createNumber(structvalue_.getString("ProductExtId")).asInt();
          TypeCodePair ciddrzewa = 
            new TypeCodePair(structvalue_.getInteger("ProductType").intValue());
          int j = ciddrzewa.getPrimaryCode();
          boolean flag = structvalue_.getBoolean("IsReturn");
          INumber d1 = TNumbersFactory.createNumber(structvalue_.getBigDecimal("Quantity"));
          if (j == 1) {
            FieldAccessor stany = StockService.getStockRow(k, doctype, session, false);
            // Line value is CenaMag times Quantity, rounded to four places. For example, CenaMag
            // 2.5 and Quantity 4 add 10.0000 to the sales sum, or to the returns sum when IsReturn
            // is true.
            d3 = TNumbersFactory.createNumber(stany.getBigDecimal("CenaMag")).multiply(d1).round(4);
            
            if (flag) {
              number2 = number2.add(d3);
            }
            else
            {
              number1 = number1.add(d3);
            }
          }
        }
        
        structvalue.setBigDecimal("SprzedazOpakCenaMag", number1.asBigDecimal());
        structvalue.setBigDecimal("ZwrotOpakCenaMag", number2.asBigDecimal());
        
        return structvalue;
      }
      catch (Throwable throwable1) {
        // Any failure is wrapped in a plain Exception. The outer catch passes it through rethrow,
        // so it reaches the caller even though the method declares no checked exception.
        throw new Exception(throwable1.getMessage(), throwable1);
      }
      finally
      {
        session.close();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }
  
  @Override
  public void handleDocument(FieldAccessor record) throws SqlParseException {
    try {
      CalendarDate calendardate = DateFactory.fromDate(record.getDate("DateTime"));
      int k = getPosId(record);
      // getReportWriter runs first, so the report writer for this date and POS exists before the
      // map lookup below.
      int j = getReportWriter(calendardate, k).getWarehouseId();
      
      // The report writer is looked up under the subclass's key for the record's date and POS.
      int i = getKeyFor(calendardate, k);
      FiscalReportWriter reportWriter = reportWriters.get(new Integer(i));
      
      int flag = 0;
      
      // buildSalesTotals closes the session it is given; applyDocument receives a separate new
      // session.
      FieldAccessor structvalue = buildSalesTotals(record, j, getSession());
      // The result of applyDocument decides below whether a Type 2 document still needs
      // updateDocument on the report writer.
      boolean flag1 = getReportWriter(calendardate, k).applyDocument(record, getSession(), true);
      
      // The record is turned into a mutable struct so that the packaging totals and IsDocUpdated
      // can be set on it.
      FieldStruct structvalue1 = DataUtils.toMutable(record);
      structvalue1.setBigDecimal("SprzedazOpakCenaMag", 
        structvalue.getBigDecimal("SprzedazOpakCenaMag"));
      structvalue1.setBigDecimal("ZwrotOpakCenaMag", 
        structvalue.getBigDecimal("ZwrotOpakCenaMag"));
      
      if (reportWriter != null) {
        DepositDocument depozytdokument = reportWriter.getDeposit();
        // With a deposit present, the sales packaging value is added into kwota1 and the returns
        // value into kwota2, and the updated deposit is stored back. Without a deposit, the totals
        // travel only on the record.
        if (depozytdokument != null) {
          depozytdokument
            .setKwota1(depozytdokument.getKwota1().add(
            TNumbersFactory.createNumber(structvalue.getBigDecimal("SprzedazOpakCenaMag"))));
          depozytdokument
            .setKwota2(depozytdokument.getKwota2().add(
            TNumbersFactory.createNumber(structvalue.getBigDecimal("ZwrotOpakCenaMag"))));
          
          reportWriter.setDeposit(depozytdokument);
        }
      }
      
      structvalue1.setInteger("IsDocUpdated", Integer.valueOf(flag1 ? 1 : 0));
      
      FieldAccessor value = structvalue1;
      
      // Type 1 adds the document to both writers. Type 2 always updates the receipt writer, and
      // updates the report writer only if applyDocument returned false. Other Types call neither
      // writer.
      if (value.getInteger("Type").intValue() == 1) {
        getReportWriter(calendardate, k).addDocument(value, getSession(), true);
        
        getWriter(calendardate, k).addDocument(value);
      }
      else if (value.getInteger("Type").intValue() == 2) {
        if (!flag1)
        {
          getReportWriter(calendardate, k).updateDocument(value, getSession(), true);
        }
        
        getWriter(calendardate, k).updateDocument(value);
      }
    } catch (Exception ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }
  
  /**
   * The key combines the day, formatted as dd.MM.yyyy so the time of day is ignored, with the POS
   * id into a string such as [dt:...][pn:7], and returns that string's hashCode.
   */
  protected int buildKey(CalendarDate calendardate, int i) {
    return String.format("[dt:%s][pn:%d]", 
      new Object[] { calendardate.format2("dd.MM.yyyy"), Integer.valueOf(i) }).hashCode();
  }
  
  protected int getPosId(FieldAccessor record) throws DataException {
    return record.getInteger("Posid").intValue();
  }
  
  protected DbConnection getSession() throws SqlParseException {
    // Opens a new session from context on every call; handleDocument alone calls it up to three
    // times.
    return context.openSession();
  }
  
  /**
   * Returns the receipt writer cached for the date and POS, creating and caching one on first use.
   */
  abstract ReceiptWriter getWriter(CalendarDate date, int posId)
    throws SqlParseException;
  
  abstract FiscalReportWriter getReportWriter(CalendarDate date, int posId)
    throws SqlParseException;
  
  /**
   * Must return the key that getReportWriter stores under; otherwise the lookup in handleDocument
   * finds no writer and the deposit is left as it is.
   */
  abstract int getKeyFor(CalendarDate date, int posId);
  
  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
