/*
 * Orders DocumentCounter records by ascending printer id and is used to sort the counters after
 * loading; any other element type fails with ClassCastException.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.Comparator;

class PrinterIdComparator implements Comparator {

    final DocumentCounters owner;

    PrinterIdComparator(DocumentCounters owner) {
        this.owner = owner;
    }

    public int compareByPrinterId(DocumentCounter d1, DocumentCounter d2) {
        return new Integer(d1.printerId).compareTo(new Integer(d2.printerId));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByPrinterId((DocumentCounter) o1, (DocumentCounter) o2);
    }
}
