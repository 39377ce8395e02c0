/*
 * Applies a selection dialog: copies each item's active flag into its selected state, marks the
 * owner as changed and closes it. A failure is logged as severe and shown to the user with
 * localized messages.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class SelectionApplyListener implements ActionListener {
   final SelectionPanel owner;

   SelectionApplyListener(SelectionPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      try {
         for (TaskItem taskItem : this.owner.items) {
            taskItem.setSelected(taskItem.active);
         }

         // Set before closing, so the copied selection and this flag stay in place even if
         // setModal throws.
         this.owner.changed = true;
         this.owner.setModal(false);
      } catch (ProcessingException e) {
         this.owner.dialogs.getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad_podczas_zatwierdzania_listy_elementow"), e);
         this.owner.dialogs.showError(MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad"), MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad_podczas_zatwierdzania_listy_elementow"), e);
      }

   }
}
