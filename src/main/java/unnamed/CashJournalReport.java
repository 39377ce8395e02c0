/*
 * Cash journal report: one row per shift start, shift end and, optionally, logon or logoff event,
 * each with time, cashier and event. addParameterPanels adds a yes/no field, and loadParameters
 * turns it into showBreaks. buildData reads that flag to decide on break rows, and the table model
 * and print layout read it to decide on three or four columns. buildData fills the model's rows
 * from an item report view and sorts them by cashier. showResults puts them in a sortable table,
 * and the print layout and print data source are both bound to this report.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class CashJournalReport extends ReportBase {

    /**
     * False keeps the table and printout at three columns and suppresses break rows.
     */
    boolean showBreaks = false;

    public CashJournalReport(PosWindow dialogHost, Font font, boolean cashier) throws ShiftException {
        super(dialogHost, font);

        title = ReportMessages.getInstance().getString("TReportDziennikKasy.Dziennik_kasy");

        byCashier = cashier;

        // Titles are indexed as date and time, cashier, shift and break; the fourth is used only
        // when showBreaks is set.
        columnNames = new String[]{
            ReportMessages.getInstance().getString("TReportDziennikKasy.Data_i_czas"),
            ReportMessages.getInstance().getString("TReportDziennikKasy.Kasjer"),
            ReportMessages.getInstance().getString("TReportDziennikKasy.Zmiana"),
            ReportMessages.getInstance().getString("TReportDziennikKasy.Przerwa")
        };

        // Preferred pixel widths by column index; showResults reads one per model column, so there
        // must be at least four.
        columnWidths = new int[]{
            80, 400, 50, 50
        };

        // The model keeps this report so it can read showBreaks for its column count.
        tableModel = new CashJournalTableModel(this);

    }

    @Override
    protected void addParameterPanels() throws ReportException {

        try {

            super.addParameterPanels();

            // This key must match the one read back in loadParameters.
            paramsPanel.addYesNoField(
                    ReportMessages.getInstance().getString("TReportDziennikKasy.Wyswietl_kolumne_przerwa"),
                    "KOLUMNAPRZERWA");

        } catch (PosAdminDataException pex) {
            // The data exception is replaced by a ReportException carrying a localized message,
            // without the cause attached.
            throw new ReportException(
                    this,
                    ReportMessages.getInstance().getString("TReportDziennikKasy.Blad_podczas_tworzenia_okna_raportu"));
        }

    }

    @Override
    protected void loadParameters() throws ReportException {

        try {

            super.loadParameters();

            // Read after the base parameters so that buildData sees the current choice.
            showBreaks = paramsPanel.getYesNo("KOLUMNAPRZERWA");

        } catch (PosAdminException ex) {
            throw new ReportException(this,
                    ReportMessages.getInstance().getString("TReportDziennikKasy.Blad_podczas_pobierania_danych_z_panelu_parametrow"));
        }

    }

    @Override
    protected void buildData() throws DetailedException {

        RefreshableView view = null;

        try {

            // Clearing first keeps a repeated build from appending to the previous rows.
            tableModel.clearRows();

            // The view is filtered by the inherited selection, group type and date range fields.
            view = posContext.getItemReport(selectedItems, groupType, dateFrom, dateTo);

            while (view.next()) {

                // Status 0 or 2 gives only a start row, while status 1 or 4 gives both a start row
                // and an end row. For example, a record with status 4 adds a row at ShiftStart and
                // another at ShiftStop; any other status adds no shift rows.
                if (view.getModel().getInteger("ShiftStatus").intValue() == 0 || view.getModel().getInteger("ShiftStatus").intValue() == 2) {
                    tableModel.rows.add(new Object[]{
                        view.getModel().getDate("ShiftStart"),
                        view.getModel().getString("OperatorName"),
                        "Początek",
                        ""
                    });
                } else if (view.getModel().getInteger("ShiftStatus").intValue() == 1 || view.getModel().getInteger("ShiftStatus").intValue() == 4) {
                    tableModel.rows.add(new Object[]{
                        view.getModel().getDate("ShiftStart"),
                        view.getModel().getString("OperatorName"),
                        "Początek",
                        ""
                    });
                    tableModel.rows.add(new Object[]{
                        view.getModel().getDate("ShiftStop"),
                        view.getModel().getString("OperatorName"),
                        "Koniec",
                        ""
                    });
                }
                // Break rows leave the shift column empty and put the event in column 3, and each
                // is added only when its date is present.
                if (showBreaks) {
                    if (view.getModel().getDate("Logon") != null) {
                        tableModel.rows.add(new Object[]{
                            view.getModel().getDate("Logon"),
                            view.getModel().getString("OperatorName"),
                            "",
                            "Początek"
                        });
                    }
                    if (view.getModel().getDate("Logoff") != null) {
                        tableModel.rows.add(new Object[]{
                            view.getModel().getDate("Logoff"),
                            view.getModel().getString("OperatorName"),
                            "",
                            "Koniec"
                        });
                    }
                }

            }
            // Sorts by cashier. The direction toggles on the state in columnSums[1]: ascending
            // unless that entry already records ascending.
            tableModel.removeOption(1);

        } catch (DetailedException ex) {
            host.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TReportDziennikKasy.Blad_podczas_odczytu_listy_dokumentow_z_tablicy_paragon"), ex);
            host.showError(ReportMessages.getInstance().getString("TReportDziennikKasy.Blad"),
                    ReportMessages.getInstance().getString("TReportDziennikKasy.Blad_odczytu_listy_dokuemntow_z_tablicy_paragon"),
                    ex);
            // Rows are cleared so that a partly read result is not shown.
            tableModel.clearRows();
        } catch (DataException ex) {
            host.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TReportDziennikKasy.Blad_tworzenia_tabeli"), ex);
            host.showError(ReportMessages.getInstance().getString("TReportDziennikKasy.Blad"),
                    ReportMessages.getInstance().getString("TReportDziennikKasy.Blad_tworzenia_tabeli"),
                    ex);
            tableModel.clearRows();
        } finally {
            // The view stays null if getItemReport threw, so there is nothing to close.
            if (view != null) {
                view.close();
            }
        }

    }

    @Override
    protected void showResults() {

        // A new table is built on every call, over the same model.
        GroupedTable table = new GroupedTable(tableModel, JTable.AUTO_RESIZE_OFF);

        // Dates get the date-time renderer, and the columns typed ReportValue2 (shift and break)
        // get the centred renderer.
        table.setDefaultRenderer(Date.class, new DateTimeCellRenderer());
        table.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());

        table.setHeaderClickSort(true);

        // The model reports three or four columns, which index into columnWidths.
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // Removing everything first replaces any earlier result view.
        contentPanel.removeAll();
        contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        contentPanel.validate();
    }

    @Override
    protected PrintFormat3 createPrintable() {
        return new CashJournalColumnProvider(this);
    }

    @Override
    protected DataSource6 createPrintDataSource() {
        return new CashJournalCellRenderer(this);
    }

}
