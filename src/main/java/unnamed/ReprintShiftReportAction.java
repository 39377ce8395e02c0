/*
 * Asks the main window to reprint the shift report on click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class ReprintShiftReportAction implements ActionListener {

  ReprintShiftReportAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      ApplicationContext.getMainWindow().reprintShiftReport();
    } catch (DataException exc) {
      // A DataException is logged as severe with its stack and shown to the user as a fixed
      // message, without the exception's own text.
      this.owner.dialogs.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEReceipt.Nie_udal_sie_ponowny_wydruk_raportu_zmianowego"), exc);
      this.owner.dialogs.showError("", NonFoodMessages.getInstance().getString("TVEReceipt.Nie_udal_sie_ponowny_wydruk_raportu_zmianowego"));
    } 
  }
  
}
