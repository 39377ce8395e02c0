/*
 * Forwards a press of the save button to the unit editor's save, which stores the unit and closes
 * its dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitNameSaveListener
   implements ActionListener
{
   final UnitNameEditor editor; /* edytor jednostki */
   
   // Konstruktor.
   UnitNameSaveListener( UnitNameEditor editor )
   {
      this.editor = editor;
   }
   
   // Obsługa zdarzenia naciśnięcia przycisku.
   public void actionPerformed( ActionEvent e )
   {
      editor.save();
   }
}
