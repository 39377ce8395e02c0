package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the cancel button press to CashierChooser's cancel path (setModal(false)).
 */
class CashierChooserCancelListener implements ActionListener {

  final CashierChooser outer;

  CashierChooserCancelListener(CashierChooser outer) {
    this.outer = outer;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      outer.setModal(false);
    } catch (ProcessingException ex) {
      ex.printStackTrace();
    }
  }
}
