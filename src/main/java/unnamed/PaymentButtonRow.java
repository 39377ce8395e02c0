/*
 * Builds and drives one row of the payment table. Each row has a button whose icon depends on
 * payment type and currency, a read-only field with the payment value, and a label that for
 * foreign cash shows amount times rate. The constructor wires the button to the given listener or
 * a PaymentButtonListener, may bind a key, and registers the row with the dialog. addPayment
 * accumulates into the payment and redraws the row; updateButtonText puts the receipt total,
 * converted to the row's currency, on foreign cash buttons.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Kontroler dla pojedynczego wiersza z tabeli płatności.
 * Obsługuje zachowanie pojedynczego przycisku, pola tekstowego z sumą oraz etykiety wyszczególniającej przkrocznią.
 */
class PaymentButtonRow {

    KeyboardButton button;
    JTextField amountField;
    JLabel changeLabel;
    SaleItemState payment;
    SaleItemView currency;

    public SaleItemView getCurrency() {
        return currency;
    }
    final PaymentDialog dialog;

    PaymentButtonRow( PaymentDialog dialog,
                String key,
                Key2 keyDef,
                String caption,
                ActionListener actionListener,
                SaleItemState payment,
                SaleItemView currency ) {

        this.dialog = dialog;

        // payment and currency stay null until the widgets are built and are set only near the end
        // of the constructor.
        button = null;
        amountField = null;
        changeLabel = null;
        this.payment = null;
        this.currency = null;

        IconProvider icon;

        // The payment and currency arguments must be non-null; they are read before anything else.
        switch ( payment.getPaymentType().getType() ) {
            case CASH:
                // Codes are matched exactly and case-sensitively; any other cash currency gets the
                // generic cash icon, and payment types not listed get the alternative
                // other-payment icon.
                if ( currency.getCurrencyCode().compareTo("PLN")==0 )
                    icon = IconRegistry.cashPln;
                else if ( currency.getCurrencyCode().compareTo("EUR")==0 )
                    icon = IconRegistry.cashEur;
                else if ( currency.getCurrencyCode().compareTo("USD")==0 )
                    icon = IconRegistry.cashUsd;
                else if ( currency.getCurrencyCode().compareTo("SKK")==0 )
                    icon = IconRegistry.cashSkk;
                else if ( currency.getCurrencyCode().compareTo("CZK")==0 )
                    icon = IconRegistry.cashCzk;
                else
                    icon = IconRegistry.cashOtherPayment;
                break;
            case CHECK:     icon = IconRegistry.chequePayment;      break;
            case CREDIT:    icon = IconRegistry.cardPaymentAlt;     break;
            case CARD:      icon = IconRegistry.cardPayment;        break;
            case MONEY_TRANSFER:  icon = IconRegistry.transferPayment;    break;
            case COUPON:    icon = IconRegistry.voucherPayment;     break;
            case OTHER:     icon = IconRegistry.cashOtherPaymentAlt;    break;

            default:        icon = IconRegistry.cashOtherPaymentAlt; break;
        }

        //-------------- BUTTON --------------
        button = dialog.messenger.createButton( icon,  IconPosition.ICON_ON_TOP );
        button.setText( key );
        // A supplied listener replaces the default one, so the button never gets both.
        if ( actionListener != null )
            button.addActionListener( actionListener );
        else{
            button.addActionListener( new PaymentButtonListener( this ) );
        }

        //-------------- TEXTFIELD --------------
        amountField = new JTextField( 10 );
        amountField.setFont( dialog.comboFont );
        // This text is overwritten below with getValue(), so the currency amount shown here never
        // survives construction.
        amountField.setText( payment.getCurrencyAmount().toStringFormatted("0.00") );
        amountField.setEditable( false );
        amountField.setHorizontalAlignment( SwingConstants.RIGHT );

        //-------------- LABEL --------------
        changeLabel = new JLabel( caption, SwingConstants.RIGHT );
        changeLabel.setFont( dialog.labelFont );

        this.payment = payment;
        this.currency = currency;
        // The field shows the payment value, not the amount in the payment's own currency.
        amountField.setText( this.payment.getValue().toStringFormatted("0.00") );

        // Only cash in a non-default currency gets the conversion caption. 10.00 EUR at rate
        // 4.3215 reads "10.00 EUR x 4.3215 ="; the pattern keeps two to four decimals, so a rate
        // of 4.3 shows as "4.30".
        if ( !this.currency.isDefault() && this.payment.getPaymentType().getType() == PaymentFormType.CASH ) {
            changeLabel.setText(
                this.payment.getCurrencyAmount().toStringFormatted( "0.00" )
                + " " + this.currency.getCurrencyCode()
                + " x " + this.currency.getRate().toStringFormatted( "0.00##" ) + " ="
                );
        }

        // A key is bound only when the dialog has a key handler and a key definition was given;
        // the button shows the definition's label.
        if ( dialog.keyHandler != null && keyDef!=null ) {
            button.bindKeys( keyDef.getKey(),
                             dialog.keyHandler,
                             keyDef.getLabel() );
        }

        // The row registers itself as the constructor's last step, after all its fields are set.
        dialog.paymentButtons.add( this );
    }
    
    /**
     * Adds to the existing amount rather than replacing it, so repeated clicks accumulate.
     */
    void addPayment( INumber amount ){
        // If recalculate throws after setAmount, the amount stays changed, but the error is shown
        // and the field and label are not redrawn.
        try {
            payment.setAmount( payment.getAmount().add( amount ) );
            currency.recalculate();
        } catch ( Exception x ) {
            dialog.messenger.showError(
                    NonFoodMessages.getInstance().getString( "TVEReceiptPayment.Blad" ),
                    x.getMessage() );
            return;
        }

        amountField.setText( payment.getValue().toStringFormatted( "0.00" ) );
        if ( !currency.isDefault() && payment.getPaymentType().getType() == PaymentFormType.CASH ) {
            // The other payment buttons are refreshed before this row's caption is rebuilt.
            dialog.refreshPaymentButtons();
            changeLabel.setText(
                payment.getCurrencyAmount().toStringFormatted( "0.00" )
                + " " + currency.getCurrencyCode()
                + " x " + currency.getRate().toStringFormatted( "0.00##" ) + " =" );
        }
    }
    
    void updateButtonText() {
        // Only foreign cash buttons change; every other button keeps the key text set in the
        // constructor.
        if ( !currency.isDefault() && payment.getPaymentType().getType() == PaymentFormType.CASH ) {
            INumber total = dialog.receipt.getReceiptTotal();
            INumber amt = total;
            // A zero rate yields zero, so the button shows just the currency code. Otherwise, a
            // total of 86.43 at rate 4.3215 gives 20.00 and the text "EUR \n(20.00)".
            if (!currency.getRate().isZero())
                amt = total.divideStd( currency.getRate(), 2 );
            else
                amt = TNumbersFactory.ZERO;
            
            // Only a positive converted total is shown; zero or negative leaves the code alone.
            if ( amt.signum() == 1 ) {
                button.setText( currency.getCurrencyCode() + " \n(" + amt.toStringFormatted( "0.00" ) + ")" );
            } else {
                button.setText( currency.getCurrencyCode() );
            }
        }
    }
}
