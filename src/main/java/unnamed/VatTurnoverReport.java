/*
 * Builds a sales turnover table with one row per VAT rate. loadParameters reads the date range,
 * and optionally cashier groups, from the parameter panel. buildData seeds one row per known rate,
 * fills gross and net amounts from a sales summary, and adjusts quantity and package amounts from
 * sales detail lines. It then computes tax, sorts on column 0 and stores the totals row in
 * summaryModel. createPrintable and createPrintDataSource expose the results for printing.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Level;

public class VatTurnoverReport extends ReportBase {

  /**
   * Indexes into each row array. They follow the order of columnNames and of the array built by
   * findOrCreateRow.
   */
  static int RATE_COL        = 0;
  static int BRUTTO_COL      = 1;
  static int NETTO_COL       = 2;
  static int TAX_COL         = 3;
  static int QUANTITY_COL    = 4;

  public VatTurnoverReport(PosWindow context, Font f, boolean c) throws ShiftException {
    super(context, f);
    title = "Obroty wg stawek VAT";

    byCashier = c;

    columnNames = new String[] {"Stawka","Brutto","Netto","Podatek","Ilo\u015b\u0107 artyku\u0142\u00f3w"};
    columnWidths = new int[] {50, 120, 120, 120, 120, 120};
    tableModel = new VatTurnoverTableModel(this);
    summaryModel = new ReportTableModel(this);

  }

  @Override
  protected void addParameterPanels() throws ReportException {

    try {
      paramsPanel.addDateField("Data pocz\u0105tkowa: ", "DATAPOCZATKOWA");
      // The cashier group selector appears only when byCashier is set, and sits between the two
      // date fields in the layout order.
      if (byCashier) paramsPanel.addCashierGroupSelection("KASJERZY");
      paramsPanel.addDateField("Data ko\u0144cowa: ", "DATAKONCOWA");
    } catch (PosAdminDataException ex) {
      throw new ReportException(this, "B\u0142\u0105d podczas tworzenia okna raportu");
    }

  }

  @Override
  protected void loadParameters() throws ReportException {

    try {
      dateFrom = paramsPanel.getStartDate("DATAPOCZATKOWA");
      dateTo   = paramsPanel.getStartDate("DATAKONCOWA");

      dateTo.setYear(1);
      dateTo.plusDays(1);

      // Rejects a start date that compares later than the adjusted end date.
      if (dateFrom.compareDates(dateTo) > 0) {
        throw new ReportException(this, "Data pocz\u0105tkowa nie mo\u017ce by\u0107 p\u00f3\u017aniejsza od daty ko\u0144cowej");
      }

      // Pobieramy listę wybranych kasjerów (jeżeli mamy parametr byCashier równy true)
      if (byCashier) {
        // With byCashier set, the chosen cashiers restrict both sales queries. Otherwise null is
        // passed for the cashier selection.
        groupType = GroupType.POS_GROUP;
        selectedItems = paramsPanel.getCashierList("KASJERZY");
      } else {
        groupType = GroupType.DUMMY;
        selectedItems = null;
      }
    } catch (PosAdminException ex) {
      throw new ReportException(this, "B\u0142\u0105d podczas pobierania danych z panelu parametr\u00f3w");
    }

  }

  @Override
  protected void buildData() throws DetailedException, DataException {

    // Totals are reset first, so a rebuild starts from zero.
    resetTotals();

    // Najpierw trzeba zrobić bazę z wykorzystanych stawek VAT
    RecordList vats = null;
    try {
      vats = posContext.getCashierCounts();
    } catch (DetailedException ex) {
      host.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas pobierania stawek VAT: "+ex.getMessage(), ex);
      host.showError("B\u0142\u0105d", "B\u0142\u0105d podczas pobierania stawek VAT: "+ex.getMessage(), ex);
      // On a query failure, the error is logged and shown and the build stops early, leaving any
      // rows made so far.
      return;
    }

    for (int i=0; i<vats.size(); i++) {
      BigDecimal vat = vats.getItem(i).getValue().asBigDecimal();
      // Positive rates are scaled from percent to a fraction; for example, 23 becomes 0.23.
      // Division by 100 always terminates, and zero stays 0.
      if (vat.compareTo(new BigDecimal(0)) > 0) vat = vat.divide(new BigDecimal(100));
      findOrCreateRow(vat);
    }

    RefreshableView rv = null;

    // Pobranie danych z RECEIPTVAT
    try {
      rv = posContext.getSalesSummary(dateFrom, dateTo, selectedItems);
    } catch (DetailedException ex) {
      host.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas pobierania danych z tabeli ReceiptVat: "+ex.getMessage(), ex);
      host.showError("B\u0142\u0105d", "B\u0142\u0105d podczas pobierania danych z tabeli ReceiptVat: "+ex.getMessage(), ex);
      return;
    }
    
    try {
      while (rv.next()) {
        BigDecimal vat = rv.getModel().getDecimal("VatRate");
        if (vat.compareTo(new BigDecimal(0)) > 0) vat = vat.divide(new BigDecimal(100));
        Object[] row = findOrCreateRow(vat);
        row = findOrCreateRow(vat);
        // Gross and net amounts from the summary are stored into the rate row, replacing the
        // previous values.
        row[BRUTTO_COL] = rv.getModel().getDecimal("Brutto");
        row[NETTO_COL]  = rv.getModel().getDecimal("Netto");
      }
    } catch (DataException ex) {
      host.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas przetwarzania danych pobranych z tabeli ReceiptVat: "+ex.getMessage(), ex);
      host.showError("B\u0142\u0105d", "B\u0142\u0105d podczas przetwarzania danych pobranych z tabeli ReceiptVat: "+ex.getMessage(), ex);
      return;
    } finally {
      // Closed in finally, so the view is released even when reading rows fails.
      if (rv != null) rv.close();
    }

    // Pobranie danych z RECEIPTITEM (pozycji paragonów)
    try {
      rv = posContext.getSalesDetails(dateFrom, dateTo, selectedItems);
    } catch (DetailedException ex) {
      host.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas pobierania danych z tabeli ReceiptItem: "+ex.getMessage(), ex);
      host.showError("B\u0142\u0105d", "B\u0142\u0105d podczas pobierania danych z tabeli ReceiptItem: "+ex.getMessage(), ex);
      return;
    }

    try {
      while (rv.next()) {
        Object[] row = findOrCreateRow(rv.getModel().getDecimal("VatRate"));
        // A return subtracts its quantity and a sale adds it. For example, selling 3 and returning
        // 1 leaves 2. Only package lines also change the gross and net amounts.
        if (rv.getModel().getBoolean("IsReturn")) {
          row[QUANTITY_COL] = ((BigDecimal)row[QUANTITY_COL]).subtract(rv.getModel().getDecimal("Ilosc"));
          if (rv.getModel().getBoolean("IsPackage")) {
            row[BRUTTO_COL] = ((BigDecimal)row[BRUTTO_COL]).subtract(rv.getModel().getDecimal("TotalBrutto"));
            row[NETTO_COL]  = ((BigDecimal)row[NETTO_COL]).subtract(rv.getModel().getDecimal("TotalNetto"));
          }
        } else {
          row[QUANTITY_COL] = ((BigDecimal)row[QUANTITY_COL]).add(rv.getModel().getDecimal("Ilosc"));
          if (rv.getModel().getBoolean("IsPackage")) {
            row[BRUTTO_COL] = ((BigDecimal)row[BRUTTO_COL]).add(rv.getModel().getDecimal("TotalBrutto"));
            row[NETTO_COL]  = ((BigDecimal)row[NETTO_COL]).add(rv.getModel().getDecimal("TotalNetto"));
          }
        }
      }
    } catch (DataException ex) {
      host.getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas przetwarzania danych pobranych z tabeli ReceiptItem: "+ex.getMessage(), ex);
      host.showError("B\u0142\u0105d", "B\u0142\u0105d podczas przetwarzania danych pobranych z tabeli ReceiptItem: "+ex.getMessage(), ex);
      return;
    } finally {
      if (rv != null) rv.close();
    }

    // Obliczenie podatku
    for (Object[] row: (List<Object[]>) tableModel.rows) {
      // Tax is gross minus net; for example, 123.00 minus 100.00 gives 23.00.
      row[TAX_COL] = ((BigDecimal)row[BRUTTO_COL]).subtract(((BigDecimal)row[NETTO_COL]));
    }

    // sortowanie wg stawki VAT
    tableModel.removeOption(0);
    // The table model's totals row becomes the single row of summaryModel, which the print source
    // reads as row 0.
    summaryModel.addRow(tableModel.getTotalsRow());
  }

  @Override
  protected PrintFormat3 createPrintable() {
    return new VatTurnoverColumnsProvider(this);
  }

  @Override
  protected DataSource6 createPrintDataSource() {
    return new VatTurnoverTextSource(this);
  }

  /**
   * Zwraca wiersz dla podanej stawki, tworząc go, jeśli jeszcze nie istnieje.
   */
  private Object[] findOrCreateRow(BigDecimal rate) throws DataException {
    for (Object[] row: (List<Object[]>) tableModel.rows) {
      // compareTo ignores scale, so 0.23 and 0.230 match the same row.
      if (((BigDecimal)row[RATE_COL]).compareTo(rate) == 0) return row;
    }
    // A new row holds the rate followed by four zero BigDecimals, so the add and subtract steps
    // never see null.
    Object[] row = new Object[] { rate, new BigDecimal(0), new BigDecimal(0), new BigDecimal(0), new BigDecimal(0), };
    tableModel.rows.add(row);
    return row;
  }

}
