/*
 * Puts the panel's pendingMessage, as it was when this task was built, into the search field and
 * fires that field's action.
 */
package unnamed;

class BarcodeTextRunnable implements Runnable
{
    String	text	= null;

	final GastroReceiptPanel receiptPanel;
    
BarcodeTextRunnable(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
    this.text = this.receiptPanel.pendingMessage;
}

@Override
public void run()
{
    this.receiptPanel.amountField.getSearchField().setText(this.text);
    this.receiptPanel.amountField.getSearchField().postActionEvent();
}
}
