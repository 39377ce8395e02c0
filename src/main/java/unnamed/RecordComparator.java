package unnamed;

import java.util.Comparator;

/**
 * Orders documents by sort key first, then by the second integer taken from the document number.
 */
public class RecordComparator implements Comparator {

    final DeliveryVisualEditor table;

    protected RecordComparator(DeliveryVisualEditor table0) {
        table = table0;
    }

    public int compareRecords(DeliveryDocumentData end1, DeliveryDocumentData end2) {
        // Differing sort keys decide the order alone.
        if (end1.getSortKey().compareTo(end2.getSortKey()) != 0) {
            return end1.getSortKey().compareTo(end2.getSortKey());
        }
        try {
            UdrIdFactory currency = UdrIdFactoryProvider.create();
            int[] e1 = currency.getIntArray(end1.getItemId());
            int[] e2 = currency.getIntArray(end2.getItemId());
            // Ties compare element 1 of the parsed number; a parse failure makes the two documents
            // equal (0).
            return e1[1] - e2[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareRecords((DeliveryDocumentData) obj1,
                (DeliveryDocumentData) obj2);
    }

}
