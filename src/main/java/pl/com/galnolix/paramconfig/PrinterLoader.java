/*
 * Loads the register list once, in the constructor, from a ValueStore export. It keeps only active
 * registers when asked. Each record becomes a PrinterEntry, read by index through getCount and
 * getItem.
 */
package pl.com.galnolix.paramconfig;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FiscalDataFormat;
import unnamed.RefreshableView;
import unnamed.ShiftException;
import unnamed.Value2;
import unnamed.ValueStore;

class PrinterLoader {

    // Tu automat z którego ładowana jest lista kas.
    private ValueStore source;
    private ArrayList printers;
    private boolean activeOnly;
    final PosSelectPanel owner;

    public PrinterLoader(PosSelectPanel owner, ValueStore source, boolean activeOnly) {
        this.owner = owner;
        this.source = source;
        printers = new ArrayList();
        this.activeOnly = activeOnly;
        loadPrinters();
    }

    // Wczytuje do tablicy obiektów opisujących drukarki.
    private void loadPrinters() {
        RefreshableView it = null;

        try {
            // If the export fails, the error is logged and it stays null, so the loop below does
            // not run and the list stays empty.
            it = source.exportRecords(activeOnly, FiscalDataFormat.values());
        } catch (ShiftException ex) {
            owner.host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }
        FieldAccessor ddr = null;
        try {   // try catch to guarantee proper iterator closing
            try {
                // Reads one record per step; each field is looked up by name on the current
                // record.
                while ((it != null) && (it.next())) {
                    ddr = it.getModel();

                    String name = ddr.getString("name");
                    Value2 id = ddr.getValue("PrinterId");
                    Integer number = ddr.getInteger("Number");
                    String numberStr = "null";

                    // A missing number is stored as the text "null".
                    if (number != null) {
                        numberStr = number.toString();
                    }

                    printers.add(new PrinterEntry(owner, id, name, numberStr));
                }
            } catch (DataException ex) {
                owner.host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            }
        } finally {
            // The finally block closes the export whether the loop finished or failed.
            if (it != null) {
                it.close();
            }
        }
    }

    // Zwraca liczbę drukarek.
    public int getCount() {
        return printers.size();
    }

    // Zwraca obiekt reprezentujący określoną drukarkę.
    public PrinterEntry getItem(int index) {
        return (PrinterEntry) printers.get(index);
    }
}
