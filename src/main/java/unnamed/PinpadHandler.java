/*
 * Drives pinpad interaction for a payment session: prompts, questions and menus become callback
 * requests sent over the connection, and progress is reported as status events for the same
 * session id. Card reading in readInput polls a shared input slot every 200 ms until data arrives
 * or the operator or a server-side cancel checker stops it. The slot is filled by onTrackData once
 * the handler is registered with the hardware registry. showDialog records the cancel checker,
 * sends card-data dialogs to readInput and all other dialogs to buildPrompt. After each answered
 * callback pinpadIdle is set, so showMessage re-announces the pinpad-input state before its next
 * message.
 */
package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class PinpadHandler implements TrackDataListener, PaymentUi {

    /**
     * Window in milliseconds during which showMessage drops a repeat of the text it last sent, so
     * the same text is resent at most once per 15 seconds.
     */
    final int timeoutMillis = 15000;
    private final PosBcHandler session;
    private final PinpadConnection connection;
    private final int sessionId;
    /**
     * When false, readInput skips card reading and returns a fixed string; showDialog sets it true
     * around the card-data read.
     */
    private boolean offline;
    private final SectionParams settings;
    /**
     * Read once from the ScanTesting setting, defaulting to false; when set, readInput returns a
     * fixed track string after ten cancel checks instead of waiting for a card.
     */
    private final boolean scanTesting;
    /**
     * Last text sent by showMessage, paired with statusTimestamp for duplicate suppression;
     * getStatus returns it.
     */
    private String statusText = "Brak szczegółów";
    private long statusTimestamp;
    /**
     * Track data slot shared between onTrackData and the readInput loop, read and written only
     * through the synchronized storeInput and takeInput; an empty string means nothing has been
     * read yet.
     */
    private String pinpadInput = "";
    /**
     * Set only when the operator cancels a card read from the pinpad; readInput clears it at the
     * start of each read and isCancelled2 reports it.
     */
    private boolean cancelled = false;
    /**
     * True after any callback returns; showMessage then sends an empty WAITING_FOR_PINPAD_INPUT
     * status before its text and clears the flag.
     */
    private boolean pinpadIdle = true;
    /**
     * Server-side cancel checker from the latest showDialog call; while it is null, readInput
     * skips the server cancel check.
     */
    private CancelChecker cancelRequest = null;

    public PinpadHandler(PosBcHandler session, PinpadConnection connection, int sessionId, boolean offline, SectionParams settings) {
        super();
        this.session = session;
        this.connection = connection;
        this.sessionId = sessionId;
        this.offline = offline;
        this.settings = settings;
        this.scanTesting = this.settings.getBooleanOr("ScanTesting", false);
    }

    @Override
    public void showSuccess() {
        return;
    }

    @Override
    public TextInput createInputField(String prompt) {
        // Numeric field of up to 20 characters; the callback is sent with 0 as its second
        // argument, as in every callback in this class.
        DataField2 dataField = ModelFactory.createDataField(DataType2.NUMERIC, 0, prompt, "", new UserSelection[]{}, 0, 20, true, false);
        CallbackRequest request = ModelFactory.createCallbackRequest(true, AuthorityLevel.OPERATOR,
                "Centrum Kart Płatniczych prosi o...",
                "Prośba od Centrum Kart Płatniczych:",
                "Header extension",
                new DataField2[]{
                    dataField
                },
                CallbackType.GENERICCALLBACK, this.sessionId, 1);
        try {
            // Blocks until the terminal answers; a cancel yields empty text with a false flag, and
            // any Throwable, including a missing result, gives the same outcome.
            CallbackResult resp = this.connection.sendCallback(request, 0);
            pinpadIdle = true;
            String inputValue = "";
            boolean Ok = !resp.isCancelled();
            if (Ok) {
                inputValue = resp.getResults()[0].getValue();
            }
            return new TextInputResult(this, inputValue, Ok);
        } catch (Throwable ex) {
            return new TextInputResult(this, "", false);
        }
    }

    @Override
    public String readInput(String prompt) throws ServiceException7 {
        /*
         * Czekamy na input do momentu przerwania przez requestCancel
         * albo do otrzymania wiedomości z czytnika. 
         */
        cancelled = false;
        // Every call, in any mode, first announces that card input is awaited.
        this.sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_PINPAD_INPUT, "Odczytaj kartę magnetyczną");
        // Online mode does not touch the reader: a fixed string is written into the shared slot,
        // replacing whatever it held, and read back as the result.
        if (offline == false) {
            sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_HOST_RESPONSE, "Czekaj na autoryzację");
            String trackInput = "0000000000000000";
            this.storeInput(trackInput);
            return this.takeInput();
        }
        // Test mode checks operator and server cancellation ten times without pausing, then
        // returns a fixed track string; either cancel aborts with ServiceException7.
        if (scanTesting) {
            for (int i = 0; i < 10; i++) {
                if (this.connection.pollCancelAction()) {
                    cancelled = true;
                    throw new ServiceException7("Odczyt karty przerwany przez uzytkownika");
                }
                if (cancelRequest != null && cancelRequest.isCancelled()) {
                    sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_HOST_RESPONSE, "Czekaj...");
                    throw new ServiceException7("Odczyt karty przerwany przez serwer");
                }
            }
            this.storeInput("4000000000000002=06111260000000600000");
            return this.takeInput();
        }
        try {
            // The slot is cleared before the listener is registered, so a value left by an earlier
            // read cannot be returned as a fresh card.
            this.storeInput("");
            MainApplication.getHardwareRegistry().addListener(this);
            /*
             * Petla odczytu karty
             */
            while (true) {
                // A non-empty track 2 stored by onTrackData ends the loop and is returned after a
                // wait-for-authorization status.
                String trackInput = this.takeInput();
                if (trackInput.length() != 0) {
                    sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_HOST_RESPONSE, "Czekaj na autoryzację");
                    return trackInput;
                }
                // Operator cancel is checked before server cancel, and only the operator path
                // marks the handler as cancelled.
                if (this.connection.pollCancelAction()) {
                    cancelled = true;
                    throw new ServiceException7("Odczyt karty przerwany przez uzytkownika");
                }
                if (cancelRequest != null && cancelRequest.isCancelled()) {
                    sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_HOST_RESPONSE, "Czekaj...");
                    throw new ServiceException7("Odczyt karty przerwany przez serwer");
                }

                try {
                    // Polls five times a second; an interrupt ends the read with ServiceException7
                    // instead of continuing.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new ServiceException7("Petla odczytu karty przerwana przez program");
                }
            }
        } finally {
            // Runs on every exit, whether a return or an exception, so the registry stops
            // delivering track data to this handler.
            MainApplication.getHardwareRegistry().removeTrackDataListener();
        }
    }

    @Override
    public boolean askContinue(String prompt) {

        // NIE carries value 0 and TAK value 1; only a reply that parses to 1 returns true.
        UserSelection no = ModelFactory.createUserSelection(false, "NIE", 0);
        UserSelection yes = ModelFactory.createUserSelection(true, "TAK", 1);
        DataField2 dataField = ModelFactory.createDataField(DataType2.CHOICE, 0, "", "", new UserSelection[]{
            no, yes
        }, 0, 0, true, false);
        CallbackRequest request = ModelFactory.createCallbackRequest(false, AuthorityLevel.OPERATOR, "Centrum Kart Płatniczych pyta...", prompt, "Header extension", new DataField2[]{
            dataField
        }, CallbackType.GENERICCALLBACK, this.sessionId, 1);
        try {
            // A cancel, a non-numeric value or any failure during the callback gives false, so the
            // answer defaults to no.
            CallbackResult resp = this.connection.sendCallback(request, 0);
            pinpadIdle = true;
            if (resp.isCancelled()) {
                return false;
            }
            return new Integer(resp.getResults()[0].getValue()).intValue() == 1;
        } catch (Throwable ex) {
            return false;
        }

    }

    @Override
    public void beginOperation() {
    }

    @Override
    public void showMessage(String text) {
        // Example: showMessage with text A at 0 ms sends it; A again at 10000 ms is dropped; A at
        // 16000 ms is sent and restarts the window. A different text is always sent.
        if (this.statusText.equals(text) && (System.currentTimeMillis() - statusTimestamp) <= timeoutMillis) {
            return;
        }

        statusText = text;
        statusTimestamp = System.currentTimeMillis();
        if (pinpadIdle) {
            this.sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_PINPAD_INPUT, "");
            pinpadIdle = false;
        }
        sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_HOST_RESPONSE, text);
    }

    @Override
    public void showStatus(String prompt) {
        // A choice field with no selections, so the terminal shows only the prompt under the error
        // caption; failures of the callback are ignored.
        DataField2 dataField = ModelFactory.createDataField(DataType2.CHOICE, 0, "", "", new UserSelection[]{}, 0, 0, true, false);
        CallbackRequest request = ModelFactory.createCallbackRequest(true, AuthorityLevel.OPERATOR, "Błąd podczas transakcji kartą", prompt, "Header extension", new DataField2[]{
            dataField
        }, CallbackType.GENERICCALLBACK, this.sessionId, 1);
        try {
            this.connection.sendCallback(request, 0);
            pinpadIdle = true;
        } catch (Throwable exck) {
        }
    }

    @Override
    public void logError(String text, Exception ex) {
        // The exception itself is not shown; only the text plus a pointer to the program log
        // reaches the terminal.
        this.showStatus(text + "\nSzczegóły w logu programu.");
    }

    @Override
    public void showFailure() {
    }

    @Override
    public void onTrackData(String track1, String track2, String track3, String track4) {
        // Only track 2 is kept; it overwrites the shared slot that the readInput loop polls.
        this.storeInput(track2);
    }

    private void sendStatus(DeviceType deviceType, PosStatusCode statusCode, String message) {
        try {
            // Status events are best effort: IO and XML errors are swallowed, so a lost status
            // never stops the flow.
            this.connection.sendStatusEvent(this.sessionId, ModelFactory.createStatusEvent(deviceType, statusCode, Severity.INFO, message));
        } catch (IOException | SAXException ex) {
        }
    }

    /**
     * Synchronized on the handler, like takeInput and isCancelled2, so a value written from the
     * listener is visible to the polling loop.
     */
    synchronized private void storeInput(String trackInput) {
        this.pinpadInput = trackInput;
    }

    synchronized String takeInput() {
        return this.pinpadInput;
    }

    synchronized boolean isCancelled2() {
        return this.cancelled;
    }

    String getStatus() {
        return statusText;
    }

    @Override
    public DialogResponse showDialog(ButtonSet2 buttonSet, String caption, String info, InputType inputType, int ssMaxInput, int ssLeftArg, UserRole userRole, CancelChecker cancelWatchdog) {
        // Stored before branching, so readInput in the card-data path checks this dialog's cancel
        // checker.
        this.cancelRequest = cancelWatchdog;
        if (buttonSet == ButtonSet2.CardData) {
            try {
                // Forces the card-reading path in readInput; a ServiceException7 becomes a Cancel
                // result carrying the exception message.
                offline = true;
                String paymentData = readInput("");
                offline = false;
                return new PinpadResult(this, DialogResult6.Ok, paymentData);
            } catch (ServiceException7 ex) {
                return new PinpadResult(this, DialogResult6.Cancel, ex.getMessage());
            }
        }

        DialogResponse result;
        result = buildPrompt(buttonSet, caption, info, inputType, ssMaxInput, ssLeftArg, userRole);
        // These statuses go out only after buildPrompt returns, that is after the terminal has
        // answered, resetting the pinpad state and then showing the info text.
        sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_PINPAD_INPUT, "");
        sendStatus(DeviceType.PinpadStatus, PosStatusCode.WAITING_FOR_HOST_RESPONSE, info);
        return result;
    }

    /**
     * Turns a dialog request into one generic callback and maps the terminal's reply to a dialog
     * result.
     */
    DialogResponse buildPrompt(ButtonSet2 buttonSet, String caption, String info, InputType inputType, int ssMaxInput, int ssLeftArg, UserRole userRole) {
        UserSelection[] dfSelection = new UserSelection[]{};
        String[] splitString = null;
        String message = info;
        if (buttonSet == ButtonSet2.Menu) {
            message = "";   // W menu tekst zawiera listę wyborów
        }
        DataType2 fieldKind;
        AuthorityLevel authority;
        // Any role not listed falls back to the customer authority level.
        switch (userRole) {
            case CUSTOMER:
                authority = AuthorityLevel.CUSTOMER;
                break;
            case OPERATOR:
                authority = AuthorityLevel.OPERATOR;
                break;
            case MANAGER:
                authority = AuthorityLevel.MANAGER;
                break;
            default:
                authority = AuthorityLevel.CUSTOMER;
                break;
        }
        switch (buttonSet) {
            case Ok:
                // Selection values encode the result: 0 Ok, 1 Cancel, 2 No, 3 Yes, matching the
                // switch on the reply further down.
                UserSelection usok = ModelFactory.createUserSelection(true, "OK", 0);
                dfSelection = new UserSelection[]{
                    usok
                };
                break;
            case OkCancel:
                UserSelection usXok = ModelFactory.createUserSelection(true, "OK", 0);
                UserSelection uscancel = ModelFactory.createUserSelection(false, "Anuluj", 1);
                dfSelection = new UserSelection[]{
                    usXok, uscancel
                };
                break;
            case YesNo:
                UserSelection usTak = ModelFactory.createUserSelection(true, "TAK", 3);
                UserSelection usNie = ModelFactory.createUserSelection(false, "NIE", 2);
                dfSelection = new UserSelection[]{
                    usTak, usNie
                };
                break;
            case NoYes:
                // NoYes puts NIE first; the values stay 2 for no and 3 for yes.
                UserSelection usNie2 = ModelFactory.createUserSelection(true, "NIE", 2);
                UserSelection usTak2 = ModelFactory.createUserSelection(false, "TAK", 3);
                dfSelection = new UserSelection[]{
                    usNie2, usTak2
                };
                break;
            case YesNoCancel:
                UserSelection usYes = ModelFactory.createUserSelection(false, "TAK", 3);
                UserSelection usNo = ModelFactory.createUserSelection(false, "NIE", 2);
                UserSelection usCancel = ModelFactory.createUserSelection(false, "Anuluj", 1);
                dfSelection = new UserSelection[]{
                    usYes, usNo, usCancel
                };
                break;
            case Menu:
                /*
                 * Wyłuskanie wyborów z wiadomości odebranej od POSa
                 */
                splitString = StringUtils.split(info, ";");
                // Each entry's value is its index; for example info A;B;C gives choices 0, 1 and
                // 2, and a reply of 1 returns Ok with text B.
                dfSelection = new UserSelection[splitString.length];
                for (int i = 0; i < splitString.length; i++) {
                    dfSelection[i] = ModelFactory.createUserSelection(false, splitString[i], i);
                }
                break;
            default:
                new PinpadResult(this, DialogResult6.Reverse, "");
                break;
        }
        if (buttonSet == ButtonSet2.Menu) {
            fieldKind = DataType2.CHOICE;
        } else {
            // Alpha, Capital and CardData inputs are rejected with Reverse before any callback is
            // sent; AlphaNum, Num and Password use a numeric field and Amount a currency field.
            switch (inputType) {
                case Alpha:
                case Capital:
                case CardData:
                    return new PinpadResult(this, DialogResult6.Reverse, "");
                case None:
                    fieldKind = DataType2.CHOICE;
                    break;
                case AlphaNum:
                case Num:
                case Password:
                    fieldKind = DataType2.NUMERIC;
                    break;
                case Amount:
                    fieldKind = DataType2.CURRENCY;
                    break;
                default:
                    fieldKind = DataType2.CHOICE;
                    break;

            }
        }
        // A maximum of 0 means the default of 20 characters; password input sets the last flag.
        DataField2 dataField = ModelFactory.createDataField(fieldKind, 0, "", "", dfSelection, 1,
                (ssMaxInput == 0) ? 20 : ssMaxInput, true, inputType == InputType.Password);
        CallbackRequest request = ModelFactory.createCallbackRequest(fieldKind == DataType2.NUMERIC, authority, caption, message, "HeaderExtension", new DataField2[]{
            dataField
        }, CallbackType.GENERICCALLBACK, this.sessionId, 1);
        try {
            CallbackResult resp = this.connection.sendCallback(request, 0);
            pinpadIdle = true;
            if (!resp.isCancelled()) {
                /*
                 * Użytkownik podał dane
                 */
                String value = resp.getResults()[0].getValue();
                if (buttonSet == ButtonSet2.Menu) {
                    // The reply is the selected index, used to look up the split menu entry.
                    return new PinpadResult(this, DialogResult6.Ok, splitString[Integer.valueOf(value)]);
                } else {
                    if (inputType == InputType.None) {
                        // Replies outside 0 to 3 give Error.
                        switch (Integer.valueOf(value)) {
                            case 0:
                                return new PinpadResult(this, DialogResult6.Ok, "");
                            case 1:
                                return new PinpadResult(this, DialogResult6.Cancel, "");
                            case 2:
                                return new PinpadResult(this, DialogResult6.No, "");
                            case 3:
                                return new PinpadResult(this, DialogResult6.Yes, "");
                            default:
                                return new PinpadResult(this, DialogResult6.Error, "");
                        }
                    } else {
                        return new PinpadResult(this, DialogResult6.Ok, value);
                    }
                }
            } else {
                /*
                 * Operacja anulowana przez uzytkownika.
                 */
                return new PinpadResult(this, DialogResult6.Reverse, "");
            }
        } catch (Throwable exck) {
        }
        // Reached only when the callback or the reply handling throws; a non-numeric reply, or a
        // menu index outside the list, also lands here.
        return new PinpadResult(this, DialogResult6.Reverse, "Poważny błąd typu Throwable w czasie callbacka");
    }

    @Override
    public boolean confirmAction(String message, CancelChecker cancelWatchdog, PartyRole locator) {
        // Always declines without asking the terminal.
        return false;
    }

    @Override
    public void clearMessage() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean isCancelled() {
        // Always false; the operator-cancel state is reported by isCancelled2 instead.
        return false;
    }

}
