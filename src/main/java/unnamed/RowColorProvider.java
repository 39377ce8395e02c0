package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Colours a row by comparing stock with the opening amount of its product.
 */
class RowColorProvider implements CellColorProvider {
   final InternalDeliveryCorrectionView owner;

   RowColorProvider(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public Color cellColor(int row, int column) {
      Integer productIndex = owner.documentHolder.getLines().getProduct(row);

      // Only product indexes below the row count are compared; other rows stay white.
      if (owner.documentHolder.getLines().getRowCount() > productIndex.intValue()) {
         try {
            INumber stock = owner.documentHolder.getLines().getStock(productIndex);
            INumber amount = owner.documentHolder.getLines().getOpeningAmount(productIndex);

            // Red when stock exceeds the opening amount, green when it is below it; equal values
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
