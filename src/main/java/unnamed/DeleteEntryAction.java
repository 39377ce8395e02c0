/*
 * Forwards a click on the remove button to the editor's clearEntry, which drops the image and its
 * name and redraws the preview.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteEntryAction implements ActionListener {

   final ShortCutButtonEditor editor;

   DeleteEntryAction(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      editor.clearEntry();
   }
}
