/*
 * Save-button listener that forwards each action to PosPrinterEditor.save, which validates the
 * number field before saving and closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PosPrinterSaveListener implements ActionListener
{
   final PosPrinterEditor editor;

   PosPrinterSaveListener( PosPrinterEditor editor )
   {
      this.editor = editor;
   }


   @Override
   public void actionPerformed( ActionEvent e ) 
   {
      editor.save();
   }
}
