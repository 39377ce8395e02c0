/*
 * A report parameter with a disabled nine-column text field placed on the FormRow footer panel.
 * Users cannot type into it, and getTextField gives callers the field so they can set its text.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.JTextField;

class TextParameter extends FormRow {
   
   private JTextField textField = null;
   
   final ReportParametersPanel context;

   public TextParameter(ReportParametersPanel context_, String name, String label) {
      super();

      this.context = context_;
      this.title = label;
      this.label = name;

      textField = new JTextField(9);
      textField.setEnabled(false);
   }
   
   @Override
   public   JPanel getFooterPanel() {
      JPanel p = super.getFooterPanel();
      
      p.add(textField);
      
      return p;
   }

   public JTextField getTextField() {
      return textField;
   }
   
}
