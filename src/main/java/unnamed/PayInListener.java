/*
 * When the document's first payment form is cash, card or credit, this listener looks for a lot
 * whose quantity equals 18. If one is found, it loads the pay-in clearing document for that lot's
 * id and opens it in a tab. Any other payment form, or no matching lot, leaves it doing nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PayInListener implements ActionListener 
{

    final ExternalDocumentEditor owner;    

    PayInListener(ExternalDocumentEditor owner) 
    {
        super();
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        if( owner.getDocument().getFirstPaymentForm().getType() == PaymentFormType.CASH
                || owner.getDocument().getFirstPaymentForm().getType() == PaymentFormType.CARD
                || owner.getDocument().getFirstPaymentForm().getType() == PaymentFormType.CREDIT)
        {
            LotInfo [] lots = owner.getDocument().getLots();

            Value2 lotFoundID = null;

            // The loop stops at the first match, so with several matching lots only the earliest
            // in getLots order is used.
            for(LotInfo lot : lots)
            {
                if(lot.getLotQuantity() == 18)
                {
                    lotFoundID = lot.getLotId();
                    break;
                }
            }

            //pokaż otwarty panel payin
            if(lotFoundID != null) 
            {
                try {
                    // Pobierz dokument
                    ClearingDocument payin;
                    // A load or display failure is printed and shown to the user; no tab opens.
                    payin = MainApplication.getDatabase().getDiscounts().getLineReference(DocumentType7.PAY_IN, lotFoundID);
                    // Przygotuj panel dokumentu wpłaty
                    CashDocumentView panel = new CashDocumentView(owner.session, payin);

                    // The new pay-in view is shown as a tab of the editor's session.
                    owner.session.showTab(panel, true);
                }
                catch(Exception exc){
                    exc.printStackTrace();
                    owner.session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"), exc.getMessage());
                }
            }
        }
    }

}
