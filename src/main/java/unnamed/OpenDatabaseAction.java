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
    // Any exception from opening the database is ignored, so no message appears.
    try {
      ApplicationContext.getMainWindow().openDatabase();
    } catch(Exception exc) {
    }
  }
  
}
