package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Writes the selected combo box group straight into the printer config. A failed name lookup is
 * only printed.
 */
class GroupSelectionListener implements ItemListener
{
   final PosPrinterEditor editor;

   GroupSelectionListener( PosPrinterEditor editor )
   {
      this.editor = editor;
   }

   @Override
   public void itemStateChanged( ItemEvent e )
   {
      try 
      {
         // The handler fires for both deselection and selection, so setGroupKey also receives the
         // item being deselected.
         String grupa = e.getItem().toString();
         this.editor.printer.setGroupKey( grupa );
      }
      catch ( NameLookupException ex )
      {
         ex.printStackTrace();
      }
   }
}
