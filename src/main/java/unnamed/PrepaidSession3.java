/*
 * Drives one prepaid voucher sale through a fixed sequence of states, holding a single
 * PrepaidPosition and calling the client of the shared service context. addNextPrepaid verifies
 * the scanned code and preauthorizes it, moving ss_1Initialized to ss_2Active. acceptSession
 * authorizes payment, decrypts the telecode and acknowledges it, moving to ss_3Accepted, and
 * printPrepaids then prints an original and a copy. A server failure during acceptance sets
 * ss_4Cancelled, while removePrepaid and cancelSession close the server session and return to
 * ss_1Initialized.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Sesja prepaid.
 */
class PrepaidSession3 implements PrepaidSession {

    private final PepVoucherService context;    
    private final PrepaidPosition position;
    /**
     * isPrepaidAllowed, acceptSession, getPositions and printPrepaids read this to decide whether
     * to act.
     */
    private SessionState state = SessionState.ss_1Initialized;
    
    /**
     * Tworzy sesję prepaid.
     * 
     * @param context usługa obsługująca terminal PeP
     */    
    PrepaidSession3(PepVoucherService context){
        this.context = context;
        // The one position is reused for the session's whole life; resetSession clears it in place
        // instead of replacing it.
        this.position = new PrepaidPosition();
    }
   
    /**
     * Zwraca terminal PeP.
     * 
     * @return usluga obsluguzq terminal PeP
     */    
    @Override
    public TerminalDevice getProduct() {
        return this.context;
    }
    
    /**
     * Zwraca <code>true</code>, gdy do sesji można dodać kolejną pozycję prepaid.
     * 
     * @return <code>true</code>, jeśli do sesji można jeszcze dodać pozycję prepaid
     */
    @Override
    public boolean isPrepaidAllowed() {
        context.logger.log(Level.FINE, "-> isPrepaidAllowed()");
        try{
            // Only a fresh session reports true. addNextPrepaid does not check the state itself.
            switch (state) {
                case ss_1Initialized: return true;
                default: return false;
            }
        }finally {
            context.logger.log(Level.FINE, "<- isPrepaidAllowed()");
        }
    }
    
    /**
     * Zaczytuje kod doładowania.
     * 
     * @param prepaidProduct pozycja paragonu z kodem doładowania
     * @param display okienko dialogowe
     */    
    @Override
    public PrepaidDetail[] addNextPrepaid(DialogView display, PrepaidProduct prepaidProduct){
        context.logger.log(Level.FINE, "-> addNextPrepaid()");
        try {
            // Okienko w trybie "czekaj"
            display.setBusy(true);
            display.setInputMode(false);
            display.clear();
            display.showMessage("Czekaj...");
            verifyAndPreauthorize(display, prepaidProduct);            
            display.setBusy(false);
            // On success the single position is both shown in the dialog and returned as a
            // one-element array.
            display.showResult(new PrepaidDetail[]{
               position
            });
            return new PrepaidDetail[]{position};
        } catch (Throwable e){
            context.logger.log(Level.SEVERE, e.getMessage(), e);
            showError(display, new DeviceException2(e.getMessage(), e));
            return null;
        } finally {
            context.logger.log(Level.FINE, "<- addNextPrepaid()");
        }
    }

    /**
     * Weryfikuje kod doładowania i uzyskuje parametry preautoryzacji.
     * 
     * @param display okienko dialogowe z informacjami dla operatora
     * @param prepaidProduct pozycja paragonu z kodem doładowania
     * 
     * @throws ServiceException4 jeśli coś poszło nie tak
     */
    private void verifyAndPreauthorize(DialogView display, PrepaidProduct prepaidProduct) throws ServiceException4, ServerRejectedException {
        
        PrepaidPosition pos = position;
        pos.name = new String(prepaidProduct.getCode());
        pos.value = new String(prepaidProduct.getName());
        pos.saleDate = prepaidProduct.getValue(); 
        // The context's name is stored in posVersion, which the position reports as its terminal
        // id.
        pos.posVersion = context.getName(); 
               
        // Weryfikacja kodu do ładowania.
        display.showMessage("Weryfikacja kodu doładowania. Czekaj...");
        // Verification sends the terminal id, the context status code as POS number (3 becomes
        // "3") and the status text as cashier login, with the scanned code as barcode. The
        // returned session key is used by every later server call.
        pos.productEntries = context.client.getProductEntries(context.posId,
                String.valueOf(context.statusCode), context.statusText, prepaidProduct.getCode());
        
        // Preautoryzacja
        display.showMessage("Kod zweryfikoany. Preautoryzacja. Czekaj...");
        // Preauthorization uses the session key from verification and yields the name and amount
        // the position then reports.
        position.preparedAuthorization = context.client.prepareAuthorization(pos.productEntries.sessionKey);        
        
        // The state advances only after both calls return. A failure in either call leaves
        // ss_1Initialized, though productEntries may already be set, and resetSession relies on
        // that field to close the server session.
        state = SessionState.ss_2Active;
    }
              
    /**
     * Wykonuje autoryzację pozycji prepaid w sesji.
     * 
     * @param sink komunikaty dla użytkownika (okno dialogowe bez przycisków)
     * @param sessionNumber numer sesji przekazywany jako numer paragonu
     * @param paymentTypes rodzaje płatności
     * 
     * @throws DeviceException2 jeśli coś poszło nie tak
     */    
    @Override
    public void acceptSession(MessageSink sink, int sessionNumber, TenderType2[] paymentTypes) throws DeviceException2 {

        context.logger.log(Level.FINE, "-> acceptSession()");
        try{
        
            // This exception is not one of the types caught below, so rejecting a call in the
            // wrong state leaves the state unchanged.
            if (state != SessionState.ss_2Active) {
                throw new DeviceException2("Operacja niedozwolona - brak pozycji prepaid");
            }
            
           // Ekran oczekiwania
            sink.display("\"eVoucher PeP\" - akceptacja...");
        
            // CASH is the default. One card or credit tender anywhere in the array makes the
            // payment CARD: cash plus sp_Credit gives CARD, and an empty array stays CASH.
            PaymentType2 paymentType = PaymentType2.CASH;
            
            // Płatność kartą lub kredytem oznacza płatność typu CARD
            for (TenderType2 tenderType : paymentTypes) {
                if (tenderType == TenderType2.sp_Card || tenderType == TenderType2.sp_Credit) {
                    paymentType = PaymentType2.CARD;
                    break;
                }
            }

            // The session number is sent as the receipt text, and the current time is sent as the
            // sale date.
            PrepaidAuthorization prepaidAutorization = context.client.authorizePrepaid(
                    position.productEntries.sessionKey, paymentType,
                    DateFactory.now(), String.valueOf(sessionNumber));
            
            position.authorization = prepaidAutorization;
            position.sessionNumber = sessionNumber;
            // The state becomes ss_3Accepted as soon as the server authorizes, before decryption,
            // so a decryption failure still leaves an accepted, printable sale.
            state = SessionState.ss_3Accepted;
            // An acknowledgement is sent only when decryption succeeded. After a failed decryption
            // the sale stays unacknowledged, and the placeholder telecode is what gets printed.
            boolean requiresAck = false;
            try {
                // Pobranie telekodu.
                position.telecode = context.nativeLib.decryptPrepaid(StringUtils.toBytes(prepaidAutorization.encryptedTelecode));
                requiresAck = true;
            } catch (pl.dorlavio.evoucher.a e){
                context.logger.log(Level.SEVERE, "Nie udało się zdeszyfrować telekodu! " +
                        "Zaszyfrowany telekod: " + prepaidAutorization.encryptedTelecode);
                sink.report(
                        "Nie udało się zdeszyfrować telekodu!\n" +
                        "Transakcja została zaksięgowana na serwerze Polskich ePłatności.\n" +
                        "Zgłoś problem do serwisu.\nZaszyfrowany telekod: " + prepaidAutorization.encryptedTelecode);
                position.telecode = "Błąd! Zgłoś serwisowi!";
            }
            if (requiresAck){
                try {
                    // Potwierdzenie wykonania usługi.
                    context.client.acknowledgePrepaid(position.productEntries.sessionKey);
                 } catch (Exception e){
                    context.logger.log(Level.SEVERE, e.getMessage(), e);
                 }
            }
            logTransaction();
                         
        } catch (ServiceException4 gx){
            // Either server exception here sets ss_4Cancelled and is rethrown as DeviceException2
            // with its own message, keeping the cause.
            state = SessionState.ss_4Cancelled;
            context.logger.log(Level.SEVERE, gx.getMessage(), gx);
            throw new DeviceException2("Błąd komunikacji z serwerem PeP", gx);
        } catch (ServerRejectedException gy){
            state = SessionState.ss_4Cancelled;
            context.logger.log(Level.SEVERE, gy.getMessage(), gy); 
            throw new DeviceException2("Serwer PeP odrzucił transakcję", gy);
        } finally {
            context.logger.log(Level.FINE, "<- acceptSession()");
        }        
    }

    /**
     * Writes one fixed-width table row per accepted sale to the INFO log. The header is written
     * once per service context, guarded by its shared ready flag.
     */
    private void logTransaction() {
    
        if (!context.ready){
            context.ready = true;
                context.logger.log(Level.INFO, " ------------------------------------------------------------------------------------------------------ ");
                context.logger.log(Level.INFO, "|Nr sesji.|Nazwa               |Wartosc|  Nr tr.| Nr par.|Nr ser.     |Telekod                         |"); 
                context.logger.log(Level.INFO, "|---------|--------------------|-------|--------|--------|------------|--------------------------------|");    
        }
         
        PrepaidPosition pos = position;
    
        StringBuilder maskedTelecode = new StringBuilder(pos.authorization.encryptedTelecode);
        // The first 16 characters of the encrypted telecode are masked. A shorter value is
        // replaced entirely by the 16 asterisks, because StringBuilder.replace clamps the end
        // index to the length.
        maskedTelecode.replace(0, 16, "****************");
        
        // The session key is fitted to 8 characters inside a 9-wide column and the name to 20. The
        // amount uses two decimals, so 20 is printed as 20.00.
        String s = String.format(
                "|%9s|%-20s|%7s|%8d|%8d|%-12s|%-32s|",
                StringUtils.fit(pos.productEntries.sessionKey, 8),
                StringUtils.fit(pos.preparedAuthorization.authName, 20),
                pos.preparedAuthorization.amount.toStringFormatted("0.00"),
                pos.authorization.transactionNumber,
                pos.sessionNumber,
                pos.authorization.productName,
                maskedTelecode.toString());
        s = StringUtils.convert(s, Encoding.UTF8, Encoding.ASCII);
        context.logger.log(Level.INFO, s);
    }  

    /**
     * Zwraca pozycję prepaid w sesji.
     */    
    @Override
    public PaymentItem[] getPositions(){
        context.logger.log(Level.FINE, "-> getPositions()");
        try{
            // The position counts as an item from preauthorization until reset. Before
            // verification or after cancellation an empty array is returned.
            if (state == SessionState.ss_2Active || state == SessionState.ss_3Accepted){
                return new PaymentItem[]{position};    
            } else {
                return new PaymentItem[0];
            }
        } finally {
            context.logger.log(Level.FINE, "<- getPositions()");
        }
    }
           
    /**
     * Zwraca bierzący stan sesji.
     * 
     * @return bierzący stan sesji
     */    
    @Override
    public SessionState getState(){
        context.logger.log(Level.FINE, "-> getState()");
        try{    
            return state;
        } finally {
            context.logger.log(Level.FINE, "<- getState()");
        }
    }
    
    /**
     * Typ sesji.
     * 
     * @return <code>st_Prepaid</code>
     */    
    @Override
    public SessionType getType(){
        context.logger.log(Level.FINE, "-> getType()");
        try{    
            return SessionType.st_Prepaid;
        } finally {
            context.logger.log(Level.FINE, "<- getType()");
        }
    }
    
    /**
     * Drukuje pokwitowanie doładowania.
     */
    @Override
    public void printPrepaids(MessageSink sink) throws DeviceException2 {
        
        context.logger.log(Level.FINE, "-> printPrepaids()");
        try{
            // Printing needs an authorized sale; in any other state nothing is printed.
            if (state != SessionState.ss_3Accepted) throw new DeviceException2("Operacja niedozwolona");
        
            // Ekran oczekiwania
            sink.display("\"eVoucher PeP\" - drukowanie pokwitowań...");
            
            // wydruk oryginału pokwitowania
            
            TelekodPrintout prepaidReceipt = new PrepaidReceipt2(position, context, false);
            try {
                // The original carries the real telecode. If the operator stops retrying, the
                // telecode is logged and shown so it can be copied by hand.
                printWithRetry(prepaidReceipt, sink, false);
            } catch (ProcessException e) {
                context.logger.log(Level.SEVERE, "Błąd przy próbie wydruku oryginału  pokwitowania. TELEKOD: " + prepaidReceipt.getTelecode(), e);
                sink.report("Uwaga!!! Nie udało się wydrukować TELEKODU!\n\n" +
                        "Odpisz TELEKOD: " + prepaidReceipt.getTelecode());
            }
            
            // Oderwanie wydruku dla klienta
            sink.report("\"eVoucher PeP\": Oderwij wydruk dla klienta");
            
            // wydruk kopii pokwitowania
            
            prepaidReceipt = new PrepaidReceipt2(position, context, true);
            try {
                // The copy is built with the copy flag set. A failure printing it is only logged,
                // since the original has already been handled.
                printWithRetry(prepaidReceipt, sink, true);
            } catch (ProcessException e) {
                context.logger.log(Level.SEVERE, "Błąd przy próbie wydruku kopii pokwitowania.", e);
            }
    
        } finally {
            context.logger.log(Level.FINE, "<- printPrepaids()");
        }
    }
        
    /**
     * Loops until the print call succeeds. Each failure asks the operator whether to retry, and a
     * no turns the error into ProcessException. There is no retry limit, so the loop ends only on
     * success or refusal.
     */
    private void printWithRetry(TelekodPrintout prepaidReceipt, MessageSink sink, boolean copy) throws ProcessException{
        while (true){
            sink.display("Trwa wydruk pokwitowania...");
            try{
                context.sessionContext.handleTelekod(prepaidReceipt, copy);
                return;
            }catch (Throwable e){
                if (!sink.askYesNo("Błąd podczas wydruku.\n" + e.getMessage() + "\n\n" + "Czy powtórzyć próbę?")){
                    throw new ProcessException("Błąd podczas wydruku pokwitowania", e);                    
                }
            }
        }    
    }
    
    /**
     * Anuluje całą sesję (usuwa pozycję prepaid z paragonu).
     * 
     * @param id identyfikator pozycji (nieużywany)
     */
    @Override
    public void removePrepaid(String id){
        context.logger.log(Level.FINE, "-> removePrepaid()");
        try{
            // The id is ignored: the session holds one position, so removing it resets the whole
            // session.
            resetSession();
        } finally {
            context.logger.log(Level.FINE, "<- removePrepaid()");
        }
    }
    
    /**
     * Anuluje całą sesję (usuwa wszystkie pozycje typu prepaid z paragonu).
     * 
     */    
    @Override    
    public void cancelSession(){
        context.logger.log(Level.FINE, "-> cancelSession()");
        try{
            resetSession();
        } finally {
            context.logger.log(Level.FINE, "<- cancelSession()");
        }
    }
    
    /**
     * Kasuje bierzący status.
     */
    private void resetSession(){
        // productEntries is set once verification has returned, so the server session is closed
        // only if one was opened. A failed close is logged, and the local reset still happens.
        if (this.position.productEntries != null){
            try {
                context.client.finishSession(this.position.productEntries.sessionKey);
            } catch (Exception e){
                context.logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        this.position.clear();
        this.state = SessionState.ss_1Initialized;
    }    
    
    /**
     * Pokazuje okienko z błędem.
     * 
     * @param display okienko dialogowe z komunikatem dla operatora
     * @param error błąd
     */
    private void showError(DialogView display, DeviceException2 error){
        display.clear();
        display.setInputMode(false);
        display.showMessage("Błąd podczas transakcji!\n" + error.getMessage());
        display.setBusy(false);        
        // The close button's listener shows this same error again through the dialog.
        display.addButton(DialogButton.BTN_CLOSE, new CloseButtonListener8(this, display, error));
    }        
}
