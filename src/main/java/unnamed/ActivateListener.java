package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the card activation operation. Any failure is dropped without a message.
 */
class ActivateListener implements ActionListener {

  final GastroMainPanel owner;

  ActivateListener(GastroMainPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    try {
      ApplicationContext.getInstance().execute(owner.mainWindow, CardOperation.ACTIVATE);
    } catch (Exception ex) {
    }

  }
}
