package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Forwards line changes to the document editor.
 */
public class ItemChangeRelay implements QuantityCallback {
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
	 * Passes the received line and quantities through to the editor's
	 * reservation update for the line.
	 * 
	 * @param li
	 *            line item
	 */
	@Override
	public void apply(LineItem2 li, INumber amount, INumber amountInLots) {
		// The first amount is passed as the new quantity of updateFormulaReservation, and the
		// second as its original quantity.
		editor.updateFormulaReservation(li, amount, amountInLots);
	}
}
