/*
 * Handles the button on an ImportedRulesPanel by calling setModal(false); a ProcessingException is
 * printed and not rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupConfirmListener
  implements ActionListener {
  
  final ImportedRulesPanel dialog;
  
  PopupConfirmListener(ImportedRulesPanel dialog) {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try {
      dialog.setModal(false);
    }
    catch (ProcessingException ex) {
      ex.printStackTrace();
    }
  }
}
