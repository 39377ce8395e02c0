/*
 * Reloads the rule list with the current filter settings and redraws the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener3 implements ActionListener {
   final RuleListPanel2 owner;

   RefreshListener3(RuleListPanel2 panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      // This installs a new model, so the repaint and revalidate show the new rows.
      this.owner.refreshTable();
      this.owner.ruleTable.repaint();
      this.owner.ruleTable.revalidate();
   }
}
