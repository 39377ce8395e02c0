/*
 * Worker-thread body that builds a receipt through the main window, passing the listener's
 * selected index as it stands when the task runs.
 */
package unnamed;

class NewReceiptTask implements Runnable
{
  final EventQueueCallback receipt;
  final NewReceiptListener listener;

  NewReceiptTask(NewReceiptListener listener, EventQueueCallback receipt)
  {
    this.listener = listener;
    this.receipt = receipt;
  }

  @Override
  public void run() {
    try {
      // Progress is reported only when a panel was given, starting at 2 percent.
      if (this.receipt != null) {
        this.receipt.setTitle2(GastroMessages.getGastroBundle().getString("TVEGastroMain.Budowanie_paragonu"));
        this.receipt.setProgress(ProgressUnit.PERCENT, 2);
      }

      ApplicationContext.getMainWindow().createReceipt(false, this.receipt, this.listener.selectedIndex);
    } finally {
      if (this.receipt != null)
        this.receipt.end();
    }
  }
}
