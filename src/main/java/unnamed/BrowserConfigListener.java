/*
 * Opens a pair editor dialog for one row of a ButtonTableModel2, prefilled with that row's
 * HierarchyNodeC label, and writes the dialog's value back as the row's new label once
 * showTabDialog returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowserConfigListener implements ActionListener{

    private int index;

  final ButtonTableModel2 owner;
  
  BrowserConfigListener(ButtonTableModel2 buttonRowSource, int rowIndex) {
    this.owner = buttonRowSource;
    this.index = rowIndex;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    WebLinkButtonEditor dialog = new ComponentFactory2().newPairEditor(
             this.owner.owner.host, MessagesBundle2
        .getInstance().getString("TVESpecialButtonEditor.Konfiguracja_przegladarki_WWW"),
        ((HierarchyNodeC)this.owner.rowSource.getRows().get(this.index)).getLabel());
    this.owner.owner.host.showTabDialog(dialog, true);
    ((HierarchyNodeC)this.owner.rowSource.getRows().get(this.index)).setLabel(dialog.getValue());
  }
}
