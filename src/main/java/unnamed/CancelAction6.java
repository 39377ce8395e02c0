/*
 * Forwards a click on the cancel button to the editor's cancelEdit, which closes the editor after
 * an optional registry update.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction6 implements ActionListener {

   final ShortCutButtonEditor editor;

   CancelAction6(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      editor.cancelEdit();
   }

}
