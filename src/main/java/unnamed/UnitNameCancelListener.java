/*
 * Turns a press of the cancel button into a call to the unit editor's setModal, which abandons the
 * edit; a ProcessingException from that call is caught and dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitNameCancelListener implements ActionListener
{
   final UnitNameEditor editor; /* edytor jednostki */
   
   // Konstruktor.
   UnitNameCancelListener( UnitNameEditor editor )
   {
      this.editor = editor;
   }   
   
   // Obsługa zdarzenia naciśnięcia przycisku.
   public void actionPerformed( ActionEvent e )
   {
      try {
         editor.setModal( false );
      }
      catch ( ProcessingException ex ) {
      } 
   }
}
