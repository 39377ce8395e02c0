/*
 * Produces an hourly sales report as a 24-row table, with one column per cash register or a single
 * column summed over all of them. addParameterPanels builds the inputs, and loadParameters copies
 * them into fields: weekday flags, metric, dates and registers. buildData then fetches sales rows
 * and, for metrics other than sales value, receipt rows, each on a worker thread it waits for. It
 * groups the rows by register and hour, sets up the columns and fills the table. showResults
 * places the table with fixed widths and renderers. While metricType is -1, buildData does
 * nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JTable;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

public class HourlyCashReport extends ReportBase {

    /**
     * Seven Booleans in Monday-to-Sunday order, rebuilt by loadParameters. buildData indexes it
     * with the row's day of week minus one, so day value 1 reads the Monday flag and 7 reads the
     * Sunday flag.
     */
    ArrayList dayFlags = new ArrayList();
    /**
     * Read from the panel only in the PosAdmin edition. When set and totals are kept per register,
     * columns are made only for registers that had sales rows.
     */
    private boolean skipZeros = false;
    /**
     * When true, rows are grouped by hour alone into one total column instead of one column per
     * register.
     */
    boolean sumAllDevices = false;
    private String skipZeroKey = "PomijajZerowe";
    private String sumAllKey = "SumujDaneZewszystkichUrzadzen";
    private String cashRegisterKey = "Kasy";
    String dataTypeLabel = "Rodzaj danych";
    /**
     * -1 means no metric has been chosen yet. Otherwise it is the choice field's selected index,
     * so its order follows metricNames.
     */
    int metricType = -1; //dostępne opcje: 
    //0 - wartosc sprzedazy
    //1 - ilosc koszyków
    //2 - srednia ilosc towaru w koszyku
    //3 - srednia wartosc koszyka    
    final String[] metricNames;
    /**
     * Maps each register key (Value2) to its display name. printReport makes one column per entry,
     * and columnIndexFor finds a column by key through this map.
     */
    private Map registerNames;
    /**
     * Register keys passed as the filter to both data fetches.
     */
    private ArrayList registers;

    public HourlyCashReport(PosWindow host, Font font, boolean byCashier) throws ShiftException {
        super(host, font);
        title = ReportMessages.getInstance().getString("TReportGodzinowyKas.Raport_godzinowy_kas");
        this.byCashier = byCashier;

        metricType = -1;
        columnNames = new String[0];
        columnWidths = new int[0];
        metricNames = new String[]{
            ReportMessages.getInstance().getString("TReportGodzinowyKas.Wartosc_sprzedazy"),
            ReportMessages.getInstance().getString("TReportGodzinowyKas.Ilosc_koszykow"),
            ReportMessages.getInstance().getString("TReportGodzinowyKas.Srednia_ilosc_towaru_w_koszyku"),
            ReportMessages.getInstance().getString("TReportGodzinowyKas.Srednia_wartosc_koszyka")
        };
        tableModel = new HourlyTableModel(this);
        summaryModel = new HourlyCashTableModel(this);
    }

    @Override
    protected void showResults() {

        // The header and body tables get the same widths and renderers so the two parts line up:
        // 200 pixels for the hour column and 100 for each value column.
        SplitTablePanel table = TableModelFactory2.createModel(tableModel, summaryModel, 0, false);
        JTable head = table.getHeaderTable();

        for (int i = 0; i < head.getColumnModel().getColumnCount(); i++) {
            if (i == 0) {
                head.getColumnModel().getColumn(i).setPreferredWidth(200);
            } else {
                head.getColumnModel().getColumn(i).setPreferredWidth(100);
            }
        }

        head.setDefaultRenderer(java.util.Date.class, new DateTimeCellRenderer());
        head.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        head.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());

        JTable body = table.getBodyTable();
        body.setDefaultRenderer(java.util.Date.class, new DateTimeCellRenderer());
        body.setDefaultRenderer(ReportValue2.class, new CenteredCellRenderer3());
        body.setDefaultRenderer(ColumnType3.class, new DecimalCellRenderer());

        for (int i = 0; i < body.getColumnModel().getColumnCount(); i++) {
            if (i == 0) {
                body.getColumnModel().getColumn(i).setPreferredWidth(200);
            } else {
                body.getColumnModel().getColumn(i).setPreferredWidth(100);
            }
        }

        // The panel is emptied first, so a repeated run replaces the previous table instead of
        // adding a second one.
        contentPanel.removeAll();
        contentPanel.add(table, BorderLayout.CENTER);
        contentPanel.validate();
    }

    @Override
    protected void addParameterPanels() throws ReportException {
        // The first string of each pair is the key that getSelectedItems returns and
        // loadParameters matches; the second is the label shown.
        final String[][] weekDays = {
            {"Mon", ReportMessages.getInstance().getString("TReportGodzinowyKas.Poniedzialek")},
            {"Wed", ReportMessages.getInstance().getString("TReportGodzinowyKas.Sroda")},
            {"Tue", ReportMessages.getInstance().getString("TReportGodzinowyKas.Wtorek")},
            {"Thu", ReportMessages.getInstance().getString("TReportGodzinowyKas.Czwartek")},
            {"Fri", ReportMessages.getInstance().getString("TReportGodzinowyKas.Piatek")},
            {"Sat", ReportMessages.getInstance().getString("TReportGodzinowyKas.Sobota")},
            {"Sun", ReportMessages.getInstance().getString("TReportGodzinowyKas.Niedziela")}};

        try {
            paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportGodzinowyKas.Data_poczatkowa"), "DATAPOCZATKOWA");

            // Register selection and the zero and summing options are added only in the PosAdmin
            // edition. Other editions report the local station alone.
            if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
                paramsPanel.addCashierTreeSelection(cashRegisterKey);
            }
            paramsPanel.addDateField(ReportMessages.getInstance().getString("TReportGodzinowyKas.Data_koncowa"), "DATAKONCOWA");
            paramsPanel.addItemListSelection(ReportMessages.getInstance().getString("TReportGodzinowyKas.Dni_tygodnia"), "TYPYPARAGONOW", weekDays, false, true, ReportMessages.getInstance().getString("TReportGodzinowyKas.Wybierz_dni_tygodnia"), ReportMessages.getInstance().getString("TReportGodzinowyKas.Zostana_uwzglednione_nastepujace_dni_tygodnia"));
            paramsPanel.addChoiceField(ReportMessages.getInstance().getString("TReportGodzinowyKas.Rodzaj_danych"), dataTypeLabel, metricNames, -1);
            if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
                paramsPanel.addYesNoField(ReportMessages.getInstance().getString("TReportGodzinowyKas.Pomin_dane_zerowe"), skipZeroKey);
                paramsPanel.addYesNoField(ReportMessages.getInstance().getString("TReportGodzinowyKas.Sumuj_dane_ze_wszystkich_urzadzen"), sumAllKey);
            }
        } catch (PosAdminDataException ex) {
            throw new ReportException(this, "Błąd podczas tworzenia okna raportu");
        } catch (DocumentException2 ex) {
            throw new ReportException(this, "Niepoprawna tablica typów paragonów");
        }

    }

    @Override
    protected void loadParameters() throws ReportException {
        try {

            // Holds the keys of the checked weekdays. For example, {"Mon","Fri"} sets only mon and
            // fri; any other string is ignored.
            String[] checked = paramsPanel.getSelectedItems("TYPYPARAGONOW");

            boolean mon = false,
                    tue = false,
                    wed = false,
                    thu = false,
                    fri = false,
                    sat = false,
                    sun = false;

            for (int i = 0; i < checked.length; i++) {
                if (checked[i].equals("Mon")) {
                    mon = true;
                } else if (checked[i].equals("Tue")) {
                    tue = true;
                } else if (checked[i].equals("Wed")) {
                    wed = true;
                } else if (checked[i].equals("Thu")) {
                    thu = true;
                } else if (checked[i].equals("Fri")) {
                    fri = true;
                } else if (checked[i].equals("Sat")) {
                    sat = true;
                } else if (checked[i].equals("Sun")) {
                    sun = true;
                }

            }

            // The order of these adds fixes the index used in buildData: 0 is Monday and 6 is
            // Sunday.
            dayFlags.clear();
            dayFlags.add(mon);
            dayFlags.add(tue);
            dayFlags.add(wed);
            dayFlags.add(thu);
            dayFlags.add(fri);
            dayFlags.add(sat);
            dayFlags.add(sun);

            metricType = paramsPanel.getSelectedIndex(dataTypeLabel);

            dateFrom = paramsPanel.getStartDate("DATAPOCZATKOWA");
            dateTo = paramsPanel.getEndDate("DATAKONCOWA");
            // A fresh list on each run, so registers from an earlier run are not kept.
            registers = new ArrayList();
            if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
                skipZeros = paramsPanel.getYesNo(skipZeroKey);
                sumAllDevices = paramsPanel.getYesNo(sumAllKey);
                registerNames = paramsPanel.getFilterMap(cashRegisterKey);
                // Every selected register key becomes a fetch filter, and its name stays in
                // registerNames for the column headings.
                for (Iterator it = registerNames.keySet().iterator(); it.hasNext();) {
                    Value2 docKey = (Value2) it.next();
                    registers.add(docKey);
                }
            } else {
                // Outside PosAdmin, only the local station is reported, named by its database
                // code.
                Value2 docKey = MainApplication.getDatabase().getStationId();
                registerNames = new HashMap();
                registers.add(docKey);
                registerNames.put(docKey, MainApplication.getDatabase().getCode());
            }
        } catch (PosAdminException ex) {
            throw new ReportException(this, "Błąd podczas pobierania danych z panelu parametrów");
        }
    }

    @Override
    protected void buildData() throws DetailedException, DataException {
        // No metric has been chosen, so the table is left as it is.
        if (metricType == -1) {
            return;
        }

        RefreshableView result = null;
        RefreshableView result2 = null;
        try {
            //Fetch
            result = fetchData(registers, groupType, dateFrom, dateTo);

            // groups holds one FieldStruct per key, with running totals of gross value and
            // quantity. namesByPos collects the names of registers that had rows and is filled
            // only when skipZeros is set.
            HashMap groups = new HashMap();
            HashMap namesByPos = new HashMap();

            while (result.next()) {
                FieldAccessor rec = result.getModel();
                // Rows flagged IsStorno are skipped, and so are rows on days that were not
                // selected.
                if (!rec.getBoolean("IsStorno") && ((Boolean) dayFlags.get(rec.getInteger("dayinweek") - 1))) {
                    FieldStruct map = null;

                    map = new FieldStruct();
                    String key = "";
                    // The key is the hour alone when summing all devices, such as "14". Otherwise
                    // it is register and hour, such as "3;14" for register 3 at 14:00.
                    if (sumAllDevices) {
                        key = rec.getInteger("hour").toString();
                    } else {
                        key = rec.getInteger("PosId").toString() + ";" + rec.getInteger("hour").toString();
                    }

                    BigDecimal val = BigDecimal.ZERO;
                    BigDecimal sum = rec.getBigDecimal("totalbruttoiteam");
                    Integer amount = rec.getInteger("quantity");
                    // A repeated key adds the stored totals. Rows of 10.00 with quantity 2 and
                    // 5.50 with quantity 1 for one key leave 15.50 with quantity 3. The new
                    // FieldStruct then replaces the stored one.
                    if (groups.containsKey(key)) {
                        sum = sum.add(((FieldAccessor) groups.get(key)).getBigDecimal("totalbruttoiteam"));
                        amount += ((FieldAccessor) groups.get(key)).getInteger("quantity");
                    }
                    // Day, register, hour and name are taken from the latest row for the key.
                    map.setInteger("dayinweek", rec.getInteger("DayInWeek"));
                    map.setInteger("posid", rec.getInteger("PosId"));
                    map.setInteger("hour", rec.getInteger("Hour"));
                    map.setString("Name", rec.getString("Name"));
                    map.setBigDecimal("totalbruttoiteam", sum);
                    map.setInteger("quantity", amount);
                    groups.put(key, map);

                    if (skipZeros) {
                        namesByPos.put(rec.getInteger("PosId"), rec.getString("Name"));
                    }

                }
            }

            HashMap receiptGroups = new HashMap();
            // Receipt counts are needed only for metrics 1 to 3, so metric 0 skips the second
            // fetch.
            if (metricType > 0) {
                result2 = fetchReceiptRows(registers, groupType, dateFrom, dateTo);

                while (result2.next()) {
                    FieldAccessor rec = result2.getModel();
                    // Only the weekday filter applies to these rows; there is no storno check
                    // here.
                    if (!((Boolean) dayFlags.get(rec.getInteger("dayinweek") - 1))) {
                        continue;
                    }
                    FieldStruct map = null;

                    map = new FieldStruct();
                    String key = "";
                    if (sumAllDevices) {
                        key = rec.getInteger("hour").toString();
                    } else {
                        key = rec.getInteger("PosId").toString() + ";" + rec.getInteger("hour").toString();
                    }

                    // Each row adds one to the count for its key, so three rows keyed "3;14" end
                    // with receiptCount 3.
                    Integer receipts = 1;

                    if (receiptGroups.containsKey(key)) {
                        receipts = receipts + ((FieldAccessor) receiptGroups.get(key)).getInteger("receiptCount");
                    }
                    map.setInteger("receiptCount", receipts);
                    receiptGroups.put(key, map);
                }
            }
            // When skipping zeros per register, columns come only from registers with data.
            // Otherwise printReport makes a column for each selected register, or one total
            // column.
            if (skipZeros && !sumAllDevices) {
                setupColumnsFromMap(namesByPos);
            } else {
                printReport();
            }

            // Rows are cleared and rebuilt only after the columns are set, because runReport sizes
            // each row from the column count.
            tableModel.clearRows();
            summaryModel.clearRows();
            runReport();

            // Each group writes into the row for its hour and its register's column, or column 1
            // when summed. This overwrites the zero that runReport placed there.
            for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, FieldAccessor> pair = (Map.Entry<String, FieldAccessor>) it.next();
                FieldAccessor rec = pair.getValue();
                int posInd;

                if (sumAllDevices) {
                    posInd = 1;
                } else {
                    // The column is looked up by register name, so registers sharing a name
                    // resolve to the first column with that name.
                    posInd = columnIndexFor(rec.getInteger("PosId"));
                }

                // The hour value is used directly as the row index, matching runReport's rows 0 to
                // 23 in hour order.
                int hourInd = rec.getInteger("hour");
                switch (metricType) {
                    case 0:
                        //wartosc sprzedazy
                        tableModel.setValueAt(rec.getBigDecimal("totalbruttoiteam"), hourInd, posInd);
                        break;
                    // The receipt count is written as an Integer, matching the Integer zeros that
                    // runReport uses for this metric.
                    case 1:
                        //ilosc koszykow
                        tableModel.setValueAt(((FieldAccessor) receiptGroups.get(pair.getKey())).getInteger("receiptCount"), hourInd, posInd);
                        break;
                    // Average items per basket is quantity divided by receipt count, to two
                    // places, rounded half up: 7 items over 3 receipts gives 2.33.
                    case 2:
                        //srednia ilosc towaru w koszyku
                        BigDecimal itemsPerCart = BigDecimal.valueOf(rec.getInteger("quantity")).divide(BigDecimal.valueOf(((FieldAccessor) receiptGroups.get(pair.getKey())).getInteger("receiptCount")), 2, RoundingMode.HALF_UP);
                        tableModel.setValueAt(itemsPerCart, hourInd, posInd);
                        break;

                    // Average basket value is gross value divided by receipt count in the same
                    // way: 100.00 over 3 receipts gives 33.33.
                    case 3:
                        //sładnia wartość koszyka
                        BigDecimal valuePerCart = rec.getBigDecimal("totalbruttoiteam").divide(BigDecimal.valueOf(((FieldAccessor) receiptGroups.get(pair.getKey())).getInteger("receiptCount")), 2, RoundingMode.HALF_UP);
                        tableModel.setValueAt(valuePerCart, hourInd, posInd);
                        break;

                    default:
                        break;
                }
            }

            // The column totals of the filled table become the single row of the summary model.
            summaryModel.addRow(tableModel.getTotalsRow());
        } catch (DataException2 e) {
            host.getLogger().log(Level.SEVERE, "Błąd tworzenia tabeli", e);
            host.showError("Błąd", "Błąd tworzenia tabeli", e);
            tableModel.clearRows();
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
            host.getLogger().log(Level.SEVERE, "Błąd podczas odczytu danych", ex);
            host.showError("Błąd", "Błąd podczas odczytu danych", ex);
            tableModel.clearRows();
            summaryModel.clearRows();
        } finally {
            // Cursors are closed even when building fails partway.
            if (result != null) {
                result.close();
            }
            if (result2 != null) {
                result2.close();
            }
        }

    }

    /**
     * Adds 24 rows, one per hour, labelled like "09:00 - 09:59" or "14:00 - 14:59", and sets every
     * value cell to zero. Metric 1 gets Integer zeros and the other metrics get BigDecimal zeros,
     * because HourlyTableModel.getTotalsRow casts cells to those types when it sums them.
     */
    private void runReport() {
        for (int i = 0; i < 24; i++) {
            Object[] newRow = new Object[tableModel.getColumnCount()];
            tableModel.rows.add(newRow);
            // Hours below 10 get a leading zero on both ends of the label.
            if (i < 10) {
                tableModel.setValueAt("0" + i + ":00 - 0" + i + ":59", i, 0);
            } else {
                tableModel.setValueAt(i + ":00 - " + i + ":59", i, 0);
            }
            for (int j = 1; j < columnNames.length; j++) {
                if (metricType != 1) {
                    tableModel.setValueAt(BigDecimal.ZERO, i, j);
                } else {
                    tableModel.setValueAt(0, i, j);

                }
            }
        }
    }

    /**
     * Finds the register's name by comparing each key's text with the PosId text, then returns
     * that name's position in columnNames. If no key matches, it searches for the empty string.
     */
    private int columnIndexFor(Integer posid) throws ConfigException2, DataException2 {
        String posName = "";
        for (Iterator it = registerNames.keySet().iterator(); it.hasNext();) {
            Value2 docKey = (Value2) it.next();
            if (docKey.toString().equals(posid.toString())) {
                posName = (String) registerNames.get(docKey);
                break;
            }
        }
        return Arrays.asList(columnNames).indexOf(posName);
    }

    /**
     * Builds the column headings, per-column sort counters and flags. With summing, there is an
     * hour column and one total column; otherwise the hour column plus one column per
     * registerNames entry, in map iteration order. Three registers give four columns. The summary
     * model is given the same column count.
     */
    private void printReport() throws ConfigException2, DataException2 {
        int[] columnSums = new int[2];
        boolean[] summedColumns = new boolean[2];

        if (sumAllDevices) {
            columnNames = new String[2];
            columnSums = new int[]{0, 0};
            columnNames[0] = ReportMessages.getInstance().getString("TReportGodzinowyKas.Godzina");
            columnNames[1] = ReportMessages.getInstance().getString("TReportGodzinowyKas.Razem");
        } else {
            int j = 1;
            columnNames = new String[registerNames.size() + 1];
            columnSums = new int[registerNames.size() + 1];
            summedColumns = new boolean[registerNames.size() + 1];
            columnNames[0] = ReportMessages.getInstance().getString("TReportGodzinowyKas.Godzina");
            columnSums[0] = 0;
            summedColumns[0] = false;

            for (Iterator it = registerNames.values().iterator(); it.hasNext();) {
                String name = (String) it.next();
                columnNames[j] = name.toString();
                columnSums[j] = 0;
                summedColumns[j] = false;
                j++;
            }
        }
        tableModel.setColumnNames(columnNames);
        tableModel.setColumnSums(columnSums);
        tableModel.setSummedColumns(summedColumns);
        summaryModel.setColumnCount(columnNames.length);
    }

    /**
     * Like printReport, but the register columns come from namesByPos, the registers that actually
     * had sales rows, in that map's iteration order.
     */
    private void setupColumnsFromMap(HashMap namesByPos) {
        int j = 1;
        columnNames = new String[namesByPos.size() + 1];
        columnNames[0] = ReportMessages.getInstance().getString("TReportGodzinowyKas.Godzina");

        for (Iterator it = namesByPos.values().iterator(); it.hasNext();) {
            String name = (String) it.next();
            columnNames[j] = name.toString();
            j++;
        }
        tableModel.setColumnNames(columnNames);
        summaryModel.setColumnCount(columnNames.length);

    }

    @Override
    protected PrintFormat3 createPrintable() {
        return new HourlyCashReportLayout(this);
    }

    @Override
    protected DataSource6 createPrintDataSource() {
        return new HourlyCashReportData(this);
    }

    /**
     * Starts SalesDataTask on a new thread and blocks on waiter until the task ends it. It then
     * rethrows the task's stored error or returns its cursor, which buildData closes in its
     * finally block.
     */
    private RefreshableView fetchData(List registers, GroupType item, CalendarDate start, CalendarDate end) throws ConfigException2 {
        AwaitableProgress waiter = new NoOpCallback3();
        //wykonaj w oddzielnym watku
        SalesDataTask task = new SalesDataTask(this, waiter, registers, item, start, end);
        new Thread(task).start();

        try {
            waiter.await();
        } catch (RequestException e) {
            // A failed wait becomes a ConfigException2, which buildData catches and reports.
            throw new ConfigException2("Błąd podczas odczytu danych", e);
        }
        if (task.error != null) {
            throw task.error;
        }
        return task.result;
    }

    /**
     * Same pattern as fetchData, with ReceiptCountTask supplying the receipt rows.
     */
    private RefreshableView fetchReceiptRows(List registers, GroupType item, CalendarDate start, CalendarDate end) throws ConfigException2 {
        AwaitableProgress waiter = new NoOpCallback3();
        //wykonaj w oddzielnym watku
        ReceiptCountTask task = new ReceiptCountTask(this, waiter, registers, item, start, end);
        new Thread(task).start();

        try {
            waiter.await();
        } catch (RequestException e) {
            throw new ConfigException2("Błąd podczas odczytu danych", e);
        }
        if (task.error != null) {
            throw task.error;
        }
        return task.result;
    }

}
