/*
 * A yes/no report parameter shown as a check box. The label argument is stored as title, and the
 * name is used both as label and as the box's text. getFooterPanel places the box on the panel
 * from FormRow, and isSelected reads its current state.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class CheckBoxParameter extends FormRow {
   
   private JCheckBox checkBox = null;
   
   final ReportParametersPanel context;

   public CheckBoxParameter(ReportParametersPanel context_, String name, String label, boolean selected) {
      super();

      this.context = context_;
      this.title = label;
      this.label = name;

      checkBox = new JCheckBox(name);
      checkBox.setSelected(selected);
   }
   
   /**
    * Starts unselected.
    */
   public CheckBoxParameter(ReportParametersPanel context_, String name, String label) {
      this(context_, name, label, false);
   }
   
   public boolean isSelected() {
      return checkBox.isSelected();
   }

   @Override
   public   JPanel getPanel() {
      // Returns a new, empty right-aligned panel on each call; the check box is placed by
      // getFooterPanel instead.
      return new JPanel(new FlowLayout(FlowLayout.RIGHT));
   }

   @Override
   public   JPanel getFooterPanel() {
      JPanel p = super.getFooterPanel();
      
      p.add(checkBox);
      
      return p;
   }

}
