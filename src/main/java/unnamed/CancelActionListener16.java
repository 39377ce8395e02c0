/*
 * Cancel button handler that calls setModal on the set editor, which marks it unsaved and closes
 * its dialog; any ProcessingException is caught and dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener16 implements ActionListener {

     final GastroSetEditor editor;

     CancelActionListener16(GastroSetEditor editor) {
          super();
          this.editor = editor;
     }

     @Override
     public void actionPerformed(ActionEvent event) {
          try {
               editor.setModal(true);
          } catch (ProcessingException exc) {
          }
     }
}
