/*
 * Runnable that labels the progress callback, sets it to 2 percent and has the main window print
 * the receipt with that callback.
 */
package unnamed;

class ReceiptPrintTask
  implements Runnable
{
  final EventQueueCallback progress;
  final KitchenLine2 receipt;
  final GastroReceiptPanel panel;
  
  ReceiptPrintTask(GastroReceiptPanel panel, EventQueueCallback progress, KitchenLine2 receipt)
  {
    this.panel = panel;
    this.progress = progress;
    this.receipt = receipt;
  }
  
  public void run()
  {
    try
    {
      this.progress.setTitle2(NonFoodMessages.getInstance().getString("TVEGastroMain.Budowanie_paragonu"));
      this.progress.setProgress(ProgressUnit.PERCENT, 2);
      ApplicationContext.getMainWindow().printReceipt(this.receipt, this.progress);
    }
    finally
    {
      // Runs in finally, so the callback is ended whether printing succeeds or throws.
      this.progress.end();
    }
  }
}
