/*
 * Copies the top show-filter checkbox's state to the panel's compact filter and its compact
 * checkbox.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsCheckBoxListener implements ActionListener {
   final DocumentListPanel2 panel;

   SettingsCheckBoxListener(DocumentListPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent evt) {
      boolean selected = this.panel.showFilterTopBox.isSelected();
      // filterCollapsed is set while the update runs, so a call that re-enters during it does
      // nothing. It is cleared once the update is done.
      if(!this.panel.filterCollapsed) {
         this.panel.filterCollapsed = true;
         this.panel.setCompactFilter(selected);
         this.panel.compactShowFilterBox.setSelected(selected);
         this.panel.filterCollapsed = false;
      }

   }
}
