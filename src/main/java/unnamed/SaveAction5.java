/*
 * Forwards a click on the save button to the editor's saveEntry, which writes the edited values
 * and then closes the editor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction5 implements ActionListener {

   final ShortCutButtonEditor editor;

   SaveAction5(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      editor.saveEntry();
   }

}
