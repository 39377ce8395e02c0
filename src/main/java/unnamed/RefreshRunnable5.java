/*
 * Refreshes the receipt panel's fiscal panel when run, for whoever schedules it.
 */
package unnamed;

class RefreshRunnable5 implements Runnable
{

    final GastroReceiptPanel receiptPanel;

@Override
public void run()
{
    this.receiptPanel.fiscalPanel.refresh();
}

RefreshRunnable5(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}
}
