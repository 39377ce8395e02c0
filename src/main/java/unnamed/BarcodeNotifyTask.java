/*
 * Runnable that puts a scanned barcode into the owner panel's nipField and fires that field's
 * action, then disables the printer host and removes itself from the owner's worker registry,
 * whether or not the update failed.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class BarcodeNotifyTask
  implements Runnable
{
  final String barcode;
  final NipEditPanel owner;
  
  BarcodeNotifyTask(NipEditPanel owner, String barcode)
  {
    this.owner = owner;
    this.barcode = barcode;
  }
  
  public void run()
  {
    try
    {
      MainApplication.getLogger().log(Level.FINE, "TVEReceiptEditNip.notifyBarcode(): " + this.barcode);
      this.owner.nipField.setText(this.barcode);
      // postActionEvent runs the field's action listeners with the new text, so the barcode is
      // processed at once rather than only shown.
      this.owner.nipField.postActionEvent();
    }
    catch (Throwable ex)
    {
      MainApplication.getLogger().log(Level.SEVERE, "TVEReceiptEditNip.notifyBarcode(), Error: " + ex.getMessage(), ex);
    }
    finally
    {
      // The finally block runs on success and on failure, so the task never stays registered in
      // the worker.
      MainApplication.getPrinterHost().setEnabled(false);
      this.owner.worker.removeTask(this);
    }
  }
}
