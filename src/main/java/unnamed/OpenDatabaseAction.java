package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDatabaseAction implements ActionListener {

  OpenDatabaseAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // Any exception from opening the database is logged and shown to the user.
    try {
      ApplicationContext.getMainWindow().openDatabase();
    } catch(Exception exc) {
      exc.printStackTrace();
      owner.dialogs.showError("", exc.getMessage(), exc);
    }
  }
  
}
