/*
 * Replaces the list panel's document filter ids with a fixed pair of values, then reloads the
 * documents under that filter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetLayoutListener implements ActionListener {
  final DocumentListPanel2 owner;

  ResetLayoutListener(DocumentListPanel2 listPanel) {
    owner = listPanel;
  }

  public void actionPerformed(ActionEvent e) {
    owner.documentFilter.ids = new int[]{33, 37};
    owner.reloadDocuments();
  }
}
