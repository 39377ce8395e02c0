/*
 * Forwards a click on the check-code button to the editor's checkCode, which looks up each
 * comma-separated code.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CodeCheckAction implements ActionListener {

   final ShortCutButtonEditor editor;

   CodeCheckAction(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      editor.checkCode();
   }
}
