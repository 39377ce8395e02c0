/*
 * Saves the document, but first asks for authorization of the payByPaymentFormInvoice privilege
 * when the selected payment method is read-only. If that is refused, it returns without saving. A
 * DataException or DbException from saving is printed and shown as an error.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SavePaymentFormAction implements CommandHandler {
    final ExternalDocumentEditor owner;	

    SavePaymentFormAction(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        // Sprawdź czy nie wymagane dodatkowe uprawnienie (PayByPaymentFormInvoice)
        if (owner.paymentMethods[owner.paymentFormCombo.getSelectedIndex()].isReadOnly()
                && !MainApplication.getSessionHolder().authorize(
                PrivilegeController.payByPaymentFormInvoice, "", // $NON-NLS-1$
                new AuthorizationRequest(
                "Przypisanie formy płatności wymaga autoryzacji", // $NON-NLS-1$
                PrivilegeController.payByPaymentFormInvoice,
                owner.session))) {
            // Because of the short-circuit, authorize is called only for read-only methods; other
            // methods go straight to saving.
            return;
        }

        // Zapisz dokument
        try {
            owner.saveDocument();
        } catch (DataException | DbException ex) {
            ex.printStackTrace();
            owner.session.showError(DeliveryMessages.getInstance().getString("TVEInternalIssue.Blad_zapisu_dokumentu"),
                    DeliveryMessages.getInstance().getString("TVEInternalIssue.Blad_zapisu_dokumentu"), ex);
        }
    }                 
}
