package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the fiscal periodic report from the main window (the FiscalPeriod special button).
 */
class ShowListener implements ActionListener {

  final GastroMainPanel owner;

  ShowListener(GastroMainPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {

    ApplicationContext.getMainWindow().printPeriodicReport();
  }
}
