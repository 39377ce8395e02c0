package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler; it removes the group in the selected row after confirmation.
 */
class PosGroupListDeleteListener implements ActionListener 
{
   final PosGroupListEditor editor;
   
   PosGroupListDeleteListener( PosGroupListEditor editor )
   {
      this.editor = editor;
   }
   
   @Override
   public void actionPerformed( ActionEvent e ) 
   {
      // Without a selected row there is nothing to act on.
      int row = editor.table.getSelectedRow();
      if ( row >= 0 )
         editor.deleteGroup( row );
   }
}
