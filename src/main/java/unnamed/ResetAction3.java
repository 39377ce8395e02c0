/*
 * Action handler that resets the owner's supplier selection and filterValue, then reloads the
 * documents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction3 implements ActionListener {
   final DocumentListPanel2 owner;
   ResetAction3(DocumentListPanel2 owner) {
      this.owner=owner;
   }
   public void actionPerformed(ActionEvent e) {
      try {
         owner.supplierSelector.getDataset().transfer((Value2)null,(Value2)null,false);
         owner.filterValue=null;
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      // Runs after the try block, so the list is reloaded even when clearing failed.
      owner.reloadDocuments();
   }
}
