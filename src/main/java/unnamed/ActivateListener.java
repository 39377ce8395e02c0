package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the card activation operation. Any failure is shown to the user and logged.
 */
class ActivateListener implements ActionListener {

  final GastroMainPanel owner;

  ActivateListener(GastroMainPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    try {
      owner.mainWindow.showTab(ApplicationContext.getInstance().createCardOperationView(owner.mainWindow, CardOperation.ACTIVATE), true);
    } catch (Exception ex) {
      owner.mainWindow.showError("", ex.toString(), ex);
    }

  }
}
