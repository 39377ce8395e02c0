/*
 * Starts building a new receipt on a separate named thread, showing an optional progress panel.
 * The task reads selectedIndex when it runs and passes it on to the main window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class NewReceiptListener
  implements ActionListener
{
  /**
   * Read by NewReceiptTask on its own thread; it stays -1 until setSelectedIndex is called.
   */
  int selectedIndex;
  final GastroMainPanel owner;

  NewReceiptListener(GastroMainPanel owner)
  {
    this.owner = owner;
    this.selectedIndex = -1;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The panel is created only when both MainApplication checks are false; otherwise receipt is
    // null and no progress is shown.
    EventQueueCallback receipt = (MainApplication.isGastronomyOrLicensed()) || (MainApplication.isGastronomyOrModuleJ()) ? null :
      ApplicationContext.getMainWindow().createPanel(GastroMessages.getGastroBundle().getString("TVEGastroMain.Tworzenie_paragonu"), 0, true, false, true, true);

    Runnable task = new NewReceiptTask(this, receipt);

    new Thread(task, "TVEGastroMain.createNewReceipt").start();
    // await is called only for a non-null panel and only after the worker starts; a
    // RequestException is printed.
    try
    {
      if (receipt != null)
        receipt.await();
    }
    catch (RequestException ex) {
      ex.printStackTrace();
    }
  }

  public void setSelectedIndex(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
  }
}
