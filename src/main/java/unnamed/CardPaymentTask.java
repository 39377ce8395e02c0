/*
 * Runs one card payment or refund on a payment terminal and records the outcome in the given
 * TransactionData. The public runTransaction rejects refunds on eService connections, resets
 * cashback, then calls the protected overload. The overload opens a TerminalTransport from the
 * session settings, may ask the customer for a cashback amount, sends one start frame and reads
 * frames until the terminal reports the end. A normal return marks the transaction successful, and
 * a ServiceException7 marks it failed with the exception message. The two methods share the
 * cashback field: the overload fills it and the caller copies it into the transaction.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CardPaymentTask implements TransactionHandler2{
    
    protected final PaymentUi display;
    protected final TerminalConnection2 session;
    /**
     * Set only when the customer enters a cashback amount. It is cleared at the start of each
     * terminal run, so it never carries over to later runs of the same instance.
     */
    protected INumber cashback = null;
    
    CardPaymentTask(PaymentUi display,
            TerminalConnection2 session) {
        this.display = display;
        this.session = session;
    }

    /**
     * On both paths handled here the transaction ends up finished with empty receipt text. Only
     * ServiceException7 is caught, so any other exception propagates to the caller.
     */
    @Override
    public void runTransaction(TransactionData transaction) {
        display.beginOperation();
        display.showMessage("Komunikacja z terminalem...");
        try{
            session.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", transaction.getAmount().toStringFormatted("0.00")));
            display.readInput("");
            // The refund check runs before the terminal is contacted, so an eService refund fails
            // without opening a connection and goes through the catch below like any terminal
            // error.
            if(transaction.getOperation() == CpdOperation.CPD_Refund
                && session.connectionType == ConnectionType.eService){
                throw new ServiceException7("Zwrot na kartę nie jest osługiwany przez terminal eService!");
            }
            cashback = null;
            // Returns only when the terminal reports end code 0. Every rejection or error arrives
            // here as a ServiceException7.
            runTransaction(
                transaction.getAmount(),
                transaction.getTransactionNumber(),
                transaction.getBatchNumber(),
                transaction,
                transaction.getOperation()
            );
            session.logger.log(Level.FINE, String.format("<- Rozpoczęcie transakcji na kwotę %sz\u0142", transaction.getAmount().toStringFormatted("0.00")));
            transaction.setSuccess(true);
            transaction.setFinished(true);
            transaction.setErrorMessage("");
            transaction.setReceiptText("");
            // cashback is non-null only if the customer confirmed a cashback amount during this
            // run.
            if(cashback != null)
                transaction.setCashBackAmount(cashback);
            display.showMessage("Transakcja zaakceptowana.");
            // Pauses so the acceptance message stays on screen before showSuccess replaces it.
            StringUtils.pause(1500);
            display.showSuccess();
        }catch(ServiceException7 e){
            // The rejection is logged as a warning, and its message is passed both to the
            // transaction and to the display.
            session.logger.log(Level.WARNING, "<- " + e.getMessage());
            transaction.setSuccess(false);
            transaction.setFinished(true);
            transaction.setErrorMessage(e.getMessage());
            transaction.setReceiptText("");
            display.showMessage(e.getMessage());
            display.showFailure();
        }
    }
    
    /**
     * Przeprowadza płatność na terminalu; wyjątek oznacza odrzucenie lub błąd transakcji.
     */
    protected void runTransaction(
            INumber amount,
            int extra1,
            int extra2,
            TransactionData transaction,
            CpdOperation operation) throws ServiceException7 {
        // The transport is created before the try, so a failure in its constructor is not wrapped
        // and disconnect is not called for it.
        TerminalTransport transport = new TerminalTransport(
                session.serialPort,
                session.logger,
                session.rs232ConnectString,
                session.timeoutSec,
                session.mode,
                session.terminalAddress,
                session.ethernetIp,
                session.ethernetBroadcast
        );
        try {
            transport.connect();
            //wykonanie płatności (dokonania transakcji w terminalu)
            if(session.autoClose
                    && !transaction.isCashbackDisabled()
                    && display.askContinue("Czy zapłata z wypłatą gotówki (CashBack)?")){
                // Reached only when autoClose is set, the transaction allows cashback and the
                // customer agrees at the prompt. Otherwise cashback stays null from the reset in
                // the caller.
                INumber t = null;
                DialogResponse dres;
                // The dialog reopens for any result other than Ok, Cancel or Yes, and the loop
                // stops on a null response.
                do{
                    dres = display.showDialog(
                            ButtonSet2.OkCancel,
                            "Płatność kartą",
                            "Podaj kwotę wypłaty CashBack",
                            InputType.Amount,
                            7,
                            30,
                            UserRole.CUSTOMER,
                            null
                        );
                    if(dres == null ||
                            dres.getResult() == DialogResult6.Ok ||
                            dres.getResult() == DialogResult6.Cancel ||
                            dres.getResult() == DialogResult6.Yes)break;
                }while(true);
                // Only OK or Yes sets cashback. Cancel or null leaves it unset.
                if(dres != null
                        && (dres.getResult() == DialogResult6.Ok
                        || dres.getResult() == DialogResult6.Yes)){
                   // If converting the entered text throws, the Throwable handler below turns it
                   // into the generic communication error.
                   t = TNumbersFactory.createNumber(dres.getText());
                   cashback = t;
                }
            }
            // t1 carries the payment amount in both frame variants. Only the transaction-type item
            // and the extra cashback item differ.
            TlvItem t1 = TlvItem.bcdAmountWithFlag(
                    (byte) -33,
                    (byte) 2,
                    amount,
                    4,
                    true);
            byte[] frame = null;
            // With cashback the frame holds a transaction-type item, then the amount, then the
            // cashback amount. Without it, the frame holds a different transaction-type item
            // followed by the amount.
            if(cashback != null){
                TlvItem t3 = TlvItem.transactionType(
                    (byte) 0,
                    (byte) 8
                );
                TlvItem t4 = TlvItem.bcdAmountWithFlag(
                    (byte) -33,
                    (byte) 12,
                    cashback,
                    4,
                    true);
                frame = transport.buildFrame(
                    Direction.UP0_toTerminal,
                    TransactionType4.tt_01CardPayment,
                    OperationType5.op_01StartApplication,
                    "",
                    t3, t1, t4);
            }else{
                TlvItem t2 = TlvItem.transactionType(
                    (byte) 0,
                    (byte) 1
                );
                frame = transport.buildFrame(
                    Direction.UP0_toTerminal,
                    TransactionType4.tt_01CardPayment,
                    OperationType5.op_01StartApplication,
                    "",
                    t2, t1);
            }
            transport.send(frame);
            //receiving responses
            while(true){
                byte[] readFrame = transport.receive();
                ReceivedPacket ip = new ReceivedPacket(readFrame);
                if(ip.direction == Direction.UP1_toPC
                   && ip.taskType == TransactionType4.tt_01CardPayment ){
                    switch(ip.operation){
                        case op_52Progress: //operationProgress
                            System.out.println("op_52Progress: " + ip.text);
                            // 9999 is the fallback when the text is not a number. It matches no
                            // case and lies outside 10–19, so the message is empty, and because it
                            // is at least 14 it gets the second hint.
                            int progress = 9999;
                            try{
                                progress = Integer.valueOf(ip.text);
                            }catch(NumberFormatException ignored){
                                //komunikat nie zmieni statusu
                            }
                            String message = "";
                            switch(progress){
                                case 0:
                                    message = "Inicjacja terminala."; break;
                                case 1:
                                    message = "Oczekiwanie na odczyt karty."; break;
                                case 2:
                                    message = "Weryfikacja PIN, podpisu, dowodu, itp..."; break;
                                case 3:
                                    message = "Trwa drukowanie."; break;
                                case 4:
                                    message = "Głosowa autoryzacja transakcji."; break;
                                default:
                                    // Codes 10 to 19 report connection attempts numbered by
                                    // progress - 10. For example, code 12 gives "Druga", while
                                    // code 10 passes 0, which ordinalName answers with its default
                                    // text.
                                    if(progress >= 10 && progress <= 19)
                                        message = "Łączenie. " + ordinalName(progress - 10) + " próba.";
                                    break;
                            }
                            // Codes below 14, which include 0–4 and the first connection attempts,
                            // show the plain CANCEL hint. Codes of 14 and above, and the 9999
                            // fallback, show the second hint.
                            if(progress < 14)
                                display.showMessage(message
                                        + "\n\nJeśli chcesz przerwać - naciśnij CANCEL.");
                            else
                                display.showMessage(message
                                        + "\n\nZnudzony(a)? Naciśnij CANCEL.");
                            break;
                        case op_51EndTransaction://operationEnd
                            // An unparsable end code becomes 9999 and falls to the default case,
                            // giving the message ending in "Kod błędu: 9999".
                            int result = 9999;
                            try{
                                result = Integer.valueOf(ip.text);
                            }catch(NumberFormatException ignored){
                                //komunikat nie zmieni statusu
                            }
                            switch(result){
                                case 0:
                                    // This is the only normal exit from the loop. Every other end
                                    // code throws.
                                    return; //no error: last exit is here
                                case 1:
                                    throw new ServiceException7("Transakcja odrzucona przez host autoryzacyjny.");
                                case 2:
                                    throw new ServiceException7("Transakcja odrzucona. Inna przyczyna.");
                                case 95:
                                    throw new ServiceException7("Docelowa aplikacja nie odpowiada.");
                                case 96:
                                    throw new ServiceException7("Nieznany adresat komunikatu (pole \"identyfikator zadania\").");
                                case 97:
                                    throw new ServiceException7("Terminal nie jest gotowy do rozpoczęcia następnej transakcji – proszę ponowić próbę (sugerowana pauza: 1[s]).");
                                case 98:
                                    throw new ServiceException7("Błąd wewnętrzny terminala.");
                                case 99:
                                    throw new ServiceException7("Niepoprawny komunikat z systemu kasowego.");
                                default:
                                    throw new ServiceException7("Transakcja przerwana. Kod błędu: " + result);
                            }
                    }
                }else{
                    //ignored
                }
            }
        } catch(ServiceException7 e){
            throw e; //wyjątki ServiceException7 przepuszczamy bez zmian
        } catch(Throwable e) {
            // Any other failure, including runtime exceptions and Errors from the transport or
            // display, is logged with its stack trace and rethrown as a ServiceException7 with the
            // cause attached.
            session.logger.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", e);
            throw new ServiceException7("Poważny błąd podczas komunikacji z terminalem.", e);
        } finally {
            // Runs on success, rejection and error alike, including when connect itself failed, so
            // each transport entered into the try is disconnected.
            transport.disconnect();
        }
    }
    
    /**
     * Polska nazwa kolejnej próby połączenia
     */
    protected String ordinalName(int nr){
            // Maps 1–9 to Polish ordinal words. Any other value, including the 0 produced by
            // progress code 10, yields the default phrase.
            switch(nr){
                case 1:
                    return "Pierwsza";
                case 2:
                    return "Druga";
                case 3:
                    return "Trzecia";
                case 4:
                    return "Czwarta";
                case 5:
                    return "Piąta";
                case 6:
                    return "Szósta";
                case 7:
                    return "Siódma";
                case 8:
                    return "Ósma";
                case 9:
                    return "Dziewiąta";
                default:
                    return "To już niestety n-ta";
            }
    }
    
    @Override
    public boolean isAsynchronous() {
        // The task counts as asynchronous exactly when the session is offline.
        return session.isOffline();
    }
}
