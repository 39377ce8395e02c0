package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Colors a count cell light red when the line's quantity is above its remaining quantity and light
 * green when it is below, and white when they are equal (as RowColorizer for the same columns).
 */
class ProductCountColorizer implements CellColorProvider {

    final DeliveryCorrectionAcceptancePanel owner;

    ProductCountColorizer(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public Color cellColor(int row, int column) {
        // The grid row is first mapped to an item index, and this can differ from the row number.
        Integer itemIndex = this.owner.getDocument().getLineItems().getRowIndex(row);
        // Indexes past the item count get white, and a null index would throw on unboxing here.
        if (this.owner.getDocument().getLineItems().getCount() > itemIndex) {
            try {
                INumber originalCount = this.owner.getDocument().getLineItems().getQuantity(itemIndex);
                INumber count = this.owner.getDocument().getLineItems().getTotal(itemIndex);
                if (originalCount.compareTo(count) > 0) {
                    return new Color(250, 155, 155);
                }

                if (originalCount.compareTo(count) < 0) {
                    return new Color(202, 245, 171);
                }
            } catch (DataException exception) {
                exception.printStackTrace();
            }
        }

        return Color.white;
    }
}
