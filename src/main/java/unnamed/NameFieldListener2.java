/*
 * Document listener for the set's name field: every insert, removal or attribute change makes
 * GastroSetEditor re-check Save, so a blank name disables Save at once.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NameFieldListener2 implements DocumentListener
{

     final GastroSetEditor editor;

     NameFieldListener2(GastroSetEditor editor)
     {
          super();
          this.editor = editor;
     }

     @Override
     public void insertUpdate(DocumentEvent e)
     {
          editor.updateSaveEnabled();
     }

     @Override
     public void removeUpdate(DocumentEvent e)
     {
          editor.updateSaveEnabled();
     }

     @Override
     public void changedUpdate(DocumentEvent e)
     {
          editor.updateSaveEnabled();
     }
}
