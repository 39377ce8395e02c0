/*
 * Answers no to every yes/no question and discards both displayed and reported messages, so a
 * print can run without user interaction.
 */
package unnamed;

class SilentPrintListener implements ReceiptMarker2 {
	@Override
	public boolean askYesNo(String msg) {
		return false;
	}

	@Override
	public void display(String msg) {
	}

	@Override
	public void report(String msg) {
	}
}
