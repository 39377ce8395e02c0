/*
 * Runs the owner's editLineComment only when MainApplication reports gastronomy mode or a licence;
 * otherwise the action does nothing. Each accepted press is logged at FINE.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ItemCommentListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    ItemCommentListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        if(MainApplication.isGastronomyOrLicensed()) {
            MainApplication.getLogger().log(Level.FINE, NonFoodMessages.getInstance().getString("TVEReceipt.Klawisz_Komentarz_do_pozycji"));

            try {
                // A ProcessingException is printed and shown in an error dialog with its message,
                // so it does not reach the event dispatch thread.
                this.owner.editLineComment();
            } catch (ProcessingException e) {
                e.printStackTrace();
                this.owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_tworzenia_komentarza_do_pozycji"), e.getMessage(), e);
            }
        }
        
    }
}
