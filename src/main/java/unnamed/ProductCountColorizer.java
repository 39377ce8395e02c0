package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Colors a count cell light red when the count is below the original and light green when it is
 * above, and white when they are equal.
 */
class ProductCountColorizer implements CellColorProvider {

    final DeliveryCorrectionAcceptancePanel owner;

    ProductCountColorizer(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public Color cellColor(int row, int column) {
        // The grid row is first mapped to an item index, and this can differ from the row number.
        Integer itemIndex = this.owner.orderDataHolder.getItems().getItemIndex(row);
        // Indexes past the item count get white, and a null index would throw on unboxing here.
        if (this.owner.orderDataHolder.getItems().getItemCount() > itemIndex) {
            try {
                INumber originalCount = this.owner.orderDataHolder.getItems().getOriginalProductCount(itemIndex);
                INumber count = this.owner.orderDataHolder.getItems().getProductCount(itemIndex);
                if (originalCount.compareTo(count) > 0) {
                    return new Color(250, 155, 155);
                }

                if (originalCount.compareTo(count) < 0) {
                    return new Color(202, 245, 171);
                }
            } catch (DocumentException exception) {
                exception.printStackTrace();
            }
        }

        return Color.white;
    }
}
