/*
 * Opens the detail preview for the row selected in the rule table when its button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsListener2 implements ActionListener {
   final RuleListPanel2 owner;

   DetailsListener2(RuleListPanel2 panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.owner.showSelectedDetails();
   }
}
