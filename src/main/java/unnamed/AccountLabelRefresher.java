/*
 * Runs later on the event queue after a shop bank account is chosen, copying the document's bank
 * account into the panel's label with the settings font, then re-laying out and repainting it.
 */
package unnamed;

class AccountLabelRefresher implements Runnable {
    AccountLabelRefresher(ShopAccountChooserListener shopAccountChooserListener) {
        this.owner = shopAccountChooserListener;
    }

    @Override
    public void run() {
        this.owner.owner.bankAccountValueLabel.setText(this.owner.owner.document.getBankAccount());
        this.owner.owner.bankAccountValueLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        this.owner.owner.bankAccountValueLabel.revalidate();
        this.owner.owner.bankAccountValueLabel.repaint();
    }

    final ShopAccountChooserListener owner;
}
