/*
 * Action handler that shows an information dialog about a new program version. The message is
 * built from two localized texts and the version string given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateAvailableListener
      implements ActionListener
    {
      private String version = "";
      final GastroReceiptPanel owner;
      
      public UpdateAvailableListener(GastroReceiptPanel owner, String version)
      {
        // A null version would appear as "null" in the message, because plain string concatenation
        // is used.
        this.owner = owner;
        this.version = version;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        String message = "";
        // For version v, the message is the first text, then v, a period, a space and the second
        // text.
        message =  NonFoodMessages.getInstance().getString("TVEReceipt.Jest_dostepna_nowa_wersja_programu") + version + ".";
        message =  message + " "+ NonFoodMessages.getInstance().getString("TMainAppFrame.Uruchom_program_ponownie_wymiana_danych_wstrzymana");
        
        owner.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), message);
      }
    }
