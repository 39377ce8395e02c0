/*
 * Orders delivery document records by sort key first. On a tie, it compares the second element of
 * the integer array that the UdrIdFactory parses from each item id. The raw Comparator method
 * casts both arguments to DeliveryDocumentData and delegates to compareRecords.
 */
package unnamed;

import java.util.Comparator;

public class RecordComparator implements Comparator {

    final DeliveryVisualEditor table;

    protected RecordComparator(DeliveryVisualEditor table0) {
        table = table0;
    }

    public int compareRecords(DeliveryDocumentData end1, DeliveryDocumentData end2) {
        if (end1.getSortKey().compareTo(end2.getSortKey()) != 0) {
            return end1.getSortKey().compareTo(end2.getSortKey());
        }
        try {
            // A fresh factory is created for every tie-break, and any exception from it is printed
            // while the pair is treated as equal (0).
            UdrIdFactory currency = UdrIdFactoryProvider.create();
            int[] e1 = parseNumber(currency, end1);
            int[] e2 = parseNumber(currency, end2);
            // Ties compare element 1 of the parsed number; documents whose number cannot be parsed
            // sort after the others.
            if (e1 == null || e2 == null) {
                return e1 == null ? (e2 == null ? 0 : 1) : -1;
            }
            return Integer.compare(e1[1], e2[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static int[] parseNumber(UdrIdFactory factory, DeliveryDocumentData doc) {
        try {
            int[] parts = factory.getIntArray(doc.getItemId());
            // Arrays shorter than two elements count as unparsable because the caller reads index
            // 1; for example, [7] gives null while [7, 3] is kept.
            return parts != null && parts.length > 1 ? parts : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareRecords((DeliveryDocumentData) obj1,
                (DeliveryDocumentData) obj2);
    }

}
