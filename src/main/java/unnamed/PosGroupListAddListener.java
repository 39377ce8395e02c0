/*
 * Button listener that forwards each action to PosGroupListEditor.addGroup, which opens a group
 * editor tab on an entry from the list's adder.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PosGroupListAddListener implements ActionListener 
{
   final PosGroupListEditor editor;
   
   PosGroupListAddListener( PosGroupListEditor editor )
   {
      this.editor = editor;
   }
   
   @Override
   public void actionPerformed( ActionEvent e ) 
   {
      editor.addGroup();
   }
}
