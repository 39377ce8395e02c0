/*
 * Colours delivery table rows: the view row is mapped to an item index, an item whose quantity
 * rounds to zero at two decimals gets null, and every other row, including indexes at or beyond
 * the item count, takes the owner's formatRowColor(true). A DataException is printed and also
 * gives null.
 */
package unnamed;

import java.awt.Color;

class ZeroQuantityRowColorizer implements CellColorProvider {
    final ExternalDeliveryEditor owner;

    ZeroQuantityRowColorizer(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public Color cellColor(int row, int column) {
        try {
            Integer irow = owner.getDocument().getLineItems().getRowIndex(row);
            if (owner.getDocument().getLineItems().getCount() > irow.intValue() && (owner.getDocument()
                    .getLineItems().getItem(irow)).getQuantity().round(2)
                    .isZero()) {
                return null;
            }
            return owner.formatRowColor(true);
        } catch (DataException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
