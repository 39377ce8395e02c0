package unnamed;

/**
 * Updates the bottom panel; meant to be run later on the event thread.
 */
class BottomPanelUpdateRunnable implements Runnable
{

    final GastroReceiptPanel receiptPanel;

@Override
public void run()
{
    this.receiptPanel.bottomPanel2.update();
}

BottomPanelUpdateRunnable(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}
}
