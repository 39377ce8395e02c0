/*
 * Cancel-button listener that calls setModal(false) on the list editor, which may ask before
 * dropping unsaved changes and then closes; a ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PosGroupListCancelListener implements ActionListener 
{
   final PosGroupListEditor editor;

   PosGroupListCancelListener( PosGroupListEditor editor )
   {
      this.editor = editor;
   }
   
   @Override
   public void actionPerformed( ActionEvent e ) 
   {
      try 
      {
         editor.setModal( false );
      }
      catch ( ProcessingException ex ) 
      {
         ;
      }
   }
}
