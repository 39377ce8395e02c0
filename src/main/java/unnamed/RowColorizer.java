/*
 * Colors each table row by comparing the line's quantity with its total. It is red when the
 * quantity is higher and green when it is lower. It is white when they are equal, when the values
 * cannot be read, or when the row is beyond the line count.
 */
package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

class RowColorizer implements CellColorProvider {
	final DeliveryVisualEditor owner;

	RowColorizer(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public Color cellColor(int row, int column) {
		Integer lineIndex = this.owner.getDocument().getLineItems().getRowIndex(row);
		if (this.owner.getDocument().getLineItems().getCount() > lineIndex.intValue()) {
			try {
				INumber quantity = this.owner.getDocument().getLineItems().getQuantity(lineIndex.intValue());
				INumber remaining = this.owner.getDocument().getLineItems().getTotal(lineIndex.intValue());
				// For example, a quantity of 5 against a total of 3 gives the red shade.
				if (quantity.compareTo(remaining) > 0) {
					return new Color(250, 155, 155);
				}

				if (quantity.compareTo(remaining) < 0) {
					return new Color(202, 245, 171);
				}
			} catch (DataException e) {
				e.printStackTrace();
			}
		}

		return Color.white;
	}
}
