/*
 * On click, shows a fixed error dialog whose title and text come from the message bundle; it
 * changes no state and retries nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportDatabaseErrorAction implements ActionListener {

  ReportDatabaseErrorAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Raport_bledu_zdalnej_bazy_danych"), NonFoodMessages.getInstance().getString("TVEReceipt.Brak_polaczenia_z_baza_na_zapleczu"));
  }
  
}
