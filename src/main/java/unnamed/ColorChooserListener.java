/*
 * When its action fires, stores the chooser's current colour in the owner's section and paints the
 * owner's text field background with it, so the choice stays visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorChooserListener implements ActionListener {

   final JColorChooser chooser;
   final ColorPickerAction owner;

   ColorChooserListener(ColorPickerAction owner_, JColorChooser chooser_) {
      
      this.owner = owner_;
      this.chooser = chooser_;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.section.color = chooser.getColor();
      owner.textField.setBackground(owner.section.color);
   }

}
