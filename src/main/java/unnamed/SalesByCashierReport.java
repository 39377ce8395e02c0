/*
 * Builds a sales summary per cashier, and optionally per day, from an item totals view.
 * addParameterPanels and loadParameters set the split mode, chosen through modeNames and modes,
 * and the byDay flag. buildData reads each view record, filters it by split mode, finds or creates
 * a row through findRow, and adds the gross total and one to the count. It finishes by putting a
 * totals row into summaryModel. showResults shows both models in a split table panel, and printing
 * goes through SellerSalesTextProvider and SellerSalesLayoutProvider.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JTable;

public class SalesByCashierReport
    extends ReportBase
{
    /**
     * When true, findRow keeps a separate row for each calendar day. It is loaded from
     * ROZBIJAJDNI, whose panel default is true.
     */
    boolean byDay = true;
    /**
     * modeNames and modes are parallel arrays: the index chosen in ROZBIJAJKASJEROW picks the mode
     * at the same position, so both must keep the same order and length.
     */
    String modeNames[] = {
        ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Nie_robijaj_wg_kasjerow"), ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Wg_kasjerow_glownych"), ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Wg_kasjerow_dodatkowych"),
        ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Wg_kasjerow_glownych_i_dodatkowych")
    };
    CashierMode modes[] = {
        CashierMode.NONE, CashierMode.CASHIER_MAIN, CashierMode.CASHIER_ADDICTED,
        CashierMode.CASHIER_MAIN_AND_ADDICTED
    };

    // tryb rozbijania i podsumowań
    private CashierMode splitMode = CashierMode.CASHIER_MAIN;

    public SalesByCashierReport(PosWindow parent, Font font, boolean byCashier)
        throws ShiftException
    {
        super(parent, font);
        title = ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Sprzedaz_wg_handlowcow");
        // wybór typu grupowania
        this.byCashier = byCashier;

        columnNames = new String[]{
            ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Kasjer"),
            ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Data"),
            ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Ilosc_paragonow"),
            ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Wartosc_paragonow")
        };
        // Holds one width per header; showResults reads it by column index.
        columnWidths = new int[]{200, 120, 120, 120};
        tableModel = new SellerSalesTableModel(this);
        summaryModel = new ReportTableModel(this);
    }

    @Override
    protected void showResults()
    {
        SplitTablePanel splitTablePanel = new SplitTablePanel(tableModel, summaryModel, 0, false, false);
        JTable headerTable = splitTablePanel.getHeaderTable();
        // Widths are taken from columnWidths by index, so the array needs at least as many entries
        // as the table has columns.
        for (int i = 0; i < headerTable.getColumnModel().getColumnCount(); i++)
            headerTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        headerTable.setDefaultRenderer(Date.class, new DateCellRenderer());
        headerTable.setDefaultRenderer(MoneyValue.class, new DateTimeCellRenderer());
        headerTable.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        headerTable.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());
        headerTable.setDefaultRenderer(PercentValue.class, new NetCellRenderer());

        JTable bodyTable = splitTablePanel.getBodyTable();
        // This loop uses the header table's column count, so both tables must have the same number
        // of columns.
        for (int i = 0; i < headerTable.getColumnModel().getColumnCount(); i++)
            bodyTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        bodyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bodyTable.setDefaultRenderer(Date.class, new DateCellRenderer());
        bodyTable.setDefaultRenderer(BigDecimal.class, new CenteredCellRenderer3());
        bodyTable.setDefaultRenderer(Integer.class, new DecimalCellRenderer());
        bodyTable.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());
        contentPanel.removeAll();
        contentPanel.add(splitTablePanel, "Center"); // NOI18N
        contentPanel.validate();
    }

    @Override
    protected void addParameterPanels()
        throws ReportException
    {
        try
        {
            // Registers its own fields without calling super.addParameterPanels. loadParameters
            // reads them back by the same keys.
            paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Data_poczatkowa"), "DATAPOCZATKOWA"); // NOI18N
            paramsPanel.addChoiceField(ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Sprzedaz"), "ROZBIJAJKASJEROW", modeNames, 3); // NOI18N
            paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Data_koncowa"), "DATAKONCOWA"); // NOI18N
            paramsPanel.addYesNoFieldWithDefault(ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Rozbij_dane_wg_dni"), "ROZBIJAJDNI", true); // NOI18N
            paramsPanel.addCashierListSelection("KASJERZY"); // NOI18N
        }
        catch (PosAdminDataException e)
        {
            throw new ReportException(this, ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad_podczas_tworzenia_okna_raportu"));
        }
    }

    @Override
    protected void loadParameters()
        throws ReportException
    {
        try
        {
            super.loadParameters();
            // The selected index of the choice field is used directly as an index into modes.
            int i = paramsPanel.getSelectedIndex("ROZBIJAJKASJEROW"); // NOI18N
            splitMode = modes[i];
            byDay = paramsPanel.getYesNo("ROZBIJAJDNI"); // NOI18N
        }
        catch (PosAdminException e)
        {
            throw new ReportException(this, ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad_podczas_pobierania_danych_z_panul_parametrow"));
        }
    }

    @Override
    protected void buildData() throws DetailedException
    {
        try
        {
            progress.setDescription(ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Pobieranie_danych_do_raportu"));
            resetTotals();
            // The view covers selectedItems, groupType and the dateFrom to dateTo range.
            RefreshableView sr = posContext.getItemTotals(selectedItems, groupType, dateFrom, dateTo);
            try
            {
                // Reads the view until next is false. The finally block calls close even when
                // reading fails.
                while (sr.next())
                {
                    FieldAccessor pf = sr.getModel();
                    boolean isAddictedOperator = pf.getBoolean("IsAdditionalOperator"); // NOI18N
                    boolean isAddictedPos = pf.getBoolean("IsAdditionalOperator"); // NOI18N
                    Date dt = pf.getDate("OperationDate"); // NOI18N
                    Value2 seller = pf.getValue("OperatorId"); // NOI18N
                    // findRow runs before the mode filter, so a record that is skipped still costs
                    // a row search but changes no row.
                    SellerRow sct = findRow(seller, dt);
                    // CASHIER_MAIN drops records flagged as coming from an additional operator,
                    // and CASHIER_ADDICTED keeps only those. NONE and CASHIER_MAIN_AND_ADDICTED
                    // keep every record.
                    switch (splitMode)
                    {
                    case CASHIER_MAIN:
                        if (isAddictedOperator == true)
                            continue;
                        break;
                    case CASHIER_ADDICTED:
                        if (isAddictedOperator == false)
                            continue;
                        break;
                    }

                    // With no matching row, a new row of name, date, zero total, zero count and
                    // seller id is appended. The name comes from OperatorName, or from
                    // OperatorMainFamilyName when that is null.
                    if (sct == null)
                    {
                        String cashierName = ""; // NOI18N
                        if (pf.getString("OperatorName") != null) // NOI18N
                            cashierName = pf.getString("OperatorName"); // NOI18N
                        else
                        // jesli bez imienia -> nazwisko glowne kasjera
                            cashierName = pf.getString("OperatorMainFamilyName"); // NOI18N

                        Object row[] = {
                            cashierName, pf.getDate("OperationDate"), new BigDecimal(0), new BigDecimal(0), seller
                        };
                        tableModel.rows.add(row);
                        sct = new SellerRow(this, row);
                    }
                    // Each record adds its TotalBrutto to the row total and one to its count. For
                    // example, records of 10.00 and 5.50 for the same cashier and day give a total
                    // of 15.50 and a count of 2.
                    sct.setTotal(sct.getTotal().add(pf.getBigDecimal("TotalBrutto"))); // NOI18N
                    sct.setCount(sct.getCount().add(new BigDecimal(1)));
                }
                Object totals[] = tableModel.getTotalsRow();
                // The summary row is added only when column 2 of the totals is positive, so a
                // report with no matching records has an empty summary.
                int paragonyKwota5 = Integer.valueOf(totals[2].toString()).intValue();
                if (paragonyKwota5 > 0)
                    summaryModel.addRow(tableModel.getTotalsRow());
            }
            finally
            {
                sr.close();
            }

            // Runs only after the view has been read without error; an exception skips this call
            // on its way to the catch blocks.
            tableModel.removeOption(0);

        }
        catch (DetailedException e)
        {
            // On failure the error is logged and shown, and resetTotals leaves the report empty.
            host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad_podczas_pobierania_danych_z_bazy"), e);
            host.showError(ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad"), ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad_podczas_pobierania_danych_z_bazy"), e);
            resetTotals();
        }
        catch (DataException e)
        {
            host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad_podczas_pobierania_danych_z_bazy"), e);
            host.showError(ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad"), ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Blad_podczas_pobierania_danych_z_bazy"), e);
            resetTotals();
        }
    }

    @Override
    protected DataSource6 createPrintDataSource()
    {
        return new SellerSalesTextProvider(this);
    }

    @Override
    protected PrintFormat3 createPrintable()
    {
        return new SellerSalesLayoutProvider(this);
    }

    /**
     * Scans rows in order and returns a SellerRow for the first match. When runReport is true the
     * cashier id must match, and when byDay is true the day, month and year must match. With NONE
     * and byDay false, every record matches the first row, so all sales fold into one line. Any
     * exception returns null, which makes buildData append a new row.
     */
    private SellerRow findRow(Value2 cashierId, Date date)
    {
        SellerRow row = null;

        try
        {
            // czy sprzedaz jest rozbita wg kasjerow
            boolean runreport = runReport();
            for (Iterator it = tableModel.rows.iterator(); it.hasNext();)
            {
                Object row2[] = null;
                SellerRow sr = null;
                row2 = (Object[]) it.next();
                sr = new SellerRow(this, row2);
                if (runreport && (sr.getCashierId() == null || sr.getCashierId().compareTo(cashierId) != 0))
                {
                    row = null;
                    continue;
                }
                CalendarDate calDate = DateFactory.fromDate(sr.getDate());
                CalendarDate calDate2 = DateFactory.fromDate(date);
                // Compares calendar fields instead of whole Date values, so records at different
                // times on the same day share one row.
                if (byDay && (sr.getDate() == null || calDate.getDayOfMonth() != calDate2.getDayOfMonth() || calDate.getMonth() != calDate2.getMonth() || calDate.getYear() != calDate2.getYear()))
                {
                    row = null;
                    continue;
                }
                else
                {
                    row = new SellerRow(this, row2);
                    return row;
                }
            }

        }
        catch (Exception e)
        {
            row = null;
        }
        return row;
    }

    /**
     * Returns true for every mode except NONE; findRow uses it to decide whether rows are kept
     * apart per cashier.
     */
    final boolean runReport()
    {
        return (splitMode == CashierMode.CASHIER_MAIN_AND_ADDICTED || splitMode == CashierMode.CASHIER_MAIN || splitMode == CashierMode.CASHIER_ADDICTED);
    }

}
