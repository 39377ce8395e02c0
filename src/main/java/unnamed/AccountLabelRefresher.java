package unnamed;

/**
 * Shows the document's new account description in the label and refreshes the layout.
 */
class AccountLabelRefresher implements Runnable {
    AccountLabelRefresher(ShopAccountChooserListener shopAccountChooserListener) {
        this.owner = shopAccountChooserListener;
    }

    @Override
    public void run() {
        this.owner.owner.accountLabel.setText(this.owner.owner.document.getBankAccount());
        this.owner.owner.accountLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        this.owner.owner.accountLabel.revalidate();
        this.owner.owner.accountLabel.repaint();
    }

    final ShopAccountChooserListener owner;
}
