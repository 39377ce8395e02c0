package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings the application's main window to the front.
 */
class ShowListener implements ActionListener {

  final GastroMainPanel owner;

  ShowListener(GastroMainPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {

    ApplicationContext.getMainWindow().showWindow();
  }
}
