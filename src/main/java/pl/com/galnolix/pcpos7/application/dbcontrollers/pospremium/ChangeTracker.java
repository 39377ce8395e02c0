/*
 * Reads one batch of changed records from a cursor and remembers where to resume: the newest
 * timestamp taken and the keys already returned at that timestamp. Keys come from keyField, with a
 * composite string for consent texts, and timestamps come from the supplied ValueExtractor. After
 * limit records, reading goes on only while rows share the last timestamp, so a batch ends between
 * timestamp groups. setLastTimestamp seeds the resume point and getLastTimestamp reads it after
 * readChanges.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactoryProvider;

class ChangeTracker {

    final PosPremiumSynchronizer owner;

    private CalendarDate lastTimestamp = DateFactory.fromMillis(0);
    private HashMap seenKeys = new HashMap();
    /**
     * With a limit of zero the first row breaks the loop at once, so nothing is returned and
     * lastTimestamp moves forward one millisecond.
     */
    private int limit = 0;
    private String keyField;
    private ValueExtractor timestampSource;

    public ChangeTracker(PosPremiumSynchronizer owner, int limit, String keyField, ValueExtractor timestampSource) {
        this.owner = owner;
        this.limit = limit;
        this.keyField = keyField;
        this.timestampSource = timestampSource;
    }

    void setLastTimestamp(CalendarDate lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    CalendarDate getLastTimestamp() {
        return lastTimestamp;
    }

    ArrayList readChanges(RefreshableView cursor) throws DataException {
        ArrayList changes = new ArrayList();
        int changeIndex = 0;
        int rowCount = 0;
        CalendarDate lookbackTimestamp = null;
        while (cursor.next()) {
            rowCount++;
            FieldAccessor record = cursor.getModel();

            Value2 keyValue = null;
            // ConsentId, Version and Ordinal are concatenated, e.g. 12, "A", 3 gives "12A3".
            if (keyField.contains("ConsentTextId")) {
                String s1 = record.getInteger("ConsentId").toString();
                String s2 = record.getString("Version");
                String s3 = record.getInteger("Ordinal").toString();
                keyValue = UdrIdFactoryProvider.create().stringId(s1 + s2 + s3);
            } else if (record.getType(keyField) == DataType4.INTEGER) {
                keyValue = UdrIdFactoryProvider.create().intId(record.getInteger(keyField).intValue());
            } else if (record.getType(keyField) == DataType4.BIGDECIMAL) {
                keyValue = UdrIdFactoryProvider.create().intId(record.getBigDecimal(keyField).intValue());
            } else {
                keyValue = record.getValue(keyField);
            }

            CalendarDate recordTimestamp = timestampSource.extractValue(record);
            // po osiągnięciu limitu pobierane są jeszcze rekordy z tym samym znacznikiem czasu
            if (changeIndex >= limit && (lookbackTimestamp == null || recordTimestamp.compareDates(lookbackTimestamp) != 0)) {
                break;
            }
            lookbackTimestamp = recordTimestamp;
            // At the remembered timestamp a key that was already returned is skipped;
            // GastroSetProductId keys bypass this check, because several rows can share one
            // product id.
            if (lastTimestamp.compareDates(recordTimestamp) == 0) {
                if (!this.keyField.equals("GastroSetProductId") && seenKeys.get(keyValue.toString()) != null) {
                    continue;
                }
            } else {
                lastTimestamp = recordTimestamp;
                seenKeys.clear();
            }
            seenKeys.put(keyValue.toString(), keyValue);
            changes.add(record);
            changeIndex++;
        }
        // Rows were read but none were taken, because each key was already returned or the limit
        // was zero, so lastTimestamp steps one millisecond past that group.
        if (changes.size() == 0) {
            if (rowCount != 0) {
                lastTimestamp = DateFactory.fromMillis(lastTimestamp.toJavaDate().getTime() + 1);
            }
            seenKeys.clear();
        }
        return changes;
    }

}
