package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.Value2;
import unnamed.DataException;

/**
 * Pages through a view by timestamp, remembering keys already returned at the latest timestamp so
 * they are not returned twice.
 */
class ChangeReader {
  private CalendarDate lastTimestamp;
  private java.util.HashMap seenKeys;
  
  ChangeReader(RunDataUpdate owner) {
    // Starting at the epoch means the first read accepts every record.
    lastTimestamp = DateFactory.fromMillis(0L);
    seenKeys = new java.util.HashMap();
  }
  
  void setLastTimestamp(CalendarDate dt) {
    lastTimestamp = dt;
  }
  
  CalendarDate getLastTimestamp() {
    return lastTimestamp;
  }
  
  /**
   * Czyta nowe rekordy z przekazanego widoku
   * @param pView Widok z którego czytane rekordy
   * @param pLimit Maksymalna liczba rekordów do pobrania
   * @param pKeyField Nazwa pola klucza głównego
   * @param pTimestampField Nazwa pola znacznika czasu
   * @return Lista nowych rekordów
   */
  ArrayList readNewRecords(
    RefreshableView pView,
    int pLimit,
    String pKeyField,
    String pTimestampField) throws DataException {
    
    final ArrayList result = new ArrayList();
    
    int readRecords = 0;
    int processedRecords = 0;
    
    try {
      while (pView.next()) {
        readRecords++;
        // Warunek przerwania
        if (processedRecords >= pLimit) {
          break;
        }
        
        final FieldAccessor model = pView.getModel();
        final Value2 key = model.getValue(pKeyField);
        final CalendarDate timestamp = DateFactory.fromDate(model.getDate(pTimestampField));
        
        // Same timestamp as the last one: skip keys already returned at it; a new timestamp resets
        // the seen set.
        if (lastTimestamp.compareDates(timestamp) == 0) {
          if (seenKeys.get(key.toString()) != null) {
            // Rekord z ostatniego znacznika czasowego
            continue;
          }
        } else {
          lastTimestamp = timestamp;
          seenKeys.clear();
        }
        seenKeys.put(key.toString(), key);
        result.add(model);
        processedRecords++;
      }
    } finally {
      // Closes the view even when reading throws.
      pView.close();
    }
    
    // Rows were read but all were already seen, so advance one millisecond to avoid rereading the
    // same rows forever, e.g. 1000 ms becomes 1001 ms.
    if (result.size() == 0) {
      if (readRecords != 0) {
        // Ruszamy dalej
        lastTimestamp = DateFactory.fromMillis(lastTimestamp.toJavaDate().getTime()+1);
      }
      seenKeys.clear();
    }
    
    return result;
  }
}
