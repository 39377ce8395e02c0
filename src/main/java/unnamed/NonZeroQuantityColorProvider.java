/*
 * Colors table cells by the row item's conversion value: rows whose value rounds to zero get no
 * color, and all others get the owner's formatRowColor(true).
 */
package unnamed;

import java.awt.Color;

class NonZeroQuantityColorProvider implements CellColorProvider {

    final DeliveryDocumentEditor4 owner;

    NonZeroQuantityColorProvider(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public Color cellColor(int row, int column) {
        try {
            // Because the value is rounded to two places, 0.001 counts as zero; a DataException
            // also yields null.
            if (owner.getDocument().getLineItems().getItem(row).getConversion().round(2).isZero()) {
                return null;
            } else {
                return owner.formatRowColor(true);
            }
        } catch (DataException e) {
            e.printStackTrace();
            return null;
        }
    }
}
