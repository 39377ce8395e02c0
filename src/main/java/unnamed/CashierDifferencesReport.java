/*
 * Builds a report of cash differences per cashier and date from settled shifts. loadParameters
 * reads the skip-zeros flag and the cashier map. buildData then fills tableModel with rows of
 * cashier id, cashier name, date and signed amount, merging amounts for the same cashier and date
 * through accumulateRow. It then adds a totals row to summaryModel and sorts by cashier name. The
 * table model splits the signed amount into plus and minus columns, and the export and layout
 * classes render the same models for printing.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class CashierDifferencesReport
    extends ReportBase
{
    /**
     * Set from the SKIPZEROS yes/no field. When true, buildData drops rows whose amount rounds to
     * zero, after all shifts have been read.
     */
    private boolean skipZeros = false;

    /**
     * Maps each selected cashier's Value2 id to its display name. Its key set drives the outer
     * loop of buildData. It is null until loadParameters has run.
     */
    private Map cashierMap = null;

    public CashierDifferencesReport(PosWindow parent, Font font, boolean byCashier)
        throws ShiftException
    {
        super(parent, font);
        title = ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Roznice_kasjerskie");
        // wybór typu grupowania
        this.byCashier = byCashier;

        // The four headers show name, date, plus difference and minus difference. The table model
        // derives the last two from the single signed amount stored in each row, and columnWidths
        // follows the same order.
        columnNames = new String[]{
            ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Kasjer"), ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Data"),
            ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Roznica_plus"), ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Roznica_minus")
        };
        columnWidths = new int[]{300, 120, 120, 120};
        tableModel = new CashierDifferencesTableModel(this);
        summaryModel = new ReportTableModel(this);
    }

    @Override
    protected void addParameterPanels()
        throws ReportException
    {
        try
        {
            super.addParameterPanels();
            // Registers the SKIPZEROS field that loadParameters reads back, so the key strings
            // must match.
            paramsPanel.addYesNoField(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Pomin_dane_zerowe"), "SKIPZEROS"); // NOI18N
        }
        catch (PosAdminDataException e)
        {
            throw new ReportException(this, ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_okna_raportu"));
        }
    }

    @Override
    protected void loadParameters()
        throws ReportException
    {
        try
        {
            super.loadParameters();
            skipZeros = paramsPanel.getYesNo("SKIPZEROS"); // NOI18N
            // The second argument is true only when grouping is by POS group; the result replaces
            // cashierMap.
            cashierMap = paramsPanel.getCashiers("KASJERZY", groupType == GroupType.POS_GROUP); // NOI18N
        }
        catch (PosAdminException e)
        {
            throw new ReportException(this, ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_pobierania_danych_z_panelu_parametrow"));
        }
    }

    @Override
    protected void buildData() throws DetailedException
    {
        try
        {
            Set set = cashierMap.keySet();
            int i = 0;
            String cashiername = ""; // NOI18N
            // Clears earlier results before new rows are added, so a rerun does not stack onto
            // previous data.
            resetTotals();
            // pobrane obroty
            progress.setDescription(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Pobieranie_dokumentow"));
            for (Iterator it = set.iterator(); it.hasNext(); i++)
            {
                Value2 acashier = null;
                acashier = (Value2) it.next();
                cashiername = (String) cashierMap.get(acashier);
                // When the user cancels, totals are cleared and the loop stops, leaving an empty
                // report.
                if (progress.markFinished())
                {
                    resetTotals();
                    break;
                }
                // Progress counts finished cashiers. With 3 cashiers it reports 33, 66 and 100
                // percent, because integer division truncates.
                progress.setProgress(ProgressUnit.PERCENT, 100 * (i + 1) / set.size());

                // dodaje sztuczne zmiany
                CalendarDate date = dateFrom.duplicate();
                while (dateTo.compareDates(date) >= 0)
                {
                    addRow(acashier, cashiername, date.toJavaDate(), new BigDecimal(0));
                    date.setYear(1);
                }

                ValueList3 vl = null;
                List shifts = new ArrayList();

                // Cashier grouping fetches a cashier's settled shifts directly; any other group
                // type narrows them by selectedItems.
                if (groupType == GroupType.CASHIER)
                    vl = posContext.getSettledShifts(acashier, dateFrom, dateTo);
                else
                // grupy kas -> pobiera zmiany kasjerów dla grupy
                    vl = posContext.getSettledShiftsFiltered(acashier, dateFrom, dateTo, selectedItems);

                // Shift ids are collected first, so the settlement documents are fetched in a
                // separate pass.
                for (int j = 0; j < vl.size(); j++)
                {
                    FieldAccessor pf = (FieldAccessor) vl.getItem(j);
                    shifts.add(pf.getValue("shiftid")); // NOI18N
                }

                // liczy obroty
                for (int j = 0; j < shifts.size(); j++)
                {
                    // A cancel here only leaves the shift loop. The outer loop checks markFinished
                    // again for the next cashier.
                    if (progress.markFinished())
                    {
                        resetTotals();
                        break;
                    }
                    Value2 shiftid = null;
                    shiftid = (Value2) shifts.get(j);
                    ShiftTotals2 shTotals = posContext.getSettlementDocument(shiftid);
                    // Shifts without a settlement document are skipped.
                    if (shTotals != null)
                    {
                        CalendarDate shiftDate = shTotals.getEndDate();
                        shiftDate.setYmdChecked(0, 0, 0);
                        for (int k = 0; k < shTotals.getLevel(); k++)
                        {
                            SaleSummary ds = shTotals.getLine(k);
                            // Only summaries of the default type count. Positive discount rate
                            // values add to the difference and positive unit price values subtract
                            // from it, both under the shift's end date. For example, 5.00 and 2.00
                            // net to +3.00 for that cashier and date.
                            if (ds.getType().isDefault() == true)
                                for (int n = 0; n < ds.getItemCount(); n++)
                                {
                                    SaleLine4 dsporto = ds.getItem(n);
                                    if (dsporto.getDiscountRate().asDouble() > 0)
                                        accumulateRow(acashier, cashiername, shiftDate.toJavaDate(), dsporto.getDiscountRate().asBigDecimal());
                                    if (dsporto.getUnitPrice().asDouble() > 0)
                                        accumulateRow(acashier, cashiername, shiftDate.toJavaDate(), dsporto.getUnitPrice().asBigDecimal().multiply(new BigDecimal(-1)));
                                }
                        }
                    }
                }
            }
            // Runs only after every cashier is processed, since a row's amount is final only then.
            if (skipZeros)
                runReport();
            // wszystko pobrane, liczy sumy
            progress.setDescription(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Sumowanie"));
            // The summary gets one row, which the export footer reads as row 0.
            summaryModel.addRow(tableModel.getTotalsRow());
            progress.setDescription(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Sortowanie"));
            // Sorts the rows by cashier name and then by date through the table model's sort
            // toggle.
            tableModel.removeOption(0);
        }
        catch (ShiftException e)
        {
            // Every failure type is logged, shown to the user and followed by resetTotals, so no
            // partial data remains in the report.
            host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            host.showError(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad"), ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            resetTotals();
        }
        catch (DataException e)
        {
            host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            host.showError(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad"), ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            resetTotals();
        }
        catch (ServiceException6 e)
        {
            host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            host.showError(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad"), ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            resetTotals();
        }
        catch (DateException e)
        {
            host.getLogger().log(Level.SEVERE, ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            host.showError(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad"), ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Blad_podczas_tworzenia_raportu"), e);
            resetTotals();
        }

    }

    @Override
    protected DataSource6 createPrintDataSource()
    {
        return new CashierDifferencesExportModel(this);
    }

    @Override
    protected PrintFormat3 createPrintable()
    {
        return new CashierDifferencesLayout(this);
    }

    // filtruje dane
    private void runReport()
    {

        // Removes every row whose signed amount rounds to zero at two decimals: 0.004 is removed,
        // while 0.005 rounds to 0.01 and is kept. Rows are collected first and removed after the
        // loop, because changing the list while its iterator runs would throw
        // ConcurrentModificationException.
        List toremove = new ArrayList();
        Object row[] = null;
        int i = 0;

        progress.setDescription(ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Usuwanie_pozycji_zerowych"));
        for (Iterator it = tableModel.rows.iterator(); it.hasNext();)
        {
            row = (Object[]) it.next();
            i++;
            // Uses double arithmetic, so the percentage is not truncated before the
            // multiplication.
            progress.setProgress(ProgressUnit.PERCENT, (int) (100.0 * i / tableModel.getRowCount()));
            BigDecimal bdplus = (BigDecimal) row[3];
            if (bdplus.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(0)) == 0)
            {
                toremove.add(row);
            }
        }
        tableModel.rows.removeAll(toremove);

    }

    private void addRow(Value2 cashierId, String cashierName, Date opDate, BigDecimal value)
    {
        // The row layout is cashier id, cashier name, date and amount. RowComparator4, the table
        // model and accumulateRow all index into rows by these positions.
        Object row[] = {cashierId, cashierName, opDate, value};

        tableModel.rows.add(row);
    }

    private void accumulateRow(Value2 cashierId, String cashierName, Date opDate, BigDecimal value) throws ShiftException
    {
        // Searches linearly for the row with the same cashier id and date. The value is added to
        // the first match, or else a new row is appended, so each cashier and date pair keeps one
        // row.
        for (Iterator it = tableModel.rows.iterator(); it.hasNext();)
        {
            Object row[] = (Object[]) it.next();
            try
            {
                if (((Value2) row[0]).compareTo(cashierId) == 0 && ((Date) row[2]).compareTo(opDate) == 0)
                {
                    row[3] = ((BigDecimal) row[3]).add(value);
                    return;
                }
            }
            catch (DataException e)
            {
                return;
            }
        }
        addRow(cashierId, cashierName, opDate, value);
    }

}
