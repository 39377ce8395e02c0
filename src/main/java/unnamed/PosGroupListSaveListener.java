/*
 * Save-button listener that forwards each action to PosGroupListEditor.save, which confirms, saves
 * the list and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PosGroupListSaveListener implements ActionListener 
{
   final PosGroupListEditor editor;

   PosGroupListSaveListener( PosGroupListEditor editor )
   {
      this.editor = editor;
   }

   @Override
   public void actionPerformed( ActionEvent e ) 
   {
      editor.save();
   }
}
