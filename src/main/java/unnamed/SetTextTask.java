/*
 * Puts the given text into the owner's barcodeField, then runs the owner's search.
 */
package unnamed;

class SetTextTask implements Runnable
{
	final String text;
	final BarcodeSearchDialog owner;

	SetTextTask(BarcodeSearchDialog owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		owner.barcodeField.setText(text);
		owner.search();
	}
}
