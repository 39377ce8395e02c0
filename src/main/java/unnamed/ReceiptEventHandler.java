package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reacts to the quantity of a document item: once when the item is added (it sets the item's
 * starting state, such as its minimum) and each time its quantity is changed.
 * <p>
 * The handlers of the program implement it under several method names; applyQuantity and
 * applyAlternativeQuantity are the ones the document calls, and each other name is reached from
 * them in turn, so that whichever of them a handler implements is the one that runs.
 */
public interface ReceiptEventHandler
{
  /**
   * The item has been added with the given quantity.
   */
  default void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException, DataException, ReceiptException2, ConfigException {
    onItemAdded(item, quantity);
  }

  default void onItemAdded(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException, ReceiptException2, DataException {
    increaseQuantity(item, quantity);
  }

  default void increaseQuantity(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException {
  }

  /**
   * The quantity of the item is to be changed to the given one.
   */
  default void applyAlternativeQuantity(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException {
    updateQuantity(item, quantity);
  }

  default void updateQuantity(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException {
    onQuantityChanged(item, quantity);
  }

  default void onQuantityChanged(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException {
    decreaseQuantity(item, quantity);
  }

  default void decreaseQuantity(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException {
  }
}
