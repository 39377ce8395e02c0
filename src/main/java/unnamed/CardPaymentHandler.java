/*
 * Drives the customer-facing screens of a card payment on the engine held in terminal2, and
 * supplies the card track data that the payment flow asks for. The payment side calls the
 * PaymentUi methods. Each one turns a message into a showInstructions, showButtonMenu,
 * showConfirmation or showCancelScreen call on the engine, titled with a MessageBundle5 text in
 * the customer language, or in the engine language for the OK-button menus. readInput registers
 * this object as a TrackDataListener, so onTrackData fills cardData, and the polling loop in
 * readInput watches that field. showMessage and updateMessage record currentMessage, and
 * showFailure shows it again as the body of the failure screen. showDialog translates a generic
 * dialog request into the engine's numeric input codes or into a timed button menu.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class CardPaymentHandler implements TrackDataListener, PaymentUi {

    /**
     * Repeat window for showMessage: an unchanged message arriving within this many milliseconds
     * of the last shown one is dropped.
     */
    final int terminal = 15000; // in milliseconds
    /**
     * Engine that draws each screen, plays sounds and, through pollMessage, reports a user cancel
     * during readInput.
     */
    private PosNcrEngine terminal2;
    /**
     * When false, readInput returns a fixed card number at once and never registers with the
     * hardware registry.
     */
    private boolean useRealReader;
    /**
     * Last track data passed to onTrackData; readInput clears it before listening and polls it
     * until it is non-empty.
     */
    private String cardData = "";
    /**
     * Text of the last prompt from showMessage or updateMessage; showMessage compares against it
     * to suppress repeats, and showFailure reuses it as its body.
     */
    private String currentMessage = "";
    /**
     * Set only when the user cancels inside the readInput loop; read through isReadAborted.
     */
    private boolean readAborted = false;
    /**
     * Optional cancel source checked on each pass of the read loop; while null the check is
     * skipped.
     */
    private CancelChecker serverChecker = null;
    /**
     * Picks the fixed test track in readInput, but only when useRealReader is true.
     */
    private boolean useTestCard = false;
    /**
     * Sound names from the section parameters; an empty value is passed to the engine as a null
     * sound, so nothing plays.
     */
    private String pinSound, errorSound;
    private String startSound; // dźwięk przy starcie płatności
    /**
     * Chooses, for failures, status and errors, between an OK button menu in the engine language
     * and a plain instruction screen in the customer language; defaults to true.
     */
    private boolean showCashierCall;
    /**
     * Only CPD_Sale gets the error sound and the cashier-call choice in showFailure.
     */
    private CpdOperation mode;
    /**
     * System.currentTimeMillis value of the last message actually shown, paired with
     * currentMessage for the repeat check.
     */
    private long lastMessageTime;
    /**
     * Stays true until the first showMessage call that gets past the repeat check; only that call
     * can play startSound.
     */
    private boolean firstPrompt = true; // dźwięk przy starcie płatności

    /**
     * Reads the sound names and the cashier-call flag from params once; missing sound keys fall
     * back to empty strings.
     */
    public CardPaymentHandler(PosNcrEngine engine, boolean useRealReader, SectionParams params, CpdOperation mode) {
        this.terminal2 = engine;
        this.useRealReader = useRealReader;
        this.pinSound = params.getStringOr("SoundPIN", "");
        this.errorSound = params.getStringOr("SoundPaymentErrorEnd", "");
        this.startSound = params.getStringOr("SoundPaymentStart", "");
        this.showCashierCall = params.getBooleanOr("CallCashierAfterRejectedCardPayment", true);
        this.mode = mode;
    }

    /**
     * Listener callback that keeps only data; the readInput loop picks it up on its next 200 ms
     * pass.
     */
    @Override
    public void onTrackData(String source, String data, String extra1, String extra2) {
        this.cardData = data;
    }

    @Override
    public void beginOperation() {
    }

    /**
     * In sale mode, shows currentMessage with the optional errorSound, as an OK menu when
     * showCashierCall is set or as instructions otherwise; other modes show instructions with both
     * flags true and no sound.
     */
    @Override
    public void showFailure() {
        String sound;
        if (this.mode == CpdOperation.CPD_Sale) {
            sound = null;
            if (this.errorSound != null && this.errorSound.length() > 0)
                sound = this.errorSound;

            if (this.showCashierCall)
                this.terminal2.showButtonMenu(MessageBundle5.forLanguage(this.terminal2.getLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Blad_podczas_platnosc_karta"), this.currentMessage, false, new String[]{"OK"}, sound);
            else
                this.terminal2.showInstructions(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Platnosc_karta"), this.currentMessage, false, false, sound);
        } else {
            this.terminal2.showInstructions(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Platnosc_karta"), this.currentMessage, true, true, (String) null);
        }
    }

    /**
     * Example: the same text at 0 s and at 10 s is shown once; at 0 s and at 16 s it is shown
     * twice, because 16000 exceeds the 15000 window. A different text is shown at once.
     */
    @Override
    public void showMessage(String message) {
        // ten sam komunikat nie jest ponawiany częściej niż co 15 sekund
        if (this.currentMessage.equals(message) && (System.currentTimeMillis() - lastMessageTime) <= terminal) {
            return;
        }

        this.currentMessage = message;
        // The timestamp is refreshed only when a message is really shown, so a steady stream of
        // one text reappears each time the window runs out.
        this.lastMessageTime = System.currentTimeMillis();

        String sound = null;

        // The PIN check ignores case, so "Enter pin" also selects pinSound.
        if (this.pinSound != null && this.pinSound.length() > 0 && message.toUpperCase().contains("PIN")) {
            sound = this.pinSound;
        }

        // On the first prompt a configured startSound overrides pinSound.
        if (firstPrompt && this.startSound != null && this.startSound.length() > 0) { // dźwięk przy starcie płatności (tylko przy pierwszym komunikacie)
            sound = this.startSound;
        }

        // Cleared even when no start sound is configured, so the start sound can never play on a
        // later prompt.
        firstPrompt = false;

        this.terminal2.showInstructions(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Platnosc_karta"), message, false, false, sound);
    }

    /**
     * Shows the text on a cancel screen, with no repeat check and no sound, but still records it
     * so that showFailure can repeat it; readInput uses this for the swipe prompt.
     */
    public void updateMessage(String message) {
        this.currentMessage = message;
        this.terminal2.showCancelScreen(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Platnosc_karta"), message);
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void clearMessage() {
    }

    @Override
    public void showSuccess() {
        this.terminal2.showClearScreen();
    }

    /**
     * A question containing the mobile-payment text gets a no after a 2-second pause and nothing
     * is shown. Any other question goes to a confirmation screen, flagged for the customer when
     * partyRole is CUSTOMER, that cancelChecker can cut short.
     */
    @Override
    public boolean confirmAction(String message, CancelChecker cancelChecker, PartyRole partyRole) {
        if (message != null && message.contains("Czy uzyc platnosci mobilnej?")) {
            StringUtils.sleep(2000);
            return false;
        }

        var flag = (partyRole == PartyRole.CUSTOMER);

        return terminal2.showConfirmation(MessageBundle5.forLanguage(terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Platnosc_karta"), message, flag, true, cancelChecker);
    }

    /**
     * Same confirmation screen as confirmAction, but never flagged for the customer and with no
     * cancel checker.
     */
    @Override
    public boolean askContinue(String message) {
        return this.terminal2.showConfirmation(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Platnosc_karta"), message, false, true, (CancelChecker) null);
    }

    /**
     * Status texts use the same error-titled screens as logError, so with showCashierCall they
     * appear as an OK button menu.
     */
    @Override
    public void showStatus(String message) {
        if (this.showCashierCall) {
            this.terminal2.showButtonMenu(MessageBundle5.forLanguage(this.terminal2.getLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Blad_podczas_platnosc_karta"), message, false, new String[]{"OK"}, (String) null);
        } else {
            this.terminal2.showInstructions(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Blad_podczas_platnosc_karta"), message, false, false, (String) null);
        }
    }

    /**
     * Always reports not cancelled; a cancelled card read is signalled instead by the exceptions
     * thrown from readInput.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Only message reaches the screen; the exception is neither shown nor used, and the screen is
     * chosen by showCashierCall as in showStatus.
     */
    @Override
    public void logError(String message, Exception exception) {
        if (this.showCashierCall) {
            this.terminal2.showButtonMenu(MessageBundle5.forLanguage(this.terminal2.getLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Blad_podczas_platnosc_karta"), message, false, new String[]{"OK"}, (String) null);
        } else {
            this.terminal2.showInstructions(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Blad_podczas_platnosc_karta"), message, false, false, (String) null);
        }
    }

    /**
     * Returns card track data or throws ServiceException7; the prompt argument is ignored, and the
     * swipe prompt comes from the bundle.
     */
    @Override
    public String readInput(String prompt) throws ServiceException7 {
        // Reset on each call, so isReadAborted reports only on the latest read.
        this.readAborted = false;
        this.updateMessage(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Odczytaj_karte_magnetyczna"));
        // Without a real reader a fixed all-zero card number is returned at once; with useTestCard
        // (false by default) a fixed test track is returned instead, so the listener branch runs
        // only if useTestCard is false.
        if (!this.useRealReader) {
            this.showMessage(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Czekaj_na_autoryzacje"));
            this.cardData = "0000000000000000";
            return this.cardData;
        } else if (this.useTestCard) {
            this.showMessage(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Czekaj_na_autoryzacje"));
            this.cardData = "4000000000000002=06111260000000600000";
            return this.cardData;
        } else {
            try {
                this.cardData = "";
                // Once registered, onTrackData can fill cardData; the finally block calls
                // removeTrackDataListener on every exit, including the return and each throw.
                MainApplication.getHardwareRegistry().addListener(this);

                String result;
                try {
                    while (true) {
                        // cardData is cleared before the listener is registered, so only a new
                        // swipe ends the wait.
                        if (this.cardData.length() != 0) {
                            this.showMessage(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Czekaj_na_autoryzacje"));
                            result = this.cardData;
                            return result;
                        }

                        // A true from pollMessage counts as a user cancel; readAborted is set
                        // before the throw so callers can tell it apart from a server stop or an
                        // interrupt.
                        if (this.terminal2.pollMessage()) {
                            this.readAborted = true;
                            throw new ServiceException7(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Odczyt_karty_przerwany_przez_uzytkownika"));
                        }

                        // A server-side cancel shows a wait prompt before throwing and leaves
                        // readAborted false.
                        if (this.serverChecker != null && this.serverChecker.isCancelled()) {
                            this.showMessage(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Czekaj..."));
                            throw new ServiceException7(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Odczyt_karty_przerwany_przez_serwer"));
                        }

                        // Polling interval: a swipe or a cancel is noticed within about 200 ms.
                        Thread.sleep(200L);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleep is turned into ServiceException7, so callers
                    // see a single exception type from the read.
                    throw new ServiceException7(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Petla_odczytu_karty_przerwana_przez_program"));
                }
            } finally {
                MainApplication.getHardwareRegistry().removeTrackDataListener();
            }
        }
    }

    @Override
    public TextInput createInputField(final String name) {
        return null;
    }

    /**
     * Translates a dialog request into engine codes: inputType sets the keyboard, password and
     * card modes, buttons set layout and buttonMode, and role sets side (0 for the customer, 1
     * otherwise). Menu requests take a separate path.
     */
    @Override
    public DialogResponse showDialog(final ButtonSet2 buttons, final String text, final String value, final InputType inputType, final int length, final int timeout, final UserRole role, final CancelChecker checker) {
        int layout = -1;
        int buttonMode = -1;
        int side = (role == UserRole.CUSTOMER) ? 0 : 1;
        final String bf = text;
        final String valueCopy = value;
        int keyboard = -1;
        byte passwordMode = -1;
        int cardMode = -1;
        boolean hasInput = true;
        boolean noInput = false;
        // Example: Password gives keyboard 2 and passwordMode 1; Num gives keyboard 1; CardData
        // sets only cardMode 1; None clears hasInput, which affects only the OK/Cancel button sets
        // below.
        switch (inputType) {
            case Password -> {
                keyboard = 2;
                passwordMode = 1;
            }
            case AlphaNum, All, Alpha, Capital -> {
                keyboard = 2;
            }
            case Amount, Num -> {
                keyboard = 1;
            }
            case CardData -> {
                cardMode = 1;
            }
            case None -> {
                hasInput = false;
            }
            default -> {
            }
        }

        // Example: Ok with None gives layout 1, buttonMode 2 and noInput true; Ok with Num gives
        // layout 3 and buttonMode 2; the yes/no sets and any other set, Menu included, give layout
        // 2 and buttonMode 1.
        switch (buttons) {
            case Cancel:
            case Ok:
            case OkCancel:
                if (hasInput) {
                    layout = 3;
                    buttonMode = 2;
                } else {
                    layout = 1;
                    buttonMode = 2;
                    noInput = true;
                }
                break;
            case CardData:
                layout = 3;
                buttonMode = 2;
                break;
            case NoYes:
            case YesNo:
            case YesNoCancel:
                layout = 2;
                buttonMode = 1;
                break;
            default:
                layout = 2;
                buttonMode = 1;
        }

        final int timeoutCopy = timeout;
        final CancelChecker cc = checker;
        // Result returned when no flag in the PosSettings returned by requestInput is set.
        final DialogResult2 cancelResult = new DialogResult2(this, DialogResult6.Cancel, "");
        if (buttons == ButtonSet2.Menu) {
            // value holds the menu items separated by semicolons; the returned index picks the
            // result text, and -1 gives Cancel with empty text.
            String[] items = StringUtils.split(value, ";");
            int selected = this.terminal2.showButtonMenuWithTimeout(MessageBundle5.forLanguage(this.terminal2.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Platnosc_karta"), text, role == UserRole.CUSTOMER, items, timeoutCopy, cc);
            return selected == -1 ? new DialogResult2(this, DialogResult6.Cancel, "") : new DialogResult2(this, DialogResult6.Ok, items[selected]);
        } else {
            String mask = StringUtils.pad("", length, length, 'a');
            PosSettings settings = this.terminal2.requestInput(layout, buttonMode, side, bf, valueCopy, keyboard, passwordMode, cardMode, noInput, timeoutCopy, cc, mask);
            DialogResult2 result;
            // The flags are checked in a fixed order and the first true one decides: autoLogin
            // gives Ok, fiscalMode gives Cancel, loyaltyEnabled gives Ok with serverAddress as the
            // text, and printReceipt gives Yes or No depending on verbose.
            if (settings.autoLogin) {
                result = new DialogResult2(this, DialogResult6.Ok, "");
            } else if (settings.fiscalMode) {
                result = new DialogResult2(this, DialogResult6.Cancel, "");
            } else if (settings.loyaltyEnabled) {
                result = new DialogResult2(this, DialogResult6.Ok, settings.serverAddress);
            } else if (settings.printReceipt) {
                if (settings.verbose) {
                    result = new DialogResult2(this, DialogResult6.Yes, "");
                } else {
                    result = new DialogResult2(this, DialogResult6.No, "");
                }
            } else {
                return cancelResult;
            }

            return result;
        }
    }

    /**
     * Synchronized on this handler; returns the flag that readInput set for its last read.
     */
    synchronized boolean isReadAborted() {
        return this.readAborted;
    }
}
