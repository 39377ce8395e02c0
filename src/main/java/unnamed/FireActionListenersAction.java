/*
 * Acts like a press of the inventory date picker button by calling each of its action listeners
 * directly with a null event, so those listeners must accept a null event.
 */
package unnamed;

import java.awt.event.ActionListener;

class FireActionListenersAction implements CommandHandler
{
   final InventoryDocumentEditor editor;

   FireActionListenersAction(InventoryDocumentEditor editor) {
      this.editor = editor;
   }

   @Override
   public void execute(BaseMainAppFrame inParent) {
      for (ActionListener i: editor.inventoryDate.getPickerButton().getActionListeners()) {
         i.actionPerformed(null);
      }
   }
}
