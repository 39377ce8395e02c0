/*
 * Forwards a press of the save button to the list editor's save, which asks for confirmation,
 * flushes queued monitoring events and stores the list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitNameListSaveListener
   implements ActionListener
{
   final UnitNameListEditor editor; /* edytor listy jednostek */
   
   // Konstruktor.
   UnitNameListSaveListener( UnitNameListEditor editor )
   {
      this.editor = editor;
   }   

   // Obsługa zdarzenia naciśnięcia przycisku.   
   public void actionPerformed( ActionEvent e )
   {
      editor.save();            
   }
}
