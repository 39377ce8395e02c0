package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Colours a row by comparing the line's quantity with its remaining quantity, as RowColorizer
 * does for the same two count columns.
 */
class RowColorProvider implements CellColorProvider {
   final InternalDeliveryCorrectionView owner;

   RowColorProvider(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public Color cellColor(int row, int column) {
      Integer productIndex = owner.getDocument().getLineItems().getRowIndex(row);

      // Only product indexes below the row count are compared; other rows stay white.
      if (owner.getDocument().getLineItems().getCount() > productIndex.intValue()) {
         try {
            INumber stock = owner.getDocument().getLineItems().getQuantity(productIndex);
            INumber amount = owner.getDocument().getLineItems().getTotal(productIndex);

            // Red when the quantity exceeds the remaining quantity, green when it is below it; equal values
            // and read errors give white.
            if (stock.compareTo(amount) > 0) {
               return new Color(250, 155, 155); // czerwony
            }

            if (stock.compareTo(amount) < 0) {
               return new Color(202, 245, 171); // zielony
            }
         } catch (DataException e) {
            e.printStackTrace();
         }
      }

      return Color.white;
   }
}
