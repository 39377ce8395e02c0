/*
 * Worker-thread body that builds a new delivery receipt through the main window and reports
 * progress to an optional panel.
 */
package unnamed;

class DeliveryReceiptTask implements Runnable
{
  final EventQueueCallback receipt;
  final NewDeliveryReceiptListener listener;

  DeliveryReceiptTask(NewDeliveryReceiptListener listener, EventQueueCallback receipt)
  {
    this.listener = listener;
    this.receipt = receipt;
  }

  @Override
  public void run() {
    try {
      // When there is a panel, its title is set and progress starts at 2 percent before building.
      if (this.receipt != null) {
        this.receipt.setTitle2(GastroMessages.getGastroBundle().getString("TVEGastroMain.Budowanie_paragonu"));
        this.receipt.setProgress(ProgressUnit.PERCENT, 2);
      }

      ApplicationContext.getMainWindow().createDeliveryReceipt(false, this.receipt, (String)null);
    } finally {
      if (this.receipt != null)
        this.receipt.end();
    }
  }
}
