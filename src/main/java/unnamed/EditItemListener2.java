/*
 * Opens a printing-dialog editor on the code currently selected in the product panel's code table,
 * shows it as a tab dialog, and revalidates the table afterwards in case the codes changed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditItemListener2 implements ActionListener {
  final ProductEditPanel owner;

  EditItemListener2(ProductEditPanel owner0) {
    owner = owner0;
  }

  public void actionPerformed(ActionEvent e) {
    PrintingDialogEditor dialog;
    try {
      dialog = new PrintingDialogEditor(owner, 
          owner.codeTable.getSelectedRow(), owner.owner);
      owner.owner.showTabDialog (dialog, true);
      // The number of codes may have changed - refresh the table
      owner.codeTable.revalidate();
    } catch (CategoryException e1) {
        // A CategoryException while building the dialog is printed, and both the dialog and the
        // table refresh are skipped.
        e1.printStackTrace();
    }
  }
}
