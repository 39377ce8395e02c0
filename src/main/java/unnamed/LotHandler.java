package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reacts to the quantity of a document item: once when the item is added (it sets the item's
 * starting state, such as its minimum) and each time its quantity is changed. The document holds
 * one as its lot handler and each row's editor holds the same one as its listener.
 * <p>
 * The handlers of the program implement it under several method names; applyQuantity and
 * applyAlternativeQuantity are the ones to call, and each other name is reached from them in
 * turn, so that whichever of them a handler implements is the one that runs.
 * Lot quantity changes can fail on data, document, shift, message or product errors.
 */
public interface LotHandler {
   /**
    * The item has been added with the given quantity.
    */
   default void applyQuantity(DocumentItem item, INumber quantity) throws DataException, ProductException, DocumentException, ShiftException, MessageException {
      onValueEntered(item, quantity);
   }

   default void onValueEntered(DocumentItem item, INumber value) throws DataException, ProductException, DocumentException, ShiftException, MessageException {
      onItemAdded(item, value);
   }

   default void onItemAdded(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException, DataException {
      increaseQuantity(item, quantity);
   }

   default void increaseQuantity(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException {
   }

   /**
    * The quantity of the item is to be changed to the given one.
    */
   default void applyAlternativeQuantity(DocumentItem item, INumber quantity) throws DataException, DocumentException {
      onValueEdited(item, quantity);
   }

   default void onValueEdited(DocumentItem item, INumber value) throws DataException, DocumentException {
      updateQuantity(item, value);
   }

   default void updateQuantity(DocumentItem item, INumber quantity) throws DocumentException {
      onQuantityChanged(item, quantity);
   }

   default void onQuantityChanged(DocumentItem item, INumber quantity) throws DocumentException {
      decreaseQuantity(item, quantity);
   }

   default void decreaseQuantity(DocumentItem item, INumber quantity) throws DocumentException {
   }
}
