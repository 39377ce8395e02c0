/*
 * Runs after a shop account is chosen: copies the document's bank account into the label, then
 * revalidates and repaints it so new text is laid out and drawn.
 */
package unnamed;

class AccountLabelRefresher2 implements Runnable {
	/**
	 * Wlasciciel.
	 */
	final ShopAccountSelectListener owner;

	AccountLabelRefresher2(final ShopAccountSelectListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.bankAccountValueLabel.setText(owner.owner.document.getBankAccount());
		owner.owner.bankAccountValueLabel.revalidate();
		owner.owner.bankAccountValueLabel.repaint();
	}
}
