package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the card dialog in top-up mode; any failure is shown to the user and logged.
 */
class TopUpListener
  implements ActionListener
{
  final GastroMainPanel owner;

  TopUpListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    try {
      this.owner.mainWindow.showTab(ApplicationContext.getInstance().createCardOperationView(this.owner.mainWindow, CardOperation.TOPUP), true);
    }
    catch (Exception ex) {
      this.owner.mainWindow.showError("", ex.toString(), ex);
    }
  }
}
