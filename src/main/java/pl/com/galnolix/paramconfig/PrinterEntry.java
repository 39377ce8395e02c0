/*
 * Holds one register row as read by PrinterLoader. Its toString gives the combo label, so ID 7
 * named "Kasa 1" shows as "ID[7]: Kasa 1".
 */
package pl.com.galnolix.paramconfig;

import unnamed.Value2;
import unnamed.DataException;

class PrinterEntry {

    public Value2 printerId;
    public String name;
    public String number;
    final PosSelectPanel owner;

    public PrinterEntry(PosSelectPanel owner, Value2 printerId, String name, String number) throws DataException {
        this.owner = owner;
        this.printerId = printerId;
        this.name = name;
        this.number = number;
    }

    @Override
    public String toString() {
        return String.format("ID[%s]: %s", printerId, name);
    }
}
