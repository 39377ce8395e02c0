/*
 * Puts a scanned code into the receipt panel's quantity field and fires that field's action,
 * logging any failure instead of throwing it. Whatever the outcome, it then disables the printer
 * host and removes itself from the panel's eventDispatcher.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class BarcodeNotifyRunnable implements Runnable
{
    private String	text	= null;

    final GastroReceiptPanel receiptPanel;
    
BarcodeNotifyRunnable(final GastroReceiptPanel receiptPanel, final String text)
{
    this.receiptPanel = receiptPanel;
    this.text = text;
}

@Override
public void run()
{
    try
    {
        MainApplication.getLogger().log(Level.FINE, "TVEReceipt.notifyBarcode(): " + this.text);
        this.receiptPanel.amountField.getQuantityField().setText(this.text);
        this.receiptPanel.amountField.getQuantityField().postActionEvent();
    }
    catch(Throwable ex)
    {
        MainApplication.getLogger().log(Level.SEVERE, "TVEReceipt.notifyBarcode(), Error: " + ex.getMessage(), ex);
    }
    finally
    {
        MainApplication.getPrinterHost().setEnabled(false);
        // This runs in finally, so the task is removed even when setting the text throws.
        this.receiptPanel.eventDispatcher.removeTask(this);
    }
}
}
