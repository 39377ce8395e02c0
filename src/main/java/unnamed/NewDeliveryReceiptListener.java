/*
 * Starts building a delivery receipt on a new thread named after the operation. A progress panel
 * is shown only when both MainApplication gastronomy checks are false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class NewDeliveryReceiptListener
  implements ActionListener
{
  final GastroMainPanel owner;

  NewDeliveryReceiptListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // A null receipt means no panel: the task then builds without progress, and nothing is
    // awaited.
    EventQueueCallback receipt = (MainApplication.isGastronomyOrLicensed()) || (MainApplication.isGastronomyOrModuleJ()) ? null :
      ApplicationContext.getMainWindow().createPanel(GastroMessages.getGastroBundle().getString("TVEGastroMain.Tworzenie_paragonu"), 0, true, false, true, true);

    new Thread(
      new DeliveryReceiptTask(this, receipt)
      , "TVEGastroMain.createNewDeliveryReceipt").start();
    // Waits on the panel only after the worker thread has started. A RequestException from await
    // is printed and otherwise ignored.
    try
    {
      if (receipt != null)
        receipt.await();
    }
    catch (RequestException ex) {
      ex.printStackTrace();
    }
  }
}
