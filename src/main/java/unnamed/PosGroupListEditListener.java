package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler; it opens the editor on the group in the selected row.
 */
class PosGroupListEditListener implements ActionListener 
{
   final PosGroupListEditor editor;
   
   PosGroupListEditListener( PosGroupListEditor editor )
   {
      this.editor = editor;
   }
   
   @Override
   public void actionPerformed( ActionEvent e ) 
   {
      // Without a selected row there is nothing to act on.
      int row = editor.table.getSelectedRow();
      if ( row >= 0 )
         editor.editGroup( row );
   }
}
