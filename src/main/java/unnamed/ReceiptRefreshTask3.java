/*
 * Runnable that reloads the amount field from the current item's provider and the receipt, then
 * revalidates and repaints the content panel.
 */
package unnamed;

class ReceiptRefreshTask3
	implements Runnable
{
	ReceiptRefreshTask3(GastroReceiptPanel gastroreceiptpanel)
	{
		this.gastroreceiptpanel = gastroreceiptpanel;
	}

	@Override
	public void run()
	{
		try
		{
			gastroreceiptpanel.amountField.reload(gastroreceiptpanel.currentItem.getProvider(), gastroreceiptpanel.receipt);
			gastroreceiptpanel.contentPanel.revalidate();
			gastroreceiptpanel.contentPanel.repaint();
		}
		catch(ReceiptEditingException receiptediting)
		{
			// A failed reload skips the repaint and shows an error dialog carrying the exception.
			gastroreceiptpanel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), receiptediting.getLocalizedMessage(), receiptediting);
		}
	}

	final GastroReceiptPanel gastroreceiptpanel;
}
