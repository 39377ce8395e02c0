/*
 * Reports the owner's last local database error. It shows a warning with a fixed no-details text
 * when lastException is null, and otherwise an error carrying that exception's message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatabaseErrorListener
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      DatabaseErrorListener(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        // The null check has to come first because the else branch calls getMessage on
        // lastException. Both branches use the same title key.
        if (owner.lastException == null) {
          owner.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Raport_bledu_lokalnej_bazy_danych"), NonFoodMessages.getInstance().getString("TVEReceipt.Brak_szczegolowych_informacji_o_bledzie"));
        } else {
          owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Raport_bledu_lokalnej_bazy_danych"), owner.lastException.getMessage());
        }
      }
    }
