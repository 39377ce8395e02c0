/*
 * Queued by the barcode listener to move focus to its panel's boarding pass field.
 */
package unnamed;

final class BarcodeFocusRunnable implements Runnable {

	final AirlineBarcodeListener panel;

	BarcodeFocusRunnable(AirlineBarcodeListener panel) {
		this.panel = panel;
	}

	public void run() {

		panel.panel.boardingPassField.requestFocusInWindow();
	}

}
