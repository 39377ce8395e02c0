/*
 * Cancel-button listener that calls setModal(false) on the printer editor, which calls discard on
 * the printer and closes the dialog; a ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PosPrinterCancelListener implements ActionListener
{
   final PosPrinterEditor editor;

   PosPrinterCancelListener( PosPrinterEditor editor )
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
