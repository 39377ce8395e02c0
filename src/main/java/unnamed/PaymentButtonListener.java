/*
 * Handles a click on a payment button. It reads the keypad amount, rejects anything above
 * NumberLimits.maxTotal, and asks for confirmation when the amount is negative or above the
 * configured confirmation limit. On yes it adds the amount to the row's payment. In every case
 * except the rejection it resets the keypad, refreshes totals and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentButtonListener implements ActionListener {

    final PaymentButtonRow row;

    PaymentButtonListener(PaymentButtonRow row) {
        this.row = row;
    }

    /**
     * Obsługa naciśnięcia przycisku płatności.
     */
    @Override
    public void actionPerformed( ActionEvent event ) {
        int decPlaces = 2;

        // Rounded to two places for the range check and the payment. The confirmation check below
        // reads the keypad again, unrounded.
        INumber amount = row.dialog.numericKeypad.getNumber().round(decPlaces);

        if ( amount.compareTo( NumberLimits.maxTotal ) > 0 ) {
            // On this path the keypad keeps its value and the dialog stays open.
            row.dialog.messenger.showError(
                    "Zbyt duża wartość",
                    "Wprowadzona wartość jest spoza zakresu. " +
                    "Maksymalna dozwolona wartość to: " +
                    NumberLimits.maxTotal.toStringFormatted("0.00"));
        } else {
            YesNoOption response = null;

            INumber LIMIT = TNumbersFactory.createNumber(
                    ApplicationContext.getSettings().getPaymentConfirmationLimit());

            INumber value = row.dialog.numericKeypad.getNumber();

            // permit top-up always, if value is smaller than limit
            if ((value.compareTo(LIMIT) <= 0) && !(value.isNegative())) {
                response = YesNoOption.YES;
            } else {
                response = ApplicationContext.getMainWindow()
                        .askQuestion(NonFoodMessages.getInstance().getString("TVEPosDocPayment.UWAGA"),
                        NonFoodMessages.getInstance().getString("TVEPosDocPayment.Bardzo_duza_kwota_transakcji"));
            }

            if ( response == YesNoOption.YES ) {
                // A keypad showing exactly "0.00" means pay the rest in this row's currency. For
                // example, a receipt total of 100.00 at rate 4.00 with 5.00 already in this row
                // gives 25.00 + 5.00 = 30.00.
                if ( row.dialog.numericKeypad.getText().compareTo( "0.00" )==0 ){
                    amount = row.dialog.receipt.getReceiptTotal().divideStd( row.currency.getRate(), 2 ).add( row.payment.getCurrencyAmount() );
                }
                row.addPayment( amount );
            }
            
            // The keypad is reset, totals refreshed and the window laid out again even when the
            // answer was no; the document is saved by Zapisz (confirmPayment).
            row.dialog.numericKeypad.setNumber( TNumbersFactory.createNumber( 0 ) );

            row.dialog.refreshTotals();

            row.dialog.closeDialog();
        }
    }
}
