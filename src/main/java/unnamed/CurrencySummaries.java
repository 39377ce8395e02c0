/*
 * Keeps per-currency totals for a sales document, keyed by currency id. It loads them from
 * database rows, adds non-default payment rows through applyCurrencyTotals, and writes them with
 * save. commit and rollback keep a second map of cloned entries as the last confirmed state.
 * rollback rebuilds the working map from that map. save writes each entry, writes up to seven text
 * lines, then reports each currency's state for the owner's cash register.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CurrencySummaries {


  /**
   * Wczytaj z bazy
   */
  CurrencySummaries(SalesDocument owner, ValueList3 docCurrencies) {
    this.owner = owner;
    entries = new HashMap();
    savedEntries = new HashMap();
    for (int i = 0; i< docCurrencies.size(); i++) {

      FieldAccessor row = (FieldAccessor)docCurrencies.getItem(i);
      DocCurrency docCurrency = new DocCurrency(row);
      entries.put(docCurrency.getCurrencyId(), docCurrency);
    }
    // The snapshot is taken only after every row is loaded, and it uses clones, so later changes
    // to working entries leave the confirmed state untouched.
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      DocCurrency docCurrency = (DocCurrency)i.next();
      savedEntries.put(docCurrency.getCurrencyId(), docCurrency.clone());
    }
  }

  /**
   * Dodaj walutowe podsumowania
   */
  public void applyCurrencyTotals(ValueList3 tv, boolean commit) throws DataException {

    for (int i = 0; i < tv.size(); i++) {

      FieldAccessor order = (FieldAccessor)tv.getItem(i);
      boolean twdQ = order.getBoolean("IsDefault");
      // Rows flagged IsDefault are skipped entirely, so only foreign-currency payments reach the
      // map.
      if (!twdQ) {

        // The net amount is the paid total minus the change given, for example 100 minus 20 gives
        // 80, and the same is done with the in-currency columns.
        INumber docTotal = TNumbersFactory.createNumber(order.getBigDecimal("Total")).subtract(
          TNumbersFactory.createNumber(order.getBigDecimal("Change")));

        INumber docTotalInCurrency = TNumbersFactory.createNumber(order.getBigDecimal("TotalInCurrency")).subtract(
          TNumbersFactory.createNumber(order.getBigDecimal("ChangeInCurrency")));

        // With commit set, both amounts change sign, so 80 becomes -80 before it is stored.
        if (commit) {
          docTotal = docTotal.negate();
          docTotalInCurrency = docTotalInCurrency.negate();
        }
        INumber rateValue = TNumbersFactory.createNumber(order.getBigDecimal("CurrencyRate"));

        // The currency id arrives as a string column and is turned into an int through the number
        // factory before it is used as the map key.
        int currencyExtId = TNumbersFactory.createNumber(order.getString("CurrencyExtId")).asInt();

        // A currency not seen yet gets a new entry set from this row; an existing entry goes
        // through the Raw setters and takes this row's rate.
        DocCurrency docCurrency = (DocCurrency)entries.get(currencyExtId);
        if (docCurrency == null) {
          docCurrency = new DocCurrency();
          docCurrency.setCurrencyId(currencyExtId);
          docCurrency.setRate(rateValue);
          docCurrency.setCurrencyAmount(docTotalInCurrency);
          docCurrency.setDocAmount(docTotal);

          entries.put(currencyExtId, docCurrency);
        } else {

          docCurrency.setCurrencyAmountRaw(docTotalInCurrency);
          docCurrency.setDocAmountRaw(docTotal);
          docCurrency.setRate(rateValue);
        }
      }
    }
  }

  /**
   * Zapisz do bazy
   * @param c połączenie z bazą danych
   * @throws SqlParseException wyrzucone tam gdzie jest źle napisane zapytanie SQL
   */
  public void save(DbConnection c) throws SqlParseException {

    int docId = owner.docIds.getId();
    try {
      // Text kinds 64 to 70 are cleared first, so slots left over from an earlier save with more
      // currencies do not remain.
      for (int j = 64; j < 71; j++) {
        TekstDokQueries.deleteTekst(c, docId, j, false);
      }
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
    int j = 64;

    INumber HUNDRED = TNumbersFactory.HUNDRED;
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      DocCurrency dw = (DocCurrency)i.next();
      dw.setDocId(docId);
      dw.save(c, owner.sink);

      // Rate and currency amount are scaled by 100 before asInt; a rate of 4.25 and an amount of
      // 10.50 give the text "425;1050;".
      INumber rate = dw.getRate().multiply(HUNDRED);
      INumber docTotalInCurrency = dw.getCurrencyAmount().multiply(HUNDRED);

      StringBuffer b = new StringBuffer();
      b.append(rate.asInt()).append(';').append(docTotalInCurrency.asInt()).append(';');
      // Only seven text slots exist (64 to 70). Every entry is still saved through
      // DocCurrency.save, but entries after the seventh in HashMap iteration order get no text
      // line.
      if (j <= 70) {
        TekstDokQueries.saveTekst(docId, j, b.toString(), c, false);
      }
      j++;
    }
    sendReport(c);
  }

  private void sendReport(DbConnection c) throws SqlParseException {
    try {
      for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
        DocCurrency dw = (DocCurrency)i.next();
        String code = CurrencyDao2.getCodeById(dw.getCurrencyId(), c, false);
        // Currencies whose code lookup returns an empty string are left out of the report.
        if (!code.equals("")) {

          FieldStruct fs = new FieldStruct();

          fs.setString("nazwa", code);
          // The rate is multiplied by 100 twice, so 4.25 is reported as "42500.00", while the
          // amounts are scaled by 100 only once.
          fs.setString("kurs", dw.getRate().multiply(TNumbersFactory.HUNDRED).multiply(
            TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
          fs.setString("stan", dw.getCurrencyAmount().multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));
          fs.setString("bilans", dw.getDocAmount().multiply(TNumbersFactory.HUNDRED).toStringFormatted("0.00"));

          CashRegisterState.saveCurrencyState(owner.register.getCashRegisterId(), ""+dw.getCurrencyId(), fs, c, "", false);
        }
      }
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    }
  }

  /**
   * Zatwierdź poprawność ostatnich zmian
   */
  public void commit() {
    // The confirmed map is rebuilt from clones of the working entries, so it also drops any
    // currency missing from the working map.
    savedEntries.clear();
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {

      DocCurrency dw = (DocCurrency)i.next();
      savedEntries.put(dw.getCurrencyId(), dw.clone());
    }
  }

  /**
   * Cofa ostatnie zmiany
   */
  public void rollback() {
    entries.clear();
    for (Iterator i = savedEntries.values().iterator(); i.hasNext(); ) {

      DocCurrency dw = (DocCurrency)i.next();
      // Clones are put back rather than the saved objects, so the snapshot stays usable for a
      // second rollback.
      entries.put(dw.getCurrencyId(), dw.clone());
    }
  }

  /**
   * Zatwierdzony stan wartości
   */
  private HashMap savedEntries;
  /**
   * Rejestr aktualnych wartości
   */
  private HashMap entries;

  final SalesDocument owner;
}
