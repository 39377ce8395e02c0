/*
 * Handles OK in the colour dialog that the editor's chooseColor builds: it hides that dialog,
 * which the editor holds in colorDialog, and paints the chosen colour onto the background of the
 * button that opened it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

class ColorChooserListener3 implements ActionListener {

   final ShortCutButtonEditor editor;
   final JButton button;
   final JColorChooser chooser;

   ColorChooserListener3(ShortCutButtonEditor editor, JButton button, JColorChooser chooser) {
      this.editor = editor;
      this.button = button;
      this.chooser = chooser;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      editor.colorDialog.setVisible(false);
      button.setBackground(chooser.getColor());
   }
}
