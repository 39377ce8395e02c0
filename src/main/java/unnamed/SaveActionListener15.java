/*
 * Save button handler: each click runs GastroSetEditor.save, which closes the dialog, logs changes
 * and stores the set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener15 implements ActionListener {

     final GastroSetEditor editor;

     SaveActionListener15(GastroSetEditor editor) {
          super();
          this.editor = editor;
     }

     @Override
     public void actionPerformed(ActionEvent event) {
          editor.save();
     }
}
