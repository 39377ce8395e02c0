package unnamed;

import java.util.Date;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Card payment transaction on the UTA terminal.
 * <p>
 *  Currency-conversion dialogs requested by the terminal are shown on a 
 *  separate thread <b>TPePTransactionDialogTread</b>.
 * @see CardPaymentTask
 * @see TerminalTransport
 * @see CurrencyConversionDialog
 * @see CancelFlagChecker
 */
class CardPaymentTransaction extends CardPaymentTask implements TransactionHandler2 {
    boolean cashierConfirmed;

    CardPaymentTransaction(PaymentUi ui, TerminalConnection2 session) {
        super(ui, session);
    }

    @Override
    protected void runTransaction(INumber amount, int transactionNumber, int id, TransactionData request, CpdOperation type) throws ServiceException7 {
        TerminalTransport session_ = new TerminalTransport(session.serialPort, session.logger, session.rs232ConnectString, session.timeoutSec,
                session.mode, session.terminalAddress, session.ethernetIp, session.ethernetBroadcast);
        try {
            session_.connect();
            // Optional cashback, never for refunds.
            if (session.autoClose && (type != CpdOperation.CPD_Refund && !request.isCashbackDisabled())) {
                if (display.askContinue("Czy zapłata z wypłatą gotówki (CashBack)?")) {
                    DialogResponse response = null;
                    // Repeats the dialog until it returns null or Ok, Cancel or Yes; any other
                    // result asks again.
                    do {
                        response = display.showDialog(ButtonSet2.OkCancel, "Płatność kartą", "Podaj kwotę wypłaty CashBack", InputType.Amount, 7, 30, UserRole.CUSTOMER, null);
                    } while (!(response == null || response.getResult() == DialogResult6.Ok || response.getResult() == DialogResult6.Cancel || response.getResult() == DialogResult6.Yes));
                    if (response != null && (response.getResult() == DialogResult6.Ok || response.getResult() == DialogResult6.Yes))
                        cashback = TNumbersFactory.createNumber(response.getText());
                }
            }
            // TLV items of the payment request.
            TlvItem transactionAmountItem = TlvItem.bcdAmountWithFlag((byte) 0xDF, (byte) 2, amount, 4, true);
            TlvItem transactionNumberItem = TlvItem.textItemWithTag((byte) 0xDF, (byte) 10, String.valueOf(id), Encoding.ASCII);
            TlvItem contactlessItem = TlvItem.intItemWithTag((byte) 0xDF , (byte) 11, session.useContactless ? 1 : 0, 2); 
            // Sale with cashback sends transaction type 8, plain sale type 1 and refund type 3;
            // all three share the amount, number and contactless items.
            byte[] frame = null;
            // Create command to run the appropriate card payment operation
            if (type == CpdOperation.CPD_Sale) {
                    // hard-code two instructions, depending on whether it's cashBack or not
                    if (cashback != null) { // choice of payment option with cashback available and ordered
                        TlvItem transactionTypeItem = TlvItem.transactionType((byte) 0, (byte) 8);
                        TlvItem cashbackItem = TlvItem.bcdAmountWithFlag((byte) 0xDF, (byte) 12, cashback, 4, true);
                        frame = session_.buildFrame(Direction.UP0_toTerminal, TransactionType4.tt_01CardPayment, 
                                        OperationType5.op_01StartApplication, "", 
                                        transactionTypeItem, transactionAmountItem, transactionNumberItem, 
                                        contactlessItem, cashbackItem);
                    } else { // ordinary sale (payment operation without cashback, default)
                        TlvItem transactionTypeItem = TlvItem.transactionType((byte) 0, (byte) 1);
                        frame = session_.buildFrame(Direction.UP0_toTerminal, TransactionType4.tt_01CardPayment, 
                                        OperationType5.op_01StartApplication, "", 
                                        transactionTypeItem, transactionAmountItem, transactionNumberItem, 
                                        contactlessItem);
                    }
            } else {
                    // Types other than sale and refund return without sending anything, which the
                    // caller sees as success.
                    if (type != CpdOperation.CPD_Refund)
                        return;
                    TlvItem transactionTypeItem = TlvItem.transactionType((byte) 0, (byte) 3);
                    frame = session_.buildFrame(Direction.UP0_toTerminal, TransactionType4.tt_01CardPayment, 
                                    OperationType5.op_01StartApplication, "", 
                                    transactionTypeItem, transactionAmountItem, transactionNumberItem,
                                    contactlessItem);
            }
            // Send task to payment terminal
            session_.send(frame);
            // Wait for reply, serve dialogs with terminal - 70/71, if necessary.
            for (;;) {
                byte[] in = session_.receive();
                ReceivedPacket packet = new ReceivedPacket(in);
                if (packet.direction != Direction.UP1_toPC || packet.taskType!= TransactionType4.tt_01CardPayment)
                    continue;   // from a non-terminal or for another operation - ignore 
                switch (packet.operation) {
                    case op_70CashierDialog: 
                        runCashierDialog(session_, packet);
                        break;
                    case op_51EndTransaction:
                        int code = 9999;
                        try {    
                            // A non-numeric end code stays 9999 and is reported through the
                            // default message.
                            code = Integer.valueOf(packet.text);
                        } catch (NumberFormatException e) {}
                        switch (code) {
                            case 0: // successful operation
                                return;
                            case 1: // Transaction rejected. 
                                throw new ServiceException7("Transakcja odrzucona. Przez centrum autoryzacyjne.");
                            case 2: // Transaction refused
                                throw new ServiceException7("Transakcja odrzucona. Inna przyczyna.");
                            case 3: // Transaction refused, otherwise usually due to the lack of cashBack support for a given card.
                                throw new ServiceException7("Transakcja odrzucona prawdopodobnie z powodu braku obsługi sprzedaży z wypłatą gotówki dla danej karty. Spróbuj powtórzyć zapłatę bez wypłaty gotówki.");
                            case 6: // Transaction rejected by the authorization host due to entering an invalid card PIN.
                                throw new ServiceException7("Transakcja odrzucona przez host autoryzacyjny z powodu wpisania niepoprawnego PIN karty.");
                            default: 
                                throw new ServiceException7("Transakcja przerwana. Kod błędu: " + code);
                        }
                    case op_52Progress:
                        int stage = 9999;
                        try {    
                            stage = Integer.valueOf(packet.text);
                        } catch (NumberFormatException e) {}
                        String msg = "";
                        switch (stage) {
                            case 0: msg = "Inicjacja terminala."; break;
                            case 1: msg = "Oczekiwanie na odczyt karty."; break;
                            case 2: msg = "Weryfikacja PIN, podpisu, dowodu, itp..."; break;
                            case 3: msg = "Trwa drukowanie."; break;
                            case 4: msg = "Głosowa autoryzacja transakcji."; break;
                            default:
                                // Stages 10-19 are connection attempts; stage 10 is passed to
                                // ordinalName as 0.
                                if (stage >= 10 && stage <= 19) {
                                    String s = ordinalName(stage - 10);
                                    msg = "Łączenie. " + s + " próba.";
                                }
                                break;
                        }
                        if (stage < 14)
                            display.showMessage(msg + "\n\nJeśli chcesz przerwać - naciśnij CANCEL.");
                        else    
                            display.showMessage(msg + "\n\nZnudzony(a)? Naciśnij CANCEL.");
                        break;
                }
            }
        } catch (ServiceException7 se) {
            // Rethrown unchanged so terminal results keep their message; anything else is wrapped
            // below.
            throw se;
        } catch (Throwable t) {
            session.logger.log(Level.FINE, "<-! Throwable: " + t.toString());
            throw new ServiceException7("Błąd", t);
                        
        } finally {
            // The per-call transport is always disconnected, even after an early return or an
            // exception.
            session_.disconnect();
        }
    }

    /**
     * Handles one terminal dialog request: the customer answers on a separate thread while this
     * thread polls the port every 100 ms.
     */
    private synchronized void runCashierDialog(TerminalTransport session_, ReceivedPacket packet) throws ServiceException7 {
        // Start thread in which we handle a given dialog
        CancelFlagChecker checker = new CancelFlagChecker(this, this);
        CurrencyConversionDialog dialog = new CurrencyConversionDialog(this, session_, packet, checker);
        Thread dialogThread = new Thread(dialog, "TPePTransactionDialogTread");
        dialogThread.start();
        // Cleared after the thread starts; the dialog thread reads this flag through
        // CancelFlagChecker to know whether its answer is still wanted.
        cashierConfirmed = false;
        // Prepare data for monitoring the response time from the POS user and the payment terminal, checking every 100 ms
        Date startTime = DateFactory.now().toJavaDate();
        boolean isTimeout = true;
        // The short read timeout makes each receiveRaw return quickly with an exception, so the
        // loop can check the dialog answer in between.
        session_.setReadTimeout(100);
        do {
            try {
                 byte[] responseFrame = session_.receiveRaw();
                 ReceivedPacket response = new ReceivedPacket(responseFrame);
                 if (response.direction != Direction.UP1_toPC || response.taskType!= TransactionType4.tt_01CardPayment)
                     continue;   // Instruction from an unknown device or for another operation - ignore 
                 switch (response.operation) {
                        case op_71CashierDialogResult:
                            // An op_71 from the terminal ends the dialog; cashierConfirmed tells
                            // the dialog thread to drop its answer.
                            session_.resetTimeout();
                            // response for a given transaction received
                            cashierConfirmed = true;
                            isTimeout = false;
                            break;
                        }
                } catch (ServiceException7 se) {
                    // Occurrence of timeout reading response in processing the frame
                    // Check if the dialog has already collected a response from the user
                    byte[] responseFrame = dialog.getResponseBytes();
                    if (responseFrame != null) {
                        session_.resetTimeout();
                        session_.send(responseFrame);
                        isTimeout = false;
                    } else {
                        long now = DateFactory.now().toJavaDate().getTime();
                        int period = (int) (now - startTime.getTime());
                        // The wait is measured from dialog start against timeoutSec; once exceeded
                        // the last read exception is rethrown and the flag stops the dialog
                        // thread.
                        if (period > session.timeoutSec * 1000/*ms*/) {
                            // Timeout on the part of the payment terminal for a response to the dialog
                            cashierConfirmed = true;
                            isTimeout = false;   // we exit the loop
                            throw se;       // we pass the exception up
                        }
                    }
                } 
        } while (isTimeout);
    }
}
