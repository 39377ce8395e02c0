/*
 * Button handler that builds a printing-dialog editor for the product edit panel, shows it through
 * the panel owner's showTabDialog, and then revalidates the code table because the number of codes
 * may have changed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddItemListener4 implements ActionListener {
  final ProductEditPanel owner;

  AddItemListener4(ProductEditPanel owner0) {
    owner = owner0;
  }

  public void actionPerformed(ActionEvent e) {
    PrintingDialogEditor dialog;
    try {
      dialog = new PrintingDialogEditor(owner, owner.owner);
      owner.owner.showTabDialog (dialog, true);
      // The number of codes may have changed - refresh the table   
      owner.codeTable.revalidate();
    } catch (BarcodeFormatException e1) {
      // If building the dialog throws a BarcodeFormatException, the trace is printed and both the
      // dialog and the table refresh are skipped.
      e1.printStackTrace();
    }    
  }
}
