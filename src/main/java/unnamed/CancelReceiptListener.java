/*
 * Handles the cancel key on the receipt view. Unless view.privilegesGranted is set, it needs a
 * privilege check to cancel an open sale, and, in gastronomy or licensed mode, another to cancel a
 * receipt with a kitchen order number. In edit mode, it asks before discarding changes and then
 * closes the editor. Otherwise it clears the view's modal state and may schedule a return to the
 * main screen. Any exception thrown along the way ends the handler with no further action.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

class CancelReceiptListener implements ActionListener {
    
    final GastroReceiptPanel view;
    
    CancelReceiptListener(GastroReceiptPanel view) {
        this.view = view;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        MainApplication.getLogger().log(Level.FINE, NonFoodMessages.getInstance().getString("TVEReceipt.Klawisz_CANCEL"));
        try {
            // Read before any step runs, so the return-to-main decision depends on whether the
            // sale had items when cancel was pressed.
            boolean isReceiptWithPosition = !view.receipt.isSaleEmpty();
            
            if (view.receipt.isSaleOpen()) {
                if (!view.privilegesGranted) {
                    // A refused privilege prompt aborts the whole cancel.
                    if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController2.receiptCancel, NonFoodMessages.getInstance().getString("TVEReceipt.Anulowanie_paragonu"))) {
                        return;
                    }
                }
            }
            
            if (MainApplication.isGastronomyOrLicensed()) {
                // This check runs only when the receipt carries a kitchen order number.
                if (!view.receipt.getKitchenOrderNumber().isEmpty()) {
                    if (!view.privilegesGranted) {
                        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.stornoSentToKitchenItem, NonFoodMessages.getInstance().getString("TVEReceipt.Usuniecie_pozycji_paragonu_po_wyslaniu_na_kuchnie"))) {
                            return;
                        }
                    }
                }
            }
            
            if (view.editMode) {
                // The modified flag is kept by the receipt editor (ReceiptEditor2.isModified).
                if (view.receipt instanceof ReceiptEditor2 && ((ReceiptEditor2) view.receipt).isModified()) {
                    if (view.dialogs.askQuestion(NonFoodMessages.getInstance().getString("TVEReceipt.Pytanie"),
                            NonFoodMessages.getInstance().getString("TVEReceipt.Czy_rezygnujesz_z_wprowadzonych_zmian")) != YesNoOption.YES) {
                        // Declining throws ProcessingException, which the outer catch swallows, so
                        // editing is neither cancelled nor closed.
                        throw new ProcessingException("");
                    }
                }
                view.cancelEditing();
                ApplicationContext.getMainWindow().closeEditor();
                return;
            }
            
            view.setModal(false);
            
            if (!MainApplication.isModuleQEnabled()) {
                // The return to the main screen needs all of these: the Q module is off, the sale
                // had items, and the return-after-cancel setting is on.
                if (isReceiptWithPosition) {
                    if (ApplicationContext.getSettings().isReturnAfterCancel()) {
                        Runnable r = new CancelReceiptFinishTask(this);
                        // Runs inline on the event dispatch thread, or otherwise queues the task
                        // there, because it drives Swing windows.
                        if (EventQueue.isDispatchThread()) {
                            r.run();
                        } else {
                            EventQueue.invokeLater(r);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        
    }
    
}
