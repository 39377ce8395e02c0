package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/*----------------------------------------------------------------------------
 * This class provides handling of the currency conversion dialog with the POS customer.
 * The displayed data includes the PLN amount of the transaction
 * and the data of the currency conversion.
 *
 * The data contained in the request from the terminal include:
 * 0xDF02 - PLN transaction amount
 * 0xDF90 - transaction amount in the card currency
 * 0xDF91 - exponent of the card currency amount
 * 0xDF92 - card currency code
 * 0xDF93 - exchange rate: first digit is the number of decimal places, followed by the digits of the rate
 * 0xDF5A, 0xDF5B - items sent back in the reply
 *
 *----------------------------------------------------------------------------
 */
/**
 * <b>CurrencyConversionDialog</b>
 * <p>
 * Asks the customer whether to pay in the card currency and prepares
 * the reply frame for the terminal.
 *
 */
class CurrencyConversionDialog implements Runnable {
    /*=======================================================================*
     *                                 Fields
     *=======================================================================*/
    final CardPaymentTransaction owner;
    private TerminalTransport session;
    private ReceivedPacket response;
    private CancelFlagChecker cancelCheck;
    private byte[] responseBytes;

    /*=======================================================================*
     *                                Methods
     *=======================================================================*/

	/*
	 * Constructor
	 */
    public CurrencyConversionDialog(CardPaymentTransaction owner, TerminalTransport session, ReceivedPacket response, CancelFlagChecker cancelCheck) {
        this.owner = owner;
        responseBytes = null;
        this.session = session;
        this.response = response;
        this.cancelCheck = cancelCheck;       
    }

    @Override
    public void run() {
        INumber amountBase = TNumbersFactory.ZERO;
        INumber amountConverted = TNumbersFactory.ZERO;
        int exponent = 0;
        String currency = "";
        INumber fxRate = TNumbersFactory.ZERO;
        TlvItem valuesItem = null;
        TlvItem confirmationItem = null;
        for (TlvItem item : response.items) {
            switch(item.getTag()) {
                case 0xDF02: // amount in PLN
                    // The PLN amount arrives in grosze as BCD; dividing by 100 gives e.g. "12345"
                    // to 123.45.
                    amountBase = TNumbersFactory.createNumber(item.getBcdString()).divideStd(TNumbersFactory.HUNDRED, 2);
                    break;
                case 0xDF91: // exponent 
                    exponent = item.getBcdInt();
                    break;
                case 0xDF90: // amount in the card currency
                    amountConverted = TNumbersFactory.createNumber(item.getBcdString());
                    break;
                case 0xDF92: // currency code
                    currency = item.getString();
                    break;
                case 0xDF93: // exchange rate, the first digit is the number of decimal places
                    // The first digit gives the decimal places: 41234567 means 4 places over
                    // 1234567, so the rate is 123.4567.
                    String fxString = item.getBcdString();
                    int offset = Integer.parseInt(fxString.substring(0, 1));
                    fxRate = TNumbersFactory.createNumber(fxString.substring(1, fxString.length())).divideStd(TNumbersFactory.createNumber(Math.pow(10, offset)), offset);
                    break;
                case 0xDF5A:   // values needed for the response
                    valuesItem = item;
                    break;
                case 0xDF5B:   // values needed for the response
                    confirmationItem = item;
                    break;
            }
        }
        boolean confirmed = owner.display.confirmAction(
            "Czy płatność w walucie karty?\n" +
            "Kwota transakcji: " + amountBase.toStringFormatted("0.00") + " PLN\n" + 
            "Kurs wymiany: " + fxRate.toString() + "\n" + 
            "Kwota transakcji po przewalutowaniu: " + 
                (amountConverted.divideStd(TNumbersFactory.createNumber(Math.pow(10, exponent)), exponent)).toStringFormatted("0.00") + " " + currency 
            ,
            cancelCheck, PartyRole.CUSTOMER);
        // Skipped if the cashier side already timed out or received op_71, so no late reply frame
        // is published.
        if (!cancelCheck.isCancelled()) { // the operation has not expired in the meantime
            if (confirmed) {
                // Tag DF5D is 2 for acceptance and 1 for refusal, sent back with the DF5A and DF5B
                // items copied from the request.
                TlvItem reply = TlvItem.intItemWithTag((byte) 0xDF, (byte) 0x5D, 2, 1);
                responseBytes = session.buildFrame(Direction.UP0_toTerminal, TransactionType4.tt_01CardPayment, OperationType5.op_71CashierDialogResult,"",
                        valuesItem, confirmationItem, reply);
            } else {
                TlvItem reply = TlvItem.intItemWithTag((byte) 0xDF, (byte) 0x5D, 1, 1);
                responseBytes = session.buildFrame(Direction.UP0_toTerminal, TransactionType4.tt_01CardPayment, OperationType5.op_71CashierDialogResult,"",
                        valuesItem, confirmationItem, reply);
            }
        }
    }
    
    /**
     * Get response bytes for the terminal.
     * @return frame bytes constituting the response to the terminal.
     */
    public byte[] getResponseBytes() {
        return responseBytes;
    }
}
