/*
 * Implements the POS main window on a cashier character display and the POS keyboard instead of
 * Swing panels. Drawing goes through addLine, which queues DisplayLine objects in pendingLines
 * until a flush sends them together to customerDisplay. Dialogs save the display state, draw,
 * block in keyReader.takeKey until an answering key arrives, then restore the state; on the event
 * dispatch thread they only print to the console and return at once. update starts the status
 * poller and the input handler, and readText and readNumber are the line editors that the login
 * and authorization screens build on.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Okno glowne obslugiwane przez wyswietlacz kasjera i klawiature kasy.
 */
final class CashierScreen implements MainWindow {
    /** Lista dodawanych linii do wyswietlacza */
    private final ArrayList pendingLines = new ArrayList();
    /**
     * Created by update; until then it is null.
     */
    private MainWindowLauncher inputHandler;
    /**
     * Created by update; until then it is null, so the dialog methods check it, while
     * setStatus and dispose assume update already ran.
     */
    private PosMainThread poller;

    /** Ustawienia kasy */
    final SectionParams settings;
    /** Logger z MainApp*/
    final Logger2 logger;

    /**
     * Queried by ProceedChecker: while isReceiptOpen is true, session actions get STOP.
     */
    final PaymentSession cancelFlag;

    /** Wyswietlacz kasjera */
    final CustomerDisplay customerDisplay;

    /** Obsluga klawiatury */
    final PosKeyboardController keyReader;

    /** Do sygnalizowania statusu kasy */
    final SoundEventHandler statusDisplay;

    final ShortcutButtonRegistry printerHelper;

    /**
     * Scale service from MainApplication, also handed to keyReader.
     */
    final ScaleDevice keyboardDevice;



    /**
     * The display type comes from the DeviceType setting, "Spoof" when absent, and the created
     * display is wrapped by DisplayTools; the logger is a child named "DUI" of the application
     * logger.
     */
    CashierScreen(SectionParams _settings, ISerialPort _port) throws DisplayException {
        settings = _settings;
        logger = LoggerFactory.createChildLogger("DUI", MainApplication.getLogger());
        cancelFlag = new PaymentSession();
        keyboardDevice = MainApplication.getScaleService();
        keyReader = new PosKeyboardController(MainApplication.getPrinterHost(), keyboardDevice);
        statusDisplay = MainApplication.getSoundEventHandler();
        printerHelper = new ShortcutButtonRegistry(MainApplication.getConfiguration());
        customerDisplay = DisplayTools.wrap(DisplayFactory.createDisplay(settings.getStringOr("DeviceType", "Spoof"), settings, null, logger, _port));
    }

    /**
     * Only title and cancel are used: progress goes to a ProgressListener2 on this screen, and
     * maxRef and the other flags are ignored.
     */
    @Override public EventQueueCallback createPanel(String title, int maxRef, boolean hideButton, boolean defAccept,
                                                    boolean hideDup, boolean cancel) {
        return new EventQueueCallback(new ProgressListener2(title, logger, this), 0, cancel, 0);
    }

    /**
     * Same panel as createPanel; handler is not used.
     */
    @Override public EventQueueCallback createPanelWithHandler(String title, int maxRef, boolean hideButton, boolean defAccept,
                                                               boolean hideDup, boolean cancel, KeyboardButton handler) {
        return new EventQueueCallback(new ProgressListener2(title, logger, this), 0, cancel, 0);
    }

    /**
     * The dialog methods lock this screen, as do readText and readNumber, so only one of them
     * waits for keys at a time and a second caller blocks until the first finishes.
     */
    @Override
    public synchronized void showMessage(String sStatus, String sMsg) {
        showInfo(sStatus, sMsg);
    }

    @Override
    public synchronized boolean askConfirmation(String sStatus, String sTitle, String sQuestion, boolean noYes) {
        // Two key waits: showInfo first shows sTitle with [OK], then the dialog asks sQuestion.
        // sStatus and noYes are not used; true comes from the action key, or always on the
        // dispatch thread.
        showInfo(sStatus, sTitle);
        return createDialog("", sQuestion) == YesNoOption.YES;
    }

    @Override
    public synchronized void showWarning(String sTitle, String sWarnMsg) {
        showInfo(sTitle, sWarnMsg);
    }

    @Override
    public synchronized void showError(String sStatus, String sErrMsg, Exception _ex) {
        // Logged at SEVERE before anything is shown, so the exception reaches the log even when
        // the message only goes to the console.
        logger.log(Level.SEVERE, sErrMsg, _ex);
        showInfo(sStatus, sErrMsg);
    }

    /** Wyswietla tekst z napisem [OK] i czeka na jeden z klawiszy odpowiedzi.
    * W watku GUI tekst trafia tylko na konsole.
    */
    @Override
    public synchronized void showInfo(String sTitle, String sInfoMsg) {
        YesNoOption result = null;
        // Every call, including plain messages and warnings, signals st_Error to the sound
        // handler; sTitle is never shown.
        statusDisplay.handleEvent(SoundEvent.st_Error);
        // Blocking the event dispatch thread for a key would freeze Swing, so there the text is
        // only printed between two rule lines and the method returns at once.
        if (EventQueue.isDispatchThread()) {
            String sMsg = StringUtils.pad("", 80, 80, '*');
            System.out.println(sMsg);
            System.out.println(sInfoMsg);
            System.out.println(sMsg);
        } else {
            // dopoki trwa okno dialogowe nie odswiezamy statusu
            if(poller!=null) poller.setPaused(true);
            try {
                // zapamietywanie stanu wyswietlacza
                final DisplayState dbuff = getDisplayState();
                clearDisplay();

                // rysowanie wiadomosci
                showWrappedText(0, 3, sInfoMsg, TextAlign.CENTER, true);

                // rysowanie napisu [OK]
                addLine(3, "[OK]", TextAlign.CENTER, true, true);

                // Only action or confirm keys end the wait, both counting as acknowledgement; any
                // other key is read and discarded.
                for(;;){
                    // czekaj na klawisz
                    Key2 a2key = keyReader.takeKey();

                    if(keyReader.isActionKey(a2key)){
                        result = YesNoOption.YES;
                        break;
                    }
                    if(keyReader.isConfirmKey(a2key)){
                        result = YesNoOption.YES;
                        break;
                    }
                }
                // przywracanie stanu wyswietlacza
                restoreDisplay(dbuff);
            } finally {
                if(poller!=null) poller.setPaused(false);
            }
        }
    }

    @Override
    public synchronized YesNoOption createDialog(String sTitle, String sQuestion) {
        return createKeyboardDialog(sTitle, sQuestion, null);
    }

    @Override
    public synchronized YesNoOption createKeyboardDialog(String sTitle, String sQuestion, Key2 key2) {
        YesNoOption result = null;
        // On the dispatch thread no key is awaited: the question is printed and YES is returned
        // without asking.
        if (EventQueue.isDispatchThread()) {
            String sMsg = StringUtils.pad("", 80, 80, '*');
            System.out.println(sMsg);
            System.out.println(sQuestion);
            System.out.println("Automatyczna odpowiedź -> [TAK]");
            System.out.println(sMsg);
            result = YesNoOption.YES;
        } else {

            // dopoki trwa okno dialogowe nie odswiezamy statusu
            if(poller!=null) poller.setPaused(true);
            try {
                // zapamietywanie stanu wyswietlacza
                final DisplayState dbuff = getDisplayState();
                clearDisplay();

                // rysowanie wiadomosci
                showWrappedText(0, 3, sQuestion, TextAlign.CENTER, true);

                // rysowanie linii z napisem
                addLine(3, "[TAK]/[NIE]", TextAlign.CENTER, true, true);

                // The action key answers YES and the confirm key answers NO; any other key keeps
                // the loop waiting. sTitle and key2 are not used.
                for(;;) {
                    Key2 a2key = keyReader.takeKey();
                    if(keyReader.isActionKey(a2key)){
                        result = YesNoOption.YES;
                        break;
                    }else if(keyReader.isConfirmKey(a2key)){
                        result = YesNoOption.NO;
                        break;
                    }else if(result != null){
                        break;
                    }
                }
                // przywracanie stanu wyswietlacza
                restoreDisplay(dbuff);
            } finally {
                if(poller!=null) poller.setPaused(false);
            }
        }
        return result;
    }

    @Override
    public synchronized YesNoOption createKeyboardLinkedDialog(String sTitle, String sQuestion, Key2 key2,
                                                     IconProvider btnPrompt, String btnSuffix) {
        // key2, btnPrompt and btnSuffix are dropped; behaves exactly as createDialog.
        return createDialog(sTitle, sQuestion);
    }

    @Override
    public void addPanel(String sTitle, JPanel panel) {

    }

    @Override
    public SaleRef getSale() {
        return null;
    }

    @Override
    public void setSelection(Integer _id, boolean _newVal) {

    }

    @Override
    public YesNoOption createLinkedDialog(String sTitle, String sPrompt, IconProvider btnPrompt,
                                           String iconSuffix, String entryName, IconProvider btnCancel) {
        return null;
    }

    @Override public void showKeyboardDialog(IconProvider btnReply, Key2 key2, String prompt1, String splitter1, String prompt2, String splitter2) {

    }

    @Override
    public void showList(String title, String _question, List _notes) {
        // Only _question is shown, with [OK]; title goes to showInfo as sTitle, which is not
        // displayed, and _notes is ignored.
        showInfo(title, _question);
    }

    @Override
    public Dimension getPreferredSize() {
        // Zero size: the window takes no Swing area.
        return new Dimension(0, 0);
    }

    @Override
    public PosSession3 getSession() {
        // Each call builds a new CallbackFactory; nothing is cached.
        return new CallbackFactory(this);
    }

    @Override public void refresh() {

    }

    @Override
    public Panel2 getPanel() {
        // Shared DataLoader singleton; its owner stays the screen passed on the first call.
        return DataLoader.getInstance(this);
    }

    @Override public void hide() {

    }

    @Override
    public void update() throws PosOperationException {
        // The core service is initialised first, then the status poller thread starts, and the
        // input handler is created and shown last.
        MainApplication.getCoreService().init();
        poller = new PosMainThread(this);
        poller.start();
        inputHandler = new MainWindowLauncher(this);
        inputHandler.show();
    }

    @Override
    public boolean isReady() {
        // Always false.
        return false;
    }

    /**
     * Only _busy is forwarded; _holdsData is ignored. Throws NullPointerException before
     * update.
     */
    @Override
    public void setStatus(boolean _busy, boolean _holdsData) throws PosOperationException {
        poller.dailyReport(_busy);
    }

    @Override public ReminderListener getReminder() {
        // A new listener on each call; it ignores reminders.
        return new EmptyListener(this);
    }

    /**
     * Throws NullPointerException if update was never called.
     */
    @Override
    public void dispose() {
        poller.stop();
    }

    @Override
    public void showMessage(String sStatus) {

    }

    /**
     * Queues one line for row _index. With _flush false it stays pending, so several rows can be
     * built and sent by a single later flush, as showWrappedText does.
     */
    void addLine(int _index, String _text, TextAlign _align, boolean _invert, boolean _flush) {
        // dodanie do puli
        final DisplayLine line = DisplayTools.createLine(_text, _align, _index, _invert);
        pendingLines.add(line);
        if (_flush) {
            flushLines();
        }
    }

    /**
     * Sends every pending line in one showLines call and empties the queue only after that
     * succeeds; if showLines throws, the error is logged and the lines stay queued, so the next
     * flush sends them again along with the new ones.
     */
    void flushLines() {
        try {
            DisplayLine[] aTmp = new DisplayLine[pendingLines.size()];
            aTmp = (DisplayLine[]) pendingLines.toArray(aTmp);
            customerDisplay.showLines(aTmp);
            pendingLines.clear();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Problem z wyświetlaczem kasjera", ex);
        }
    }

    /**
     * Lamie tekst na linie po 20 znakow i wyswietla co najwyzej _limit z nich od linii _start.
     */
    void showWrappedText(int _start, int _limit, String _txt, TextAlign _align, boolean _invert) {
        int I_MAX_WIDTH = 20;
        String[] out = StringUtils.wrap(_txt, I_MAX_WIDTH);
        // At most four rows are written even when _limit is larger. Example: a text wrapped into
        // three pieces with _limit 2 puts pieces 0 and 1 on rows _start and _start+1 and drops the
        // third.
        if (out.length > 0 && _limit > 0) {
            addLine(_start, out[0], _align, _invert, false);
        }
        if (out.length > 1 && _limit > 1) {
            addLine(_start + 1, out[1], _align, _invert, false);
        }
        if (out.length > 2 && _limit > 2) {
            addLine(_start + 2, out[2], _align, _invert, false);
        }
        if (out.length > 3 && _limit > 3) {
            addLine(_start + 3, out[3], _align, _invert, false);
        }
        // One flush sends all rows at once, together with any lines still pending from earlier
        // unflushed addLine calls.
        flushLines();
    }

    void clearDisplay() {
        customerDisplay.clear();
    }

    void clearLine(int _index) {
        customerDisplay.clearLine(_index);
    }

    void setDisplayMode(int _model) {
        customerDisplay.setMode(_model);
    }
    /**
     * Paired with restoreDisplay: callers save before clearing and restore afterwards, as the
     * dialogs and ProgressListener2 do.
     */
    DisplayState getDisplayState() {
        return customerDisplay.getState();
    }

    void restoreDisplay(DisplayState _pvt) {
        customerDisplay.restoreState(_pvt);
    }

    /**
     * Line editor on row _at with a field _dispW wide. The confirm key cancels by throwing
     * ValidationException, and the action key accepts and returns the typed text, never its masked
     * form.
     */
    synchronized String readText(int _at, int _dispW, TextAlign _align, TextAlign _adjust, boolean _asPass) throws ValidationException{
        StringBuilder builder  = new StringBuilder();
        // Draws the empty field of '_' before the first key so the entry width is visible.
        addLine(_at, StringUtils.pad("", _dispW, _dispW, '_'), _adjust, false, true);
        for (;;) {
            Key2 kr = keyReader.takeKey();
            if(keyReader.isConfirmKey(kr)){
                throw new ValidationException("Anulowano edycję");
            }
            if(keyReader.isActionKey(kr)) {
                break;
            }
            // BACKSPACE on an empty buffer does nothing, but the field is still redrawn.
            if (kr == PosKeyDefinitions.BACKSPACE) {
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
            }else
                try {
                    // Keys that keyToText rejects with ValidationException2 add nothing, yet the
                    // field is redrawn.
                    builder.append(keyReader.keyToText(kr));
                } catch (ValidationException2 ex) {
                }
            // The text is capped at _dispW characters, and never more than 20.
            if (builder.length() > _dispW || builder.length() > 20) {
                builder.setLength(Math.min(_dispW, 20));
            }
            final String msg;
            // With _asPass as many '*' as typed characters are shown; the buffer itself stays
            // plain.
            if (_asPass) {
                msg = StringUtils.pad("", builder.length(), builder.length(), '*');
            } else {
                msg = builder.toString();
            }
            final String pmsg;
            // RIGHT pads on the left so the text grows from the right edge: with _dispW 13 and
            // three characters typed, ten '_' precede them. Other values pad on the right; _adjust
            // is only the row alignment given to addLine.
            if (_align == TextAlign.RIGHT) {
                pmsg = StringUtils.padLeft(msg, _dispW, '_');
            } else {
                pmsg = StringUtils.pad(msg, _dispW, _dispW, '_');
            }
            addLine(_at, pmsg, _adjust, false, true);
        }
        return builder.toString();
    }

    /**
     * Numeric editor on row _at, _DW wide, with up to _prec decimal places. It polls instead of
     * blocking so _onAbortPred can abort with ValidationException, and any key in _break ends
     * input, returning that key with the text and its number. _maskOriginal and _invertEdit switch
     * keyReader's primary and secondary modes on for the edit, and the finally block switches them
     * off on every exit.
     */
    synchronized ReadResult readNumber(final int _at, int _DW, int _prec, TextAlign _align, Key2[] _break, BooleanCondition _onAbortPred, boolean _maskOriginal, boolean _invertEdit) throws ValidationException, ValidationException2 {
        StringBuilder builder = new StringBuilder();
        // Keys counted as digits; ooExportKey is one of them, and DIGIT_00 is a single key here.
        final Key2[] numbers = {PosKeyDefinitions.ooExportKey, PosKeyDefinitions.DIGIT_00, PosKeyDefinitions.DIGIT_0, PosKeyDefinitions.DIGIT_1, PosKeyDefinitions.DIGIT_2, PosKeyDefinitions.DIGIT_3, PosKeyDefinitions.DIGIT_4, PosKeyDefinitions.DIGIT_5, PosKeyDefinitions.DIGIT_6, PosKeyDefinitions.DIGIT_7, PosKeyDefinitions.DIGIT_8, PosKeyDefinitions.DIGIT_9};
        addLine(_at, StringUtils.pad("", _DW, _DW, '_'), _align, false, true);
        if(_maskOriginal){
            keyReader.activatePrimary();
        }
        if(_invertEdit){
            keyReader.activateSecondary();
        }
        try {
            for (;;) {
                // With no key pending the abort predicate is checked, then StringUtils.sleep(5)
                // runs before polling again; a null _onAbortPred means the loop only waits.
                if (!keyReader.hasKey()) {
                    if (_onAbortPred != null && _onAbortPred.isSatisfied()) {
                        throw new ValidationException("Przerwano operację");
                    }
                    StringUtils.sleep(5);
                    continue;
                }
                final Key2 kr = keyReader.takeKey();
                boolean copulated = false;
                // Break keys are checked first, so a key listed in _break ends input even if it is
                // BACKSPACE, the decimal point or a digit.
                for (Key2 kr1 : _break) {
                    if (kr == kr1) {
                        try {
                            // If createNumber throws NumberFormatException the number is ZERO,
                            // while the raw text is still returned.
                            return new ReadResult(this, kr, builder.toString(), TNumbersFactory.createNumber(builder.toString()));
                        } catch (NumberFormatException ex) {
                            return new ReadResult(this, kr, builder.toString(), TNumbersFactory.ZERO);
                        }
                    }
                }
                if (kr == PosKeyDefinitions.BACKSPACE) {
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }else{
                    // A point is added only when _prec is above zero and none is present yet; on
                    // an empty buffer it becomes "0.", never a bare ".".
                    if(kr == PosKeyDefinitions.DECIMAL_POINT){
                        if(_prec>0 && !builder.toString().contains(".")) {
                            if (builder.length() == 0) {
                                builder.append("0.");
                            } else {
                                builder.append('.');
                            }
                        }
                    }else {
                        // copulated is set when kr is one of the digit keys.
                        for(Key2 k : numbers){
                            if(kr == k){
                                copulated = true;
                                break;
                            }
                        }
                        // inne klawisze i cyfry ponad precyzje nie odswiezaja wyswietlacza
                        if (!copulated || (_prec > 0 && countDecimals(builder.toString()) >= _prec)) {
                            continue;
                        }
                        // Reached only for digit keys within precision: with _prec 2, "12.3" takes
                        // one more digit, while "12.34" already has 2 decimals and further digits
                        // were skipped above.
                        try {
                            // A ValidationException from keyToText adds nothing, but the field is
                            // still redrawn.
                            builder.append(keyReader.keyToText(kr));
                        } catch (ValidationException ex) {
                        }
                    }
                }
                // Caps the text at _DW characters and never above 20; with _DW 8 a ninth digit is
                // cut off right after being appended.
                if (builder.length() > _DW || builder.length() > 20) {
                    builder.setLength(Math.min(_DW, 20));
                }
                // The number is always padded on the left with '_', whatever _align is; _align
                // only sets the row alignment.
                addLine(_at, StringUtils.padLeft(builder.toString(), _DW, '_'), _align, false, true);
            }
        } finally {
            if(_maskOriginal){
                keyReader.deactivatePrimary();
            }
            if(_invertEdit){
                keyReader.deactivateSecondary();
            }
        }
    }

    boolean requestAuthorization(final Identifiable _subject, final String _codeNamed) {
        // Hands the session holder an AuthRequest with _codeNamed as its prompt and this screen as
        // owner, plus an empty second argument; the holder's answer is returned as is.
        return MainApplication.getSessionHolder().authorize(_subject, "", new AuthRequest(_codeNamed, this));
    }

    /**
     * Counts the characters after the first '.': "12.345" gives 3, "0." gives 0, and text without
     * a point gives 0.
     */
    private int countDecimals(String numberString) {
        int decimalPos = numberString.indexOf('.');
        if(decimalPos==-1){
            return 0;
        }
        return numberString.length() - decimalPos - 1;
    }


}
