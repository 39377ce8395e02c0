/*
 * Forwards a button press to the chooser's confirm method, which marks the choice confirmed and
 * closes its dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CashierChooserConfirmListener implements ActionListener {

  final CashierChooser outer;

  CashierChooserConfirmListener(CashierChooser outer) {
    this.outer = outer;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    outer.confirm();
  }
}
