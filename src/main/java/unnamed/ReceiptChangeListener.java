package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Notified when a line is registered with its quantity (applyQuantity) and when its quantity
 * changes (applyQuantityLocal); quantity handling may also fail on lots, shift or data.
 */
public interface ReceiptChangeListener {
   void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException, ShiftException, ReceiptException2, DataException;

   void applyQuantityLocal(DocumentItem item, INumber quantity) throws DocumentException, DataException, ReceiptException2;
}
