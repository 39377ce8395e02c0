/*
 * Action listener that calls saveComment on the ReturnToSupplierEditor for every action event and
 * ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener
{
   final ReturnToSupplierEditor editor;
   
   ReloadActionListener( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void actionPerformed( ActionEvent evt )
   {
      editor.saveComment();
   }
}
