/*
 * Routes a click on the add button to the editor's openImageChooser, which opens the image picker
 * or creates it first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddEntryAction implements ActionListener {

   final ShortCutButtonEditor editor;

   AddEntryAction(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      editor.openImageChooser();
   }
}
