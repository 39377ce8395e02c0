/*
 * Loads fuel transactions from the database for a date window and serves them as rows for a paged
 * table. The constructor and clearRows both run read. read asks the store for the records between
 * from and to and parses each record's item index for the dispenser number and the
 * outside-dispenser mark. It then builds one row per record. addRow and removeRow only move the
 * ends of the window, and nothing is reread until clearRows runs.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

/**
 * Transakcje paliwowe okna ostatnich tankowań (ReceiptHistoryView): pozycje paliwowe paragonów
 * z bazy (ReceiptEditor4.subtractAmount, w kolejności od najmłodszej). Na początku wszystkie do
 * końca dnia dzisiejszego; addRow ustawia dzień najstarszej transakcji, removeRow dzień, przed
 * którym kończy się okres, a clearRows czyta je ponownie z bazy.
 */
public class DispenserTransactionTable implements RowTable {

    private final ReceiptEditor4 store;
    /**
     * Null until addRow sets it, and passed to the store as is.
     */
    private CalendarDate from = null;
    private CalendarDate to;
    private final ArrayList<TransactionRow> rows = new ArrayList<>();

    public DispenserTransactionTable(ReceiptEditor4 store) throws ShiftException, DetailedException {
        this.store = store;
        to = dayOf(DateFactory.now());
        to.setYear(1);
        read();
    }

    /** Początek dnia daty (okno wybiera same dni). */
    private static CalendarDate dayOf(CalendarDate date) {
        // Rebuilds the date from its year, month and day only; on DateException the input date
        // comes back unchanged.
        try {
            return DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth());
        } catch (DateException ex) {
            return date;
        }
    }

    /** Wiersz z indeksu pozycji paliwowej "D<dystrybutor>;Z<zbiornik>;W<wąż>;M<poza dystrybutorem>;A<autoryzacja>". */
    private void read() throws ShiftException, DetailedException {
        // Previous rows are dropped first, so a read that fails partway leaves only the records
        // read before the error.
        rows.clear();
        RefreshableView view = store.subtractAmount(from, to);
        try {
            while (view.next()) {
                FieldAccessor record = view.getModel();
                int dispenser = 0;
                boolean outside = false;
                // For "D3;Z1;W2;M1;A5" the row gets dispenser 3 and the outside-dispenser label. A
                // later D part overrides an earlier one, and a D part that is not a number throws
                // NumberFormatException out of read.
                for (String part : record.getString("ItemIndex").split(";")) {
                    if (part.startsWith("D") && part.length() > 1) {
                        dispenser = Integer.parseInt(part.substring(1));
                    } else if (part.startsWith("M")) {
                        outside = part.substring(1).equals("1");
                    }
                }
                Date date = record.getDate("OperationDate");
                // The same OperationDate is formatted twice, once as the day and once as the time
                // of day.
                rows.add(new TransactionRow(new SimpleDateFormat("yyyy-MM-dd").format(date),
                        new SimpleDateFormat("HH:mm:ss").format(date), record.getString("OperatorName"), dispenser,
                        outside ? "Sprzedaż poza dystrybutorem" : "Tankowanie", record.getString("DocNumber"),
                        record.getString("FuelName"), record.getBigDecimal("FuelQuantity"), record.getBigDecimal("FuelValue")));
            }
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            // Closes the view whether the loop ends normally or throws.
            view.close();
        }
    }

    @Override
    public TransactionRow[] getRows(int count) {
        return getRowRange(0, count);
    }

    @Override
    public TransactionRow[] getRowRange(int start, int count) {
        // Both ends are clamped to the list size: with 5 rows, start 3 and count 10 give rows 3
        // and 4, and start 7 gives an empty array.
        int end = Math.min(start + count, rows.size());
        return rows.subList(Math.min(start, end), end).toArray(new TransactionRow[0]);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public void clearRows() {
        try {
            read();
        } catch (ShiftException | DetailedException ex) {
            // A failed reread is only logged, so callers see whatever rows the failed read left
            // behind.
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy transakcji paliwowych", ex);
        }
    }

    @Override
    public void addRow(CalendarDate date) {
        // Only moves the start of the window; call clearRows to reread with it.
        from = dayOf(date);
    }

    @Override
    public void removeRow(CalendarDate date) {
        to = dayOf(date);
    }
}
