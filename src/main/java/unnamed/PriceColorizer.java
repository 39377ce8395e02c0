/*
 * Cell colour for the net price columns, made by comparing each line's original net price with its
 * current retail net price.
 */
package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

class PriceColorizer implements CellColorProvider {

    final DeliveryCorrectionAcceptancePanel owner;

    PriceColorizer(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public Color cellColor(int row, int column) {
        // Rows at or beyond the document's line count stay white.
        if (this.owner.getDocument().getLineItems().getCount() > row) {
            try {
                INumber originalPrice = this.owner.getDocument().getLineItems().getOriginalNetPrice(row);
                INumber price = this.owner.getDocument().getLineItems().getRetailPriceNetto(row);
                // An original price above the current one gives light red, below gives light
                // green, and equal stays white; for example, 10.00 against 8.50 is red.
                if (originalPrice.compareTo(price) > 0) {
                    return new Color(250, 155, 155);
                }

                if (originalPrice.compareTo(price) < 0) {
                    return new Color(202, 245, 171);
                }
            } catch (DataException exception) {
                // A data error is printed, and the cell falls back to white.
                exception.printStackTrace();
            }
        }

        return Color.white;
    }
}
