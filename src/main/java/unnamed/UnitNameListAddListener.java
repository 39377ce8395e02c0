/*
 * Forwards a press of the add button to the list editor's addUnit, which checks the editable flag
 * and opens the dialog for a new unit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitNameListAddListener
   implements ActionListener
{
   final UnitNameListEditor editor; /* edytor listy jednostek */
   
   // Konstruktor.
   UnitNameListAddListener( UnitNameListEditor editor )
   {
      this.editor = editor;
   }   
      
   // Obsługa zdarzenia naciśnięcia przycisku.   
   public void actionPerformed( ActionEvent e )
   {
      editor.addUnit();            
   }
}
