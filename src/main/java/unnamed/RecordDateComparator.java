/*
 * Orders monitoring records by time, comparing the second record's time with the first and so
 * reversing the order compareDates gives; RecordTableModel sorts its rows with it.
 */
package unnamed;

import java.util.Comparator;

class RecordDateComparator implements Comparator {

    final RecordTableModel owner;

    RecordDateComparator(RecordTableModel model) {
        super();

        owner = model;
    }

    public int compareRecords(MonitoringOperation moniteringrecord, MonitoringOperation moniteringrecord1) {
        return moniteringrecord1.getTime().compareDates(moniteringrecord.getTime());
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareRecords((MonitoringOperation) obj, (MonitoringOperation) obj1);
    }
}
