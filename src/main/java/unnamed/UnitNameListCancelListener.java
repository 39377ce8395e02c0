/*
 * Forwards a press of the cancel button to the list editor's setModal, which may ask for
 * confirmation before discarding list changes; a ProcessingException from it is caught and
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitNameListCancelListener implements ActionListener
{
   final UnitNameListEditor editor; /* edytor listy jednostek */
   
   // Konstruktor.
   UnitNameListCancelListener( UnitNameListEditor editor )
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
