/*
 * Flips the given check box's selection on each action and then asks panel.frame to relayout, so
 * the layout follows the new state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxToggleListener implements ActionListener {
   public CheckBoxToggleListener(CustomerPanel panel, JCheckBox box) {
       this.panel = panel;
      checkBox = null;
      checkBox = box;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (checkBox.isSelected())
         checkBox.setSelected(false);
      else
         checkBox.setSelected(true);
      panel.frame.relayout();
   }

   private JCheckBox checkBox;
    final CustomerPanel panel;

}
