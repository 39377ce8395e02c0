/*
 * Read-only item row: per-index values and totals by field, start and end dates, station,
 * selection flag, texts, documents and a transaction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemRow {

  int getRowCount();

  INumber getValue(int index, int field);

  INumber getTotal(int index, int field);

  CalendarDate getStartDate();

  CalendarDate getEndDate();

  Value2 getStation() throws DataException, ShiftException;

  boolean isSelected();

  String getText();

  String getTextAt(int index);

  FieldAccessor getDocument(int index);

  ValueList3 getTransaction() throws DataException2;
}
