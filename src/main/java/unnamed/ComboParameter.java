/*
 * A report parameter that picks one string from a fixed list in a combo box. The items are copied
 * in order, so the indexes used by selectedIndex and setSelectedIndex are positions in the given
 * array.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class ComboParameter extends FormRow {
   
   private JComboBox comboBox = null;
   
   final ReportParametersPanel context;

   public ComboParameter(ReportParametersPanel context_, String name, String label, String[] items) {
      super();

      this.context = context_;
      this.title = label;
      this.label = name;

      DefaultComboBoxModel dataModel = new DefaultComboBoxModel();
      for(int i=0; i<items.length; i++) {
         dataModel.addElement(items[i]);
      }
      
      comboBox = new JComboBox(dataModel);
   }
   
   /**
    * Returns -1 when nothing is selected, as JComboBox does.
    */
   public int selectedIndex() {
      return comboBox.getSelectedIndex();
   }
   
   public void setSelectedIndex(int index) {
      comboBox.setSelectedIndex(index);
   }

   @Override
   public   JPanel getFooterPanel() {
      // Adds the combo box to the panel supplied by FormRow.
      JPanel p = super.getFooterPanel();
      
      p.add(comboBox);
      
      return p;
   }
   
}
