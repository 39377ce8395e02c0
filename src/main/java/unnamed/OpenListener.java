/*
 * On any action, runs DailyReport2.runFiscalReport with both flags true; neither the event nor the
 * owner is consulted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener implements ActionListener {

  final GastroMainPanel owner;

  OpenListener(GastroMainPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    DailyReport2.runFiscalReport(true, true);
  }
}
