package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Forwards line changes to the document editor.
 */
public class ItemChangeRelay implements PriceChangeListener {
	/**
	 * Every call is forwarded unchanged to the editor it was built with.
	 */
	final DeliveryDocumentEditor editor;


	/**
	 * Constructs the relay with specified owner.
	 */
	public ItemChangeRelay(DeliveryDocumentEditor editor) {
		this.editor = editor;
	}


	/**
	 * Passes the received line and values through to the editor's stock
	 * adjustment for the line.
	 * 
	 * @param li
	 *            line item
	 */
	@Override
	public void apply(DocumentLine li, INumber percReduction, INumber adjStock) {
		// The percent reduction is passed as the value argument of adjustStockForLine, and the
		// adjusted stock as its third argument.
		editor.adjustStockForLine(li, percReduction, adjStock);
	}
}
