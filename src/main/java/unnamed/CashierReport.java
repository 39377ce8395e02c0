/*
 * Builds a branch report window with two tabs: per-cashier cash settlement lines and per-cashier
 * shift statistics. loadParameters must first read the split flag and the cashier map. buildData
 * then runs runReport, which fills cashierSummaries and table 1 from settled shifts and receipts,
 * and then loadData, which fills cashiers and table 0 from clearing rows. When the split option is
 * off, findCashier and findSummary hand back the first entry, so all figures land in one entry
 * with a fixed label. Database failures are logged, shown to the user and end in resetTotals;
 * showResults lays the filled tables into tabs.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CashierReport extends TabbedReportWindow {

    /**
     * Overwritten from the ROZBIJAJKASJEROW parameter in loadParameters. While false, every
     * cashier is merged into the first entry of cashiers and of cashierSummaries.
     */
    private boolean splitByCashier = true;
    /**
     * Cashier id to name, from the KASJERZY parameter. Its key set drives runReport, so it must be
     * loaded before buildData.
     */
    private Map cashierNames = null;
    /**
     * One ReturnsStatistics per cashier, or a single one when merged. Rebuilt on each runReport
     * and rendered by fillSummaryRows.
     */
    private List cashierSummaries = null;
    /**
     * CashierEntry list rebuilt by loadData. It is package-visible because TotalsTableModel reads
     * it to build the totals row.
     */
    List cashiers = null;

    public CashierReport(PosWindow host, Font font, boolean param) throws ShiftException {
        // 2 is the tab count; tabTitles, names, widths, tables and tableModels are all indexed by
        // tab.
        super(host, font, 2);

        title = "Raport filii";
        this.byCashier = param;
        tabTitles[0] = "Płatności";
        tabTitles[1] = "Statystyki";

        this.names.add(new String[]{"Kasjer", "Stan końcowy", "Stan faktyczny", "Różnica"});
        this.names.add(new String[]{"Kasjer/Opis", "Wartość",});

        widths.add(new int[]{300, 100, 100, 100});
        widths.add(new int[]{300, 100});

        // tables holds the row data of each tab, filled by fillCashierRows and fillSummaryRows.
        tables.add(new TotalsTableModel(this));
        tables.add(new StringTableModel(this));

        // Tab 0 also gets a second model for the split panel, which receives the totals row. Tab 1
        // shows only a GroupedTable, so its slot stays null.
        tableModels.add(new SummaryTableModel2(this));
        tableModels.add(null);
    }

    @Override
    protected void addParameterPanels() throws ReportException {
        try {
            super.addParameterPanels();
            // The default is no, so unless the user changes it the report merges all cashiers.
            paramsPanel.addYesNoFieldWithDefault("Rozbij dane wg kasjerów", "ROZBIJAJKASJEROW", false);
        } catch (PosAdminDataException e) {
            throw new ReportException(this, "Błąd podczas tworzenia okna raportu");
        }
    }

    @Override
    protected void loadParameters() throws ReportException {
        try {
            super.loadParameters();

            this.splitByCashier = paramsPanel.getYesNo("ROZBIJAJKASJEROW");
            // The second argument is true only for POS groups.
            this.cashierNames = paramsPanel.getCashiers("KASJERZY", groupType == GroupType.POS_GROUP);
        } catch (PosAdminException e) {
            throw new ReportException(this, "Błąd podczas pobierania danych z panelu parametrów");
        }
    }

    @Override
    protected void showResults() {
        JTabbedPane jTabbedPane = new JTabbedPane();
        int i;

        // Clearing earlier content lets a rerun replace the previous tabs instead of stacking
        // them.
        contentPanel.removeAll();

        // Pairs the row model of tab 0 with the model that gets the totals row.
        SplitTablePanel splitTablePanel = TableModelFactory2.createModel((OptionTableModel)tables.get(0), (TableModel)tableModels.get(0), 0, false);

        JTable headerTable = splitTablePanel.getHeaderTable();

        // Widths come from the first widths entry by column index. Each column gets a
        // SummaryCellRenderer2, which colours cashier title rows.
        for (i = 0; i < headerTable.getColumnModel().getColumnCount(); i++) {
            headerTable.getColumnModel().getColumn(i).setPreferredWidth(((int[])widths.get(0))[i]);
            headerTable.getColumnModel().getColumn(i).setCellRenderer(new SummaryCellRenderer2(this));
        }

        headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        JTable bodyTable = splitTablePanel.getBodyTable();
        bodyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bodyTable.setDefaultRenderer(Date.class, new DateCellRenderer());
        bodyTable.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        // ColumnType3 is the class SummaryTableModel2 reports for columns 1 to 3, so those cells
        // use the decimal renderer.
        bodyTable.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());

        jTabbedPane.addTab(tabTitles[0], null, splitTablePanel);
        // Key 1 becomes the mnemonic of the first tab, and key 2 of the second below.
        jTabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

        GroupedTable groupedTable = new GroupedTable((OptionTableModel)tables.get(1), 0);

        for (i = 0; i < groupedTable.getColumnCount(); i++) {
            groupedTable.getColumnModel().getColumn(i).setPreferredWidth(((int[])widths.get(1))[i]);
            // ZebraCellRenderer highlights every fifteenth row of the statistics tab.
            groupedTable.getColumnModel().getColumn(i).setCellRenderer(new ZebraCellRenderer(this));
        }

        jTabbedPane.addTab(tabTitles[1], null, new JScrollPane(groupedTable));
        jTabbedPane.setMnemonicAt(1, KeyEvent.VK_2);

        jTabbedPane.repaint();

        contentPanel.add(jTabbedPane, "Center");
        contentPanel.validate();
    }

    @Override
    protected void buildData() throws DetailedException {
        progress.setDescription("Trwa pobieranie danych do raportu. Proszę czekać...");
        // Totals are cleared first so a rerun does not add onto the previous run. runReport and
        // loadData each catch their own database errors, so a failure in the statistics stage
        // still lets the payment stage run.
        resetTotals();
        runReport();
        loadData();
    }

    @Override
    protected DataSource6 createPrintDataSource() {
        return new BranchReportSource(this);
    }

    @Override
    protected PrintFormat3 createPrintable() {
        return new ReportLayout(this);
    }

    /**
     * Returns the first summary at once when cashiers are not split, so all cashiers share it;
     * otherwise it matches item by compareTo. A null result means there is no summary yet, or that
     * the comparison threw DataException.
     */
    private ReturnsStatistics findSummary(Value2 cashier) {
        try {
            Iterator iterator = cashierSummaries.iterator();
            while (iterator.hasNext()) {
                ReturnsStatistics summary = (ReturnsStatistics)iterator.next();
                if (!splitByCashier) {
                   return summary;
                }
                if (splitByCashier && summary.item.compareTo(cashier) == 0) {
                    return summary;
                }
            }
            return null;
        } catch (DataException e) {
            return null;
        }
    }

    /**
     * Fills cashiers and table 0 from clearing rows: one entry per cashier and one line per
     * payment form or currency within it.
     */
    protected void loadData() throws DetailedException {
        // Payment-form details mapped to names. The map is passed to every new CashierEntry so
        // each entry starts with one line per form.
        Map paymentForms = new HashMap();
        RefreshableView cursor = null;
        RefreshableView shiftItems = null;
        // String forms of the ShiftIds whose forms and currencies were already added, so each
        // shift's counts are fetched once per run.
        List disposedShifts = new ArrayList();

        cashiers = new ArrayList();
        try {
            FieldAccessor row;
            CashierEntry cashier = null;
            ReportSummary line;
            PaymentForm3[] forms = posContext.getAllPaymentForms();
            int i;

            for(i = 0; i < forms.length; ++i) {
                paymentForms.put(forms[i].getDetails(), forms[i].getName());
            }

            // One row per clearing record of the selected items and date range; a cashier may
            // appear on many rows.
            cursor = posContext.getItemDetails(selectedItems, groupType, dateFrom, dateTo);
            while (cursor.next()) {
                row = cursor.getModel();

                // With split off, findCashier returns the first entry, so a row's own CashierId
                // and name are used only when cashiers is still empty.
                cashier = findCashier(row.getValue("CashierId"));
                if (cashier == null) {
                    cashier = new CashierEntry(this, row.getValue("CashierId"), row.getString("CashierName"), paymentForms);
                    cashiers.add(cashier);
                }

                // ClearingType 0 rows are settlements. IsDefaultCurrency 1 books the row on a
                // payment-form line; any other value books it on a currency line.
                if (row.getInteger("ClearingType").intValue() == 0) {
                    if (row.getInteger("IsDefaultCurrency").intValue() == 1) {
                        line = cashier.findPaymentLine(row.getValue("PaymentFormId"));
                        if (line == null) {
                            line = new ReportSummary(this, row.getValue("PaymentFormId"), row.getString("PaymentFormName"));
                            cashier.paymentLines.add(line);
                        }

                        // total gains PaymentIn − PaymentOut and subtotal gains Total − PaymentIn
                        // + PaymentOut, so together they gain Total. For example, Total 500,
                        // PaymentIn 50 and PaymentOut 20 add 30 and 470. balance sums
                        // TotalCashier.
                        line.total = line.total.add(row.getBigDecimal("PaymentIn").subtract(row.getBigDecimal("PaymentOut")));
                        line.subtotal = line.subtotal.add(row.getBigDecimal("Total").subtract(row.getBigDecimal("PaymentIn")).add(row.getBigDecimal("PaymentOut")));
                        line.balance = line.balance.add(row.getBigDecimal("TotalCashier"));
                    } else {
                        // Same arithmetic as the payment branch, applied to a line keyed by
                        // CurrencyId.
                        line = cashier.findCurrencyLine(row.getValue("CurrencyId"));
                        if (line == null) {
                            line = new ReportSummary(this, row.getValue("CurrencyId"), row.getString("CurrencyCode"));
                            cashier.currencyLines.add(line);
                        }

                        line.total = line.total.add(row.getBigDecimal("PaymentIn").subtract(row.getBigDecimal("PaymentOut")));
                        line.subtotal = line.subtotal.add(row.getBigDecimal("Total").subtract(row.getBigDecimal("PaymentIn")).add(row.getBigDecimal("PaymentOut")));
                        line.balance = line.balance.add(row.getBigDecimal("TotalCashier"));
                    }

                    // On a shift's first row, every payment form and currency in its counts gets
                    // an empty line on this row's cashier, so it is listed even without a
                    // settlement row of its own.
                    if (!disposedShifts.contains(row.getValue("ShiftId").toString())) {
                        shiftItems = posContext.getHourCounts(row.getValue("ShiftId"));
                        while (shiftItems.next()) {
                            FieldAccessor shiftItem = shiftItems.getModel();

                            if (shiftItem.getInteger("CurrencyDefault").intValue() == 1) {
                                if (cashier.findPaymentLine(shiftItem.getValue("PaymentFormId")) == null) {
                                    line = new ReportSummary(this, shiftItem.getValue("PaymentFormId"), shiftItem.getString("PaymentFormName"));
                                    cashier.paymentLines.add(line);
                                }
                            } else {
                                if (cashier.findCurrencyLine(shiftItem.getValue("CurrencyId")) == null) {
                                    line = new ReportSummary(this, shiftItem.getValue("CurrencyId"), shiftItem.getString("CurrencyCode"));
                                    cashier.currencyLines.add(line);
                                }
                            }
                        }
                        disposedShifts.add(row.getValue("ShiftId").toString());
                        shiftItems.close();
                        // Cleared after close so that finally does not close the same cursor
                        // a second time.
                        shiftItems = null;
                    }
                }

                // ClearingType 1 rows only add Withdrawal to discount, which calculateTotals then
                // subtracts. Rows of any other type are skipped.
                if (row.getInteger("ClearingType").intValue() == 1) { // Wypłata
                    if (row.getInteger("IsDefaultCurrency").intValue() == 1) {
                        line = cashier.findPaymentLine(row.getValue("PaymentFormId"));
                        if (line == null) {
                            line = new ReportSummary(this, row.getValue("PaymentFormId"), row.getString("PaymentFormName"));
                            cashier.paymentLines.add(line);
                        }

                        line.discount = line.discount.add((row.getBigDecimal("Withdrawal")));
                    } else {
                        line = cashier.findCurrencyLine(row.getValue("CurrencyId"));
                        if (line == null) {
                            line = new ReportSummary(this, row.getValue("CurrencyId"), row.getString("CurrencyCode"));
                            cashier.currencyLines.add(line);
                        }

                        line.discount = line.discount.add(row.getBigDecimal("Withdrawal"));
                    }
                }
            }

            // The cursor is closed here and again in finally. On the success path it is
            // closed twice.
            cursor.close();

            // The derived fields need the complete sums, so they are computed after the loop and
            // before any rows are built.
            calculateTotals();

            // Sorting before fillCashierRows fixes the order in which cashiers are listed.
            Collections.sort(cashiers, new ItemComparator2(this));
            // Line rows go into tables.get(0); the totals row built by TotalsTableModel is added
            // to the split panel model next.
            fillCashierRows();

            ( (ReportTableModel)tableModels.get(0)).addRow(( (ReportTableModel2)tables.get(0)).getTotalsRow());

        } catch (DetailedException e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych z bazy", e);
            this.host.showError("Błąd", "Błąd podczas pobierania danych z bazy", e);
            // Each handler ends with resetTotals instead of rethrowing, so buildData carries on
            // normally after a failure.
            resetTotals();
        } catch (DataException e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych z bazy", e);
            this.host.showError("Błąd", "Błąd podczas pobierania danych z bazy", e);
            resetTotals();
        } catch (ShiftException e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych z bazy", e);
            this.host.showError("Błąd", "Błąd podczas pobierania danych z bazy", e);
            resetTotals();
        } finally {
            if (cursor != null)
                cursor.close();
            if (shiftItems != null)
                shiftItems.close();
        }
    }

    /**
     * Fills cashierSummaries and table 1 from settled shifts. For each cashier key, the settlement
     * document of every shift adds to the counters, and that shift's receipt rows add item and
     * discount counts.
     */
    protected void runReport() throws DetailedException {
        RefreshableView cursor = null;
        cashierSummaries = new ArrayList();

        Set cashiersKeys = cashierNames.keySet();
        int i = 0;
        String cashierName = "";
        boolean isTerminated = false;

        try {
            Iterator iterator = cashiersKeys.iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                Value2 id = (Value2)key;

                // With split off, the fixed label is used only once: findSummary returns the first
                // summary afterwards, so no second summary is created.
                cashierName = splitByCashier ? (String)cashierNames.get(key) : "wszyscy kasjerzy";

                isTerminated = false;
                // Progress is i out of the cashier count in whole percent; with 3 cashiers it
                // shows 33, 66 and 100.
                progress.setProgress(ProgressUnit.PERCENT, (int)(100.0D * ++i / cashiersKeys.size()));

                ReturnsStatistics findSummary = findSummary(id);

                if (findSummary == null) {
                    findSummary = new ReturnsStatistics(this, id, cashierName);
                    cashierSummaries.add(findSummary);
                }

                ValueList3 shifts = null;

                // Grouping by cashier fetches all settled shifts of the cashier; other groupings
                // limit them to selectedItems.
                if (groupType == GroupType.CASHIER) {
                    shifts = posContext.getSettledShifts(id, dateFrom, dateTo);
                } else {
                    shifts = posContext.getSettledShiftsFiltered(id, dateFrom, dateTo, selectedItems);
                }

                // A null list aborts the run with a ReportException, which is caught below like
                // the other errors.
                if (shifts == null) {
                    throw new ReportException(this, "Błąd pobierania informacji o dokumentach rozliczenia zmian kasjera");
                } else {
                    for (int j = 0; j < shifts.size(); ++j) {
                        // When markFinished returns true, totals are reset and this loop breaks.
                        // The cashier loop then breaks on isTerminated, so no summary rows are
                        // filled.
                        if (progress.markFinished()) {
                            isTerminated = true;
                            resetTotals();
                            break;
                        }

                        Value2 shiftClearingId = ((FieldAccessor)shifts.getItem(j)).getValue("ShiftId");
                        ShiftTotals2 totals = null;
                        totals = posContext.getSettlementDocument(shiftClearingId);

                        if (totals != null) {
                            // Each counter is a running sum over all shifts of the summary. The
                            // code calls add on getValue for every label, so each label must
                            // already hold a BigDecimal.
                            findSummary.setValue("wartość kaucji", findSummary.getValue("wartość kaucji").add(totals.getNetAmount().asBigDecimal()));
                            findSummary.setValue("ilość anulowanych paragonów", findSummary.getValue("ilość anulowanych paragonów").add(new BigDecimal(totals.getIndex())));
                            findSummary.setValue("wartość anulowanych paragonów", findSummary.getValue("wartość anulowanych paragonów").add(totals.getTotal().asBigDecimal()));
                            findSummary.setValue("ilość stornowanych pozycji", findSummary.getValue("ilość stornowanych pozycji").add(new BigDecimal(totals.getQuantity())));
                            findSummary.setValue("wartość stornowanych pozycji", findSummary.getValue("wartość stornowanych pozycji").add(totals.getValue().asBigDecimal()));
                            findSummary.setValue("ilość otwarć szuflady", findSummary.getValue("ilość otwarć szuflady").add(new BigDecimal(totals.getStatus())));
                            findSummary.setValue("ilość klientów", findSummary.getValue("ilość klientów").add(new BigDecimal(totals.getCount())));
                            int breakTimeMinutes = totals.getSecondaryNumber();
                            int workingTimeMinutes = (int)((totals.getEndDate().toCalendar().getTimeInMillis() - totals.getStartDate().toCalendar().getTimeInMillis()) / 1000L) - breakTimeMinutes;

                            findSummary.setValue("czas pracy (godz. : min.)", findSummary.getValue("czas pracy (godz. : min.)").add(new BigDecimal(workingTimeMinutes)));
                            findSummary.setValue("czas przerw (godz. : min.)", findSummary.getValue("czas przerw (godz. : min.)").add(new BigDecimal(breakTimeMinutes)));

                            // Only the last receipt cursor is kept for the finally close.
                            // Earlier cursors are closed at the end of their own loop.
                            cursor = posContext.getDayCounts(totals.getFirstId());
                            if (cursor == null) { throw new ReportException(this, "Błąd pobierania informacji o paragonach"); }

                            // Holds the last receipt seen, so a discount is counted once per run
                            // of consecutive rows with the same ReceiptId. A receipt that shows up
                            // again later is counted again.
                            Value2 prevReceiptId = null;
                            while (cursor.next()) {
                                FieldAccessor row = cursor.getModel();

                                // ProductType 1 return rows add to the return item count.
                                // ProductType 0 rows add to the receipt item count on every row.
                                if (row.getInteger("ProductType").intValue() == 1 && row.getInteger("IsReturn").intValue() == 1) {
                                    findSummary.setValue("zwroty opakowań - ilość pozycji", findSummary.getValue("zwroty opakowań - ilość pozycji").add(row.getBigDecimal("ReceiptItemsCount")));
                                }

                                if (row.getInteger("ProductType").intValue() == 0) {
                                    findSummary.setValue("ilość pozycji paragonów", findSummary.getValue("ilość pozycji paragonów").add(row.getBigDecimal("ReceiptItemsCount")));

                                    BigDecimal totalDiscount = row.getBigDecimal("TotalDiscount");

                                    if (prevReceiptId == null || row.getValue("ReceiptId").compareTo(prevReceiptId) != 0) {
                                        // Only positive discounts count. With an empty
                                        // CustomerCard they go to "rabat dowolny"; with a card
                                        // they go to "rabat promocyjny".
                                        if (totalDiscount.compareTo(new BigDecimal(0)) > 0 && row.getString("CustomerCard").equals("")) {
                                            findSummary.setValue("rabat dowolny", findSummary.getValue("rabat dowolny").add(totalDiscount));
                                        }

                                        if (totalDiscount.compareTo(new BigDecimal(0)) > 0 && !row.getString("CustomerCard").equals("")) {
                                            findSummary.setValue("rabat promocyjny", findSummary.getValue("rabat promocyjny").add(totalDiscount));
                                        }
                                        prevReceiptId = row.getValue("ReceiptId");
                                    }
                                }
                            }
                            cursor.close();
                        }
                    }
                }

                if (isTerminated) { break; }
            }

            // Rounding, sorting and filling run only when the run was not stopped, so a stopped
            // run adds no rows to table 1.
            if (!isTerminated) {
                roundWorkTimes();
                Collections.sort(cashierSummaries, new ItemComparator2(this));
                fillSummaryRows();
            }
        } catch (DetailedException e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", e);
            this.host.showError("Błąd", "Błąd podczas drukowania raportu", e);
            resetTotals();
        } catch (ShiftException e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", e);
            this.host.showError("Błąd", "Błąd podczas drukowania raportu", e);
            resetTotals();
        } catch (DataException e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", e);
            this.host.showError("Błąd", "Błąd podczas drukowania raportu", e);
            resetTotals();
        } catch (ServiceException6 e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", e);
            this.host.showError("Błąd", "Błąd podczas drukowania raportu", e);
            resetTotals();
        } catch (ReportException e) {
            this.host.getLogger().log(Level.SEVERE, "Błąd podczas tworzenia raportu", e);
            this.host.showError("Błąd", "Błąd podczas drukowania raportu", e);
            resetTotals();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Same first-entry rule as findSummary, searched over cashiers.
     */
    private CashierEntry findCashier(Value2 cashier) {
        try {
            Iterator iterator = cashiers.iterator();
            while (iterator.hasNext()) {
                CashierEntry entry = (CashierEntry)iterator.next();
                if (!splitByCashier) {
                   return entry;
                }
                if (splitByCashier && entry.item.compareTo(cashier) == 0) {
                    return entry;
                }
            }
            return null;
        } catch (DataException e) {
            return null;
        }
    }

    /**
     * For each line, tax = total + subtotal − discount and grandTotal = balance − tax. For
     * example, total 30, subtotal 470, discount 30 and balance 480 give tax 470 and grandTotal 10.
     */
    private void calculateTotals() {
        Iterator iterator = cashiers.iterator();
        while (iterator.hasNext()) {
            CashierEntry entry = (CashierEntry)iterator.next();

            Iterator paymentLinesIterator = entry.paymentLines.iterator();
            while (paymentLinesIterator.hasNext()) {
                ReportSummary summary = (ReportSummary)paymentLinesIterator.next();

                summary.tax = summary.total.add(summary.subtotal).subtract(summary.discount);
                summary.grandTotal = summary.balance.subtract(summary.tax);
            }

            Iterator currencyLinesIterator = entry.currencyLines.iterator();
            while (currencyLinesIterator.hasNext()) {
                ReportSummary summary = (ReportSummary)currencyLinesIterator.next();

                summary.tax = summary.total.add(summary.subtotal).subtract(summary.discount);
                summary.grandTotal = summary.balance.subtract(summary.tax);
            }
        }
    }

    /**
     * Converts each summed time into whole hours and rounds any remainder up: 130 becomes 2, plus
     * 1 for the 10 left over, so 3. A value of 120 stays at 2.
     */
    private void roundWorkTimes() {
        Iterator iterator = cashierSummaries.iterator();
        while (iterator.hasNext()) {
            ReturnsStatistics summary = (ReturnsStatistics)iterator.next();

            int minutes = summary.getValue("czas pracy (godz. : min.)").intValue();
            int hours = minutes / 60;
            minutes = summary.getValue("czas pracy (godz. : min.)").intValue();
            if (minutes % 60 != 0) hours++;
            summary.setValue("czas pracy (godz. : min.)", new BigDecimal(hours));

            minutes = summary.getValue("czas przerw (godz. : min.)").intValue();
            hours = minutes / 60;
            minutes = summary.getValue("czas przerw (godz. : min.)").intValue();
            if (minutes % 60 != 0) hours++;
            summary.setValue("czas przerw (godz. : min.)", new BigDecimal(hours));

            // Divides the item count by the rounded work value, to 2 decimals with half-up
            // rounding; for example, 250 items over 3 gives 83.33. A zero on either side gives 0,
            // which also avoids dividing by zero.
            if (summary.getValue("ilość pozycji paragonów").compareTo(new BigDecimal(0)) != 0 && summary.getValue("czas pracy (godz. : min.)").compareTo(new BigDecimal(0)) != 0) {
                summary.setValue("szybkość pracy (poz./min.)", summary.getValue("ilość pozycji paragonów").divide(summary.getValue("czas pracy (godz. : min.)"), 2, BigDecimal.ROUND_HALF_UP));
            } else {
                summary.setValue("szybkość pracy (poz./min.)", new BigDecimal(0));
            }
        }
    }

    /**
     * Each summary adds a title row first, holding its name or a fixed label when merged. One row
     * of text and formatted value follows for each counter, in the summary's own order.
     */
    private void fillSummaryRows() {
        Iterator iterator = cashierSummaries.iterator();
        while (iterator.hasNext()) {
            ReturnsStatistics summary = (ReturnsStatistics)iterator.next();

            (( ReportTableModel2)tables.get(1)).rows.add(new Object[] { (
                splitByCashier ? summary.name :
                                 "<wszyscy kasjerzy>"
            ), "" });

            Iterator labeledValuesIterator = summary.counters.iterator();
            while (labeledValuesIterator.hasNext()) {
                ReportValue labeledValue = (ReportValue)labeledValuesIterator.next();
                (( ReportTableModel2)tables.get(1)).rows.add(new Object[] { labeledValue.text, labeledValue.format() });
            }
        }
    }

    private void fillCashierRows() {
        Iterator iterator = cashiers.iterator();
        while (iterator.hasNext()) {
            CashierEntry entry = (CashierEntry)iterator.next();

            // Column 4 flags the row kind: true for the cashier title row, false for its lines.
            // SummaryCellRenderer2 reads this flag to colour title rows.
            Object[] row = new Object[] { "", "", "", "", true };

            row[0] = splitByCashier ? entry.name : "<wszyscy kasjerzy>";

            (( ReportTableModel2)tables.get(0)).rows.add(row);

            Iterator paymentIterator = entry.paymentLines.iterator();
            while (paymentIterator.hasNext()) {
                // Columns 1 to 3 take tax, balance and grandTotal, so the last column equals the
                // third minus the second. Payment lines are listed before currency lines.
                ReportSummary summary = (ReportSummary)paymentIterator.next();
                (( ReportTableModel2)tables.get(0)).rows.add(
                    new Object[] {
                        summary.title, summary.tax, summary.balance, summary.grandTotal, Boolean.valueOf(false)
                    }
                    );
            }

            Iterator currencyIterator = entry.currencyLines.iterator();
            while (currencyIterator.hasNext()) {
                ReportSummary summary = (ReportSummary)currencyIterator.next();
                (( ReportTableModel2)tables.get(0)).rows.add(
                    new Object[] {
                        summary.title, summary.tax, summary.balance, summary.grandTotal, Boolean.valueOf(false)
                    }
                    );
            }
        }
    }
}
