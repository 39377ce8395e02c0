/*
 * Builds the promotion journal report. The user picks receipt types in a parameter panel, and
 * loadParameters turns the chosen codes into include flags. buildData reads each receipt record
 * from the data view and sorts it into one type by its type number, discount, card value and
 * printer status. It adds a row only when that type's flag is set, then builds a totals row and
 * sorts the rows by date. showResults places both models in a split table, and createPrintable and
 * createPrintDataSource hand this panel to the print helpers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;

public class PromotionJournalPanel extends ReportBase {
    /**
     * One include flag per receipt type code. loadParameters clears them all, then sets those
     * whose codes were chosen. buildData adds a record only for a type whose flag is true, so with
     * every flag false the table stays empty.
     */
    boolean includeNormal = false;
    boolean includeCancelled = false;
    boolean includeDiscount = false;
    boolean includeSuspended = false;
    boolean includeSuspendedDiscount = false;
    boolean includeMyBills = false;

    /**
     * byUser is kept in byCashier for the parent. The arrays set below are all sized for eight
     * columns.
     */
    public PromotionJournalPanel(PosWindow host, Font f, boolean byUser) throws ShiftException {
        super(host, f);
        title = "Dziennik promocji";
        this.byCashier = byUser;
        // The eight headers use the same indexes as the values array in buildData and the column
        // cases in the table model, column layout and text provider.
        columnNames = new String[]{
                "Typ paragonu",
                "Kasjer",
                "Data i czas",
                "Wartość po rabacie",
                "Rabat dowolny",
                "Rabat promocyjny",
                "Rabat kwotowy",
                "Rabat procentowy"
        };
        // One preferred width per column. showResults indexes this array by column position, so it
        // needs at least as many entries as the header table has columns.
        columnWidths = new int[]{50, 200, 100, 120, 120, 120, 120, 120};
        tableModel = new ReceiptTableModel4(this);
        // The summary model receives the totals row that buildData adds after reading all records.
        summaryModel = new ReportTableModel(this);
    }

    @Override
    protected void showResults() {
        SplitTablePanel pnl = TableModelFactory2.createModel(tableModel, summaryModel, 0, false);

        JTable table = pnl.getHeaderTable();
        // Preferred widths are set on the header table only; AUTO_RESIZE_ALL_COLUMNS then scales
        // the columns to fit the available width.
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // These renderers match the classes that getColumnClass reports: ReportValue2 for column
        // 0, Date for column 2 and ColumnType3 for columns 3 to 7.
        table.setDefaultRenderer(Date.class, new DateTimeCellRenderer());
        table.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        table.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());

        // The body table gets the same resize mode and renderers, so both parts of the split panel
        // show the columns alike.
        table = pnl.getBodyTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setDefaultRenderer(Date.class, new DateTimeCellRenderer());
        table.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        table.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());

        // Clearing first makes a repeated call replace the previous result instead of stacking
        // panels.
        contentPanel.removeAll();

        // The legend lists the codes that buildData writes into column 0; normal receipts get an
        // empty code there.
        JLabel lblInfo = new JLabel("Typy paragonów: Zwykłe / Anulowane(A) / Rabatowe(R) / " +
                "Zawieszone zwykłe(ZZ) / Zawieszone z rabatem(ZR) / Moje rachunki(MR)");
        lblInfo.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        lblInfo.setHorizontalAlignment(JLabel.CENTER);
        contentPanel.add(lblInfo, BorderLayout.NORTH);
        contentPanel.add(pnl, BorderLayout.CENTER);

        // validate lays out the newly added children so the replaced content is shown.
        contentPanel.validate();
    }

    @Override
    protected void addParameterPanels() throws ReportException {
        // Code/label pairs. The first element of each pair is the code that loadParameters
        // compares against, so a code changed here must change there too.
        String[][] types =
                new String[][]{{"Z", "Zwykłe"},
                        {"A", "Anulowane"},
                        {"R", "Z rabatem"},
                        {"ZZ", "Zawieszone zwykłe"},
                        {"ZR", "Zawieszone z rabatem"},
                        {"MR", "Moje rachunki"}};

        try {
            super.addParameterPanels();
            // The list is registered under the key TYPYPARAGONOW, the same key loadParameters
            // reads.
            paramsPanel.addItemListSelection("Typy paragonów: ", "TYPYPARAGONOW", types, false, true, "Wybierz składniki", "Zostaną uwzględnione składniki: ");
        } catch (PosAdminDataException ex) {
            // Each failure is rethrown as a ReportException that carries only a message.
            throw new ReportException(this, "Błąd podczas tworzenia okna raportu");
        } catch (DocumentException2 ex) {
            throw new ReportException(this, "Niepoprawna tablica typów paragonów");
        }
    }

    @Override
    protected void loadParameters() throws ReportException, PosAdminException {
        // super runs outside the try, so its PosAdminException reaches the caller as declared. One
        // thrown by the selected-item lookup is wrapped in a ReportException instead.
        super.loadParameters();
        try {
            String[] params = paramsPanel.getSelectedItems("TYPYPARAGONOW");
            // Every flag is cleared first so that a type deselected since the last load is
            // dropped.
            includeNormal = false;
            includeCancelled = false;
            includeDiscount = false;
            includeSuspended = false;
            includeSuspendedDiscount = false;
            includeMyBills = false;

            // Each known code sets one flag. Unknown codes are ignored, and a repeated code just
            // sets the same flag again.
            for (int i = 0; i < params.length; i++) {
                if (params[i].equals("Z")) includeNormal = true;
                else if (params[i].equals("A")) includeCancelled = true;
                else if (params[i].equals("R")) includeDiscount = true;
                else if (params[i].equals("ZZ")) includeSuspended = true;
                else if (params[i].equals("ZR")) includeSuspendedDiscount = true;
                else if (params[i].equals("MR")) includeMyBills = true;
            }
        } catch (PosAdminException ex) {
            throw new ReportException(this, "Błąd podczas pobierania danych z panelu parametrów");
        }
    }

    @Override
    protected void buildData() throws DetailedException {
        RefreshableView data = null;

        // Both models are emptied so that a rebuild does not add to earlier rows or totals.
        tableModel.clearRows();
        summaryModel.clearRows();

        try {
            // data is assigned here so that the finally block closes it only once the view was
            // obtained; if this call throws, data stays null.
            data = posContext.getItemSummary(selectedItems, groupType, dateFrom, dateTo);

            // Each pass reads the current record of the view; the loop relies on next turning
            // false once records run out.
            while (data.next()) {
                String cashier = data.getModel().getString("CashierName");
                int type = data.getModel().getInt("Type");
                BigDecimal total = data.getModel().getBigDecimal("TotalBrutto");
                BigDecimal disc = data.getModel().getBigDecimal("TotalDiscount");
                Date time = data.getModel().getDate("Date");
                String card = data.getModel().getString("Card");
                int printed = data.getModel().getInt("PrinterStatus");
                BigDecimal discTotal = data.getModel().getBigDecimal("ValueDiscount");
                BigDecimal totalBill = data.getModel().getBigDecimal("TotalBill");

                // A fresh array is built for each record, sized to the model's column count.
                // Columns 1 and 2 are filled for every record, but the array is added only when a
                // branch matches.
                Object[] values = new Object[tableModel.getColumnCount()];
                values[1] = cashier;
                values[2] = time;

                // Branches are tried in order and at most one adds the row. compareTo ignores
                // scale, so a discount of 0.00 counts as zero. Type 1 with zero discount and a
                // non-zero printer status gives a row with an empty code.
                if (type == 1 && disc.compareTo(new BigDecimal(0)) == 0 && printed != 0 && includeNormal) {
                    values[0] = "";
                    values[3] = total;
                    values[4] = new BigDecimal(0);
                    values[5] = new BigDecimal(0);
                    values[6] = discTotal;
                    // Column 7 is disc minus discTotal in every branch. Here disc is zero, so a
                    // discTotal of 4.00 gives -4.00.
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 7 && includeMyBills) {
                    values[0] = "MR";
                    values[3] = totalBill;
                    values[4] = disc;
                    values[5] = new BigDecimal(0);
                    values[6] = discTotal;
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 2 && card.equals("") && includeCancelled) {
                    values[0] = "A";
                    values[3] = total;
                    values[4] = disc;
                    values[5] = new BigDecimal(0);
                    values[6] = new BigDecimal(0);
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 2 && !card.equals("") && includeCancelled) {
                    values[0] = "A";
                    values[3] = total;
                    values[4] = new BigDecimal(0);
                    values[5] = disc;
                    values[6] = new BigDecimal(0);
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 1 && disc.compareTo(new BigDecimal(0)) == 1 && card.equals("") && printed != 0 && includeDiscount) {
                    values[0] = "R";
                    values[3] = total;
                    values[4] = disc;
                    values[5] = new BigDecimal(0);
                    values[6] = new BigDecimal(0);
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 1 && disc.compareTo(new BigDecimal(0)) == 1 && !card.equals("") && printed != 0 && includeDiscount) {
                    values[0] = "R";
                    values[3] = total;
                    values[4] = new BigDecimal(0);
                    values[5] = disc;
                    values[6] = new BigDecimal(0);
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 1 && disc.compareTo(new BigDecimal(0)) == 0 && printed == 0 && includeSuspended) {
                    values[0] = "ZZ";
                    values[3] = total;
                    values[4] = new BigDecimal(0);
                    values[5] = new BigDecimal(0);
                    values[6] = new BigDecimal(0);
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 1 && disc.compareTo(new BigDecimal(0)) == 1 && printed == 0 && card.equals("") && includeSuspendedDiscount) {
                    values[0] = "ZR";
                    values[3] = total;
                    values[4] = disc;
                    values[5] = new BigDecimal(0);
                    values[6] = new BigDecimal(0);
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                } else if (type == 1 && disc.compareTo(new BigDecimal(0)) == 1 && printed == 0 && !card.equals("") && includeSuspendedDiscount) {
                    values[0] = "ZR";
                    values[3] = total;
                    values[4] = new BigDecimal(0);
                    values[5] = disc;
                    values[6] = new BigDecimal(0);
                    values[7] = disc.subtract(discTotal);

                    tableModel.rows.add(values);
                }

            }
            // The totals row is built only after the loop, once every row has been added.
            summaryModel.addRow(tableModel.getTotalsRow());
            // Sorts the rows on the date column through ReceiptTableModel4; the direction follows
            // the toggle state it keeps in columnSums.
            tableModel.removeOption(2);

        } catch (DetailedException ex) {
            // A read failure is logged and shown to the user, and the rows are emptied so a partly
            // read table is not kept.
            host.getLogger().log(Level.SEVERE, "Błąd odczytu listy dokumentów z tablicy paragon", ex);
            host.showError("Błąd", "Błąd odczytu listy dokumentów z tablicy paragon", ex);
            tableModel.clearRows();
        } catch (DataException ex) {
            host.getLogger().log(Level.SEVERE, "Błąd tworzenia tabeli", ex);
            host.showError("Błąd", "Błąd tworzenia tabeli", ex);
            tableModel.clearRows();
        } finally {
            // Closes the view on success and on either failure.
            if (data != null) data.close();
        }
    }

    @Override
    protected PrintFormat3 createPrintable() {
        // Both print helpers are given this panel; the text source reads its column names and
        // models when printing.
        return new PromotionTableLayout(this);
    }

    @Override
    protected DataSource6 createPrintDataSource() {
        return new PromotionTextProvider(this);
    }

}
