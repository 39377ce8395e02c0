/*
 * Accumulates an amount, a count and a ticket total for one hour of a sales document. Each value
 * is kept as an opening part, loaded from the document text, plus a change part built by add.
 * commit folds the change part into the opening part, rollback discards it, and save writes the
 * combined total as one text line. The dirty flag makes save, commit and rollback do nothing until
 * add has been called.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class HourlyTotal {


  /**
   * Poziom dotychczas zapisanych kwot
   */
  private INumber openingAmount;
  private INumber changeAmount;
  private int openingCount;
  private int changeCount;
  private int openingTickets;
  private int changeTickets;

  private boolean dirty;

  /**
   * Utwórz struktury sumujące
   */
  HourlyTotal(SalesDocument owner, int hour) {
    this.owner = owner;
    this.hour = hour;
    openingAmount = TNumbersFactory.createNumber(0);
    changeAmount = TNumbersFactory.createNumber(0);
    dirty = false;
  }

  /**
   * Utwórz struktury sumujące
   */
  HourlyTotal(SalesDocument owner, FieldAccessor row) throws DataException {
    this.owner = owner;
    this.hour = row.getInteger("godzina");

    // The text holds three slash-separated numbers: amount in hundredths, count and tickets. For
    // example, "12345/7/9" loads as 123.45, 7 and 9.
    String[] fields = row.getString("tekst").split(CART_DELIMITER);
    if (fields.length != 3) {
      // A field array of the wrong length is rejected here, before the indexing below.
      throw new DataException(
        "Złe kodowanie koszyków dla dokumentu utargu na kasie godzina "+hour);
    }
    try {
      openingAmount = TNumbersFactory.createNumber(fields[0]).divideStd(
        TNumbersFactory.HUNDRED, 2);
      // A loaded total starts with empty changes, so its first save writes back the same text
      // until add is called.
      changeAmount = TNumbersFactory.createNumber(0);
      openingCount = TNumbersFactory.createNumber(fields[1]).asInt();
      openingTickets = TNumbersFactory.createNumber(fields[2]).asInt();
    } catch (NumberFormatException ex) {
      throw new DataException(
        ex.getMessage(), ex);
    }
    dirty = false;
  }

  /**
   * Dopisz do ewidencji
   */
  void add(INumber amount, int tickets) {
    // Each call counts as one entry, whatever the ticket number, and it marks the total as
    // changed.
    ++this.changeCount;
    this.changeTickets += tickets;
    changeAmount = changeAmount.add(amount);
    this.dirty = true;
  }

  /**
   * Zwrócić przychód
   */
  private INumber getTotalAmount() {
    return openingAmount.add(changeAmount);
  }

  /**
   * Zwrócić liczbę paragonów
   */
  private int getTotalCount() {
    return openingCount + changeCount;
  }

  /**
   * Zwrócić liczbę miejsc do sprzedaży
   */
  private int getTotalTickets() {
    return openingTickets + changeTickets;
  }

  /**
   * Zapisać zmiany w bazie.
   */
  void save(DbConnection c)
  throws SqlParseException {
    if (!dirty) {
      return;
    }
    String CART_DELIMITER = "/";
    INumber totalAmount = getTotalAmount();
    int totalCount = getTotalCount();
    int totalTickets = getTotalTickets();

    StringBuffer cartBuffer = new StringBuffer();
    // The amount is written in hundredths again, so 123.45 becomes 12345, matching the format the
    // constructor reads.
    cartBuffer.append(totalAmount.multiply(TNumbersFactory.HUNDRED).asInt());
    cartBuffer.append(CART_DELIMITER);
    cartBuffer.append(totalCount);
    cartBuffer.append(CART_DELIMITER);
    cartBuffer.append(totalTickets);

    try {
      // The text kind is the hour plus 40, for example kind 49 for hour 9.
      TekstDokQueries.insertTekst(
        owner.docIds.getId(),
        hour + 40, cartBuffer.toString(), c, false);
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Potwierdza chwilowe zmiany
   */
  public void commit() {
    if (!dirty) {
      return;
    }
    // After commit the totals become the new opening values, so a later rollback cannot undo them.
    openingAmount = getTotalAmount();
    changeAmount = TNumbersFactory.createNumber(0);
    openingCount = getTotalCount();
    changeCount = 0;
    openingTickets = getTotalTickets();
    changeTickets = 0;
    dirty = false;
  }

  /**
   * Odrzuca chwilowe zmiany
   */
  public void rollback() {
    if (!dirty) {
      return;
    }
    changeAmount = TNumbersFactory.createNumber(0);
    changeCount = 0;
    changeTickets = 0;
    dirty = false;
  }

  private int hour;

  final SalesDocument owner;

  /**
   * Separator pola stanu koszyków w teksile dokumentu
   */
  private static final String CART_DELIMITER = "/";
}
