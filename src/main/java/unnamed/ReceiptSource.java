/*
 * A ReceiptBase that lists its items, reports whether it was modified and builds a FieldAccessor
 * record from a ReceiptRecord.
 */
package unnamed;

import java.util.ArrayList;

public interface ReceiptSource extends ReceiptBase {
    ArrayList getItems();

    FieldAccessor buildRecord(ReceiptRecord header);

    boolean isModified();

}
