package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the group table opens the editor on that group.
 */
class PosGroupTableMouseListener extends MouseAdapter 
{
   final PosGroupListEditor editor;
   
   PosGroupTableMouseListener( PosGroupListEditor editor )
   {
      this.editor = editor;
   }
   
   @Override
   public void mouseClicked( MouseEvent e ) 
   {
      if ( e.getClickCount() < 2 )
         return;
      int row = editor.table.rowAtPoint( e.getPoint() );
      if ( row >= 0 )
         editor.editGroup( row );
   }
}
