package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that checks and applies a payment form change, then sets the amount and payment term.
 */
class PaymentMethodChangeListener implements ActionListener {
    final ExternalDocumentEditor owner;	

    PaymentMethodChangeListener(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Sprawdź, czy forma płatności faktury może zostać zmieniona
            if (owner.markModified().isFiscal()) {
                if (owner.markModified().getPaymentSettings().getRules().getRuleLevel(
                        owner.paymentMethods[owner.paymentFormCombo.getSelectedIndex()].getId()) != 0) {
                    String aCode = owner.paymentMethods[owner.paymentFormCombo.getSelectedIndex()].getCode();
                    // The codes "Spoof" and empty are let through even when a rule applies.
                    if (!aCode.equals("Spoof") && !aCode.equals("")) {
                        owner.session.showInfo(
                                "Forma płatności nie może zostać zmieniona", // $NON-NLS-1$
                                "Nie można zmienić formy płatności za Fakture VAT na kartę płatniczą."); // $NON-NLS-1$

                        owner.aN();

                        // Returns before the payment term is updated.
                        return;
                    }
                }
            }

            owner.isRetailOrDeliveryType();
        } catch (Exception ex) {
            // An error here is shown and the change is rejected before the validity check and term
            // update.
            ex.printStackTrace();

            owner.session.showInfo("Błąd", ex.getMessage()); // $NON-NLS-1$

            owner.aN();

            return;
        }

        if (!owner.isValid()) {
            return;
        }

        CalendarDate newTerm;
        int value = 0;
        // The term starts at now; it changes only for a money transfer to a document with a receiver.
        newTerm = DateFactory.now();

        // Dla przelewu ustaw termin płatności
        if (owner.getDocument().getCustomer() != null
                && owner.paymentMethods[owner.paymentFormCombo.getSelectedIndex()].getType() == PaymentFormType.MONEY_TRANSFER) {
            value = owner.getDocument().getCustomer().getPaymentTerm();
            // For a money transfer, the receiver's payment days are added to today (setYear adds days).
            newTerm.setYear(value);
        }

        // Ustaw termin płatności
        owner.markModified().setPaymentDays(value);
        owner.paymentDateField.setDateValue(newTerm);       
    }                
}
