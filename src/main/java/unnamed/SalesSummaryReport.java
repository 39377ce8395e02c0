/*
 * Builds the sales summary report. Parameters from the panel give a date range and, when byCashier
 * is set, a cashier list. buildData reads the sales and return views and writes one value per
 * fixed label into a two-column table model. showResults shows that model in a SalesSummaryTable,
 * and the print data source and layout read the same model by row number, so row indices must
 * match the order of LABELS.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;

import javax.swing.JTable;

/**Raport podsumowania sprzedaży*/
public class SalesSummaryReport extends ReportBase {

    /**
     * Index i here is row i of the table model. buildData, SalesSummaryTable and the print layout
     * all address rows by these positions, so reordering the labels breaks them.
     */
    static String LABELS[] = new String[]{
        "Obrót nominalny: ",//0
        "Obrót realny (po rabacie): ",//1
        "Wartość rabatu brutto: ",//2
        "Wartość kaucji: ", //3
        "Obrót fiskalny: ", //4
        "Liczba klientów: ",//5
        "Liczba sprzedanych artykułów: ",//6
        "Średni koszyk: ", //7
        "Średnia cena artykułu: ", //8
        "Średnia ilość artykułów na klienta: ", //9
        "Liczba paragonów zawieszonych: ", //10
        "Liczba przyjętych rachunków", //11
        "Wartość przyjętych rachunków", //12
        "Liczba Sprzedanych PrePaid", //13
        "Wartość Sprzedanych PrePaid", //14
        "Wartość rabatów procentowych", //15
        "Wartość rabatów kwotowych", //16
    };

    /**Podsumowanie sprzedaży*/
    public SalesSummaryReport(PosWindow window, Font font, boolean byCashier)
            throws ShiftException {

        super(window, font);

        title = "Podsumowanie sprzedaży";

        // byCashier decides both whether the cashier selector is added to the panel and whether
        // loadParameters groups by POS with the chosen cashiers.
        this.byCashier = byCashier;
        columnNames = new String[]{
            "Opis",
            "Wartość",};

        columnWidths = new int[]{
            300,
            120};

        tableModel = new SalesSummaryModel(this);
        summaryModel = new ReportTableModel(this);
    }

    /**Dodaje pola parametrów raportu do panelu parametrów*/
    @Override
    protected void addParameterPanels() throws ReportException {

        try {
            paramsPanel.addDateField("Data początkowa: ", "DATAPOCZATKOWA");

            if (byCashier) {
                paramsPanel.addCashierSelection("KASJERZY");
            }

            paramsPanel.addDateField("Data końcowa: ", "DATAKONCOWA");
        } catch (PosAdminDataException ex) {
            throw new ReportException(this, "Błąd podczas tworzenia okna raportu");
        }
    }

    /**Pobiera wybrane parametry z panelu, np.
     typu Data z polem "DATAPOCZATKOWA", etc.*/
    @Override
    protected void loadParameters() throws ReportException {

        try {
            dateFrom = paramsPanel.getStartDate("DATAPOCZATKOWA");
            dateTo = paramsPanel.getStartDate("DATAKONCOWA");

            dateTo.setYear(1);
            dateTo.plusDays(1);

            // The start date must not be after the adjusted end date; otherwise loading fails with
            // a ReportException.
            if (dateFrom.compareTo(dateTo) > 0) {
                throw new ReportException(this, "Data początkowa nie może być późniejsza od daty końcowej");
            }

            // Without cashier selection, selectedItems stays null and is passed as null to the
            // sales query in buildData.
            if (byCashier) {
                groupType = GroupType.POS_GROUP;
                selectedItems = paramsPanel.getCashierList("KASJERZY");
            } else {
                groupType = GroupType.DUMMY;
                selectedItems = null;
            }
        } catch (PosAdminException ex) {
            throw new ReportException(this, "Błąd podczas pobierania danych z panelu parametrów");
        }
    }

    /**Wyświetlanie tabeli sum z opisami*/
    @Override
    protected void showResults() {

        JTable table = new SalesSummaryTable(this, tableModel);
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // Removing earlier content replaces the table from a previous run, and validate lays out
        // the new one.
        contentPanel.removeAll();
        contentPanel.add(table, BorderLayout.CENTER);
        contentPanel.validate();

    }

    /**Zbieranie danych paragonów i rachunków do tabeli*/
    @Override
    protected void buildData() {

        RefreshableView receipts = null;
        RefreshableView bills = null;
        try {
            /* wyczyść tabelę zawartości danych*/
            tableModel.clearRows();

            /* Zapytaj paragony*/
            receipts = posContext.getSalesReport(dateFrom, dateTo, selectedItems);
            bills = posContext.getReturnReport(dateFrom, dateTo, null);

            /*wiersze z opisami i zerowymi wartościami*/
            for (int i = 0; i < LABELS.length; i++) {
                // All label rows are added first with zero values, so the fixed row indices
                // written below exist even when the views return no data.
                tableModel.rows.add(new Object[]{
                            LABELS[i],
                            new BigDecimal(0)});
            }

            BigDecimal val;

            // Rows 11 and 12 take the bill count and total from each bill row in turn, so after
            // the loop they hold the last row's values.
            for (; bills.next();) {
                FieldAccessor bill = bills.getModel();
                
                Object val1 = bill.getBigDecimal("BillsQuantity");
                tableModel.setValueAt(val1, 11, 1);

                Object val2 = bill.getBigDecimal("TotalBillValue");
                tableModel.setValueAt(val2, 12, 1);
            }
            
            for (; receipts.next();) {

                Object value = null;
                final Integer printerStatus = receipts.getModel().getInteger("PrinterStatus");
                // A row whose PrinterStatus is not 1 only sets row 10 from its ReceiptCount and
                // skips the rest of the loop body. Rows with status 1 fill the discount and
                // prepaid rows and then all rows below.
                if (printerStatus.intValue() != 1) {
					
                    value = receipts.getModel().getInteger("ReceiptCount");
                	tableModel.setValueAt(value, 10, 1);
					continue;
                } else {

                    // Percentage discounts are the total discount minus the amount discounts. For
                    // example, TotalDiscount 30 and ValueDiscount 10 put 20 in row 15 and 10 in
                    // row 16.
                    value = receipts.getModel().getBigDecimal("TotalDiscount").subtract(receipts.getModel().getBigDecimal("ValueDiscount"));
                    tableModel.setValueAt(value, 15, 1);
                    
                    value = receipts.getModel().getBigDecimal("ValueDiscount");
                    tableModel.setValueAt(value, 16, 1);
                    
                    value = receipts.getModel().getBigDecimal("TotalPrePaid");
                    tableModel.setValueAt(value, 14, 1);
                    
                    value = receipts.getModel().getBigDecimal("PrePaidCount");
                    tableModel.setValueAt(value, 13, 1);                    
                }

                // 1. Obrót realny (po rabacie)
                value = receipts.getModel().getBigDecimal("TotalBrutto");
                tableModel.setValueAt(value, 1, 1);
                // obrotNominalny holds TotalBrutto, the value of row 1, and is reused for rows 0
                // and 4.
                BigDecimal obrotNominalny = (BigDecimal) value;

                // 2. Wartość rabatów brutto
                value = receipts.getModel().getBigDecimal("TotalDiscount");
                tableModel.setValueAt(value, 2, 1);

                // 0. Obrót nominalny
                /* obrót realny(poz:1)+wartość rabatów brutto(poz:2)*/
                val = obrotNominalny.add((BigDecimal) value);
                // Row 0 adds the discount back: TotalBrutto 900 and TotalDiscount 100 give 1000.
                tableModel.setValueAt(val, 0, 1);

                // 3. Wartość kaucji
                val = receipts.getModel().getBigDecimal("DepositSold").
                        subtract(receipts.getModel().getBigDecimal("DepositReturned"));
                // Row 3 is the net deposit; for example, DepositSold 50 minus DepositReturned 20
                // gives 30.
                tableModel.setValueAt(val, 3, 1);

                // 4. Obrót fiskalny
                /*Obrót realny minus koszt kaucji*/
                val = obrotNominalny.subtract(val);
                // Row 4 is TotalBrutto minus the net deposit, 900 − 30 = 870 in the example. val
                // now holds this value for the averages below.
                tableModel.setValueAt(val, 4, 1);

                // 5. Liczba klientów
                /*Liczba paragonów*/
                value = receipts.getModel().getInteger("ReceiptCount");
                tableModel.
                        setValueAt(value, 5, 1);
                Integer num1 = (Integer) value;

                // 6. Liczba sprzedanych artykułów
                /*Liczba pozycji sprzedanych z zestawieniu obrotów*/
                value = receipts.getModel().getInteger("ReceiptItemsCount");
                tableModel.setValueAt(value, 6, 1);
                Integer num2 = (Integer) value;

                // 7. Średni koszyk - 4/5
                /* obrót fiskalny(poz:4)/liczba paragonów(poz:5)*/
                value = val.divide(
                        new BigDecimal(num1.intValue()),
                        2,
                        RoundingMode.HALF_UP);
                // Row 7 divides row 4 by the receipt count to two decimals, rounding half up: 870
                // over 10 receipts gives 87.00.
                tableModel.
                        setValueAt(value, 7, 1);

                // 8. Średnia cena artykułu
                /* obrót fiskalny(poz:4)/ilość sprzedanych artykułów*/
                BigDecimal quantity = receipts.getModel().getBigDecimal("ReceiptItemsQuantity");
                // Row 8 divides the same value by ReceiptItemsQuantity, the summed item quantity,
                // rather than by the item count of row 6.
                tableModel.setValueAt(val.divide(quantity, 2, RoundingMode.HALF_UP), 8, 1);

                // 9. Średnia ilość artykułów na klienta - 6/5
                /*liczba pozycji sprzedanych/liczba paragonów*/
                BigDecimal bigDecimal = new BigDecimal(num2.intValue());
                // Row 9 is items per receipt; for example, 25 items over 10 receipts gives 2.50.
                tableModel.setValueAt(bigDecimal.divide(new BigDecimal(num1.intValue()), 2, RoundingMode.HALF_UP), 9, 1);
            }


        } catch (DetailedException ex) {
            // Read errors are logged and shown. Rows already written keep their values, including
            // the zero rows added above.
            host.getLogger().log(Level.SEVERE, "Błąd odczytu listy dokumentów z tablicy paragon", ex);
            host.showError("Błąd", "Błąd odczytu listy dokumentów z tablicy paragon", ex);
        } catch (DataException ex) {
            host.getLogger().log(Level.SEVERE, "Błąd tworzenia tabeli", ex);
            host.showError("Błąd", "Błąd tworzenia tabeli", ex);
        } finally {

            if (receipts != null) {

                // The views are closed whether or not the read failed.
                receipts.close();
            }
            if (bills != null) {

                bills.close();
            }
        }
    }

    /**
     * Źródło danych dla wydruku
     */
    @Override
    protected DataSource6 createPrintDataSource() {

        // The print data source and layout are built around this report, so they read its
        // tableModel.
        return new SalesSummaryDataSource(this);
    }

    /**
     * Obiekt wydruku
     */
    @Override
    protected PrintFormat3 createPrintable() {

        return new SalesSummaryLayout(this);
    }
}
