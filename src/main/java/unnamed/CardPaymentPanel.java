/*
 * Drives a card-payment dialog by building a Swing screen with a message area, an input field with
 * an optional on-screen keyboard and a row of shared buttons, then answering the payment driver's
 * UI callbacks. Question methods such as showDialog, askContinue and confirmAction run off the
 * event thread. Each resets status to WAITING, posts layout tasks to the event thread, then polls
 * status in waitForTimeout until a button listener, a card swipe, a timeout or a cancel token
 * changes it. addListener must run first, since it creates every control these methods use.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Serves three roles at once: content of the screen (addListener, refresh, close), hardware
 * listener for card swipes, and the payment UI that the driver calls.
 */
public class CardPaymentPanel implements DialogContent, TrackDataListener, PaymentUi {

    /**
     * Read once when the panel is constructed, so later changes to the setting do not affect this
     * panel.
     */
    private final boolean debugBorders = ApplicationContext.getSettings().isDebugBordersEnabled();
    KeyboardButton closeButton;
    KeyboardButton cancelButton;
    KeyboardButton yesButton;
    KeyboardButton noButton;
    KeyboardButton okButton;
    KeyboardButton demoButton;
    KeyboardButton lastTransactionButton;
    /**
     * Created in addListener and null until then.
     */
    KeyNavigable keyboard = null;
    private JTextArea messageArea;
    JTextField inputField = null;
    /**
     * Starts as an empty array so ResetButtonsTask can loop over it before any menu has been
     * shown.
     */
    KeyboardButton[] menuButtons = new KeyboardButton[0];
    /**
     * Set by MenuItemListener to the clicked label; showDialog returns it for Menu questions.
     */
    String selectedCommand = "";
    JPanel keyboardPanel;
    JPanel buttonsPanel;
    /**
     * Set by addListener and cleared by setModal once the screen is closed; setModal does nothing
     * while this is null.
     */
    PanelView screen = null;
    private ReceiptKeyBindings keyboardHandler;
    TransactionHandler2 listener = null;
    final TransactionData session;
    String text = "";
    /**
     * Volatile because button and card listeners write it on other threads while waitForTimeout
     * reads it on the driver's thread; any value other than WAITING ends a wait.
     */
    volatile DialogAnswer status = DialogAnswer.WAITING;
    /**
     * Set by VisibilityTask; once it is true, setModal closes the screen only after the session
     * has completed.
     */
    boolean visibilityShown = false;
    private Key2 cancelKeys = null;
    private Key2 closeKeys = null;
    private Key2 yesKeys = null;
    private Key2 noKeys = null;
    private Key2 demoKeys = null;
    private PosWindow buttonFactory = null;
    private PaymentTerminalType mode;
    /**
     * Polled by waitForTimeout about once a second. It is set by confirmAction and showDialog, and
     * cleared when it reports a cancel, in CardData's finally block and by the cancel button.
     */
    CancelChecker cancelToken = null;
    private final boolean embedded;
    /**
     * Holds one entry for each ShowButtonsTask or ResetButtonsTask that is running; setModal waits
     * until the list is empty before it closes the screen.
     */
    List activeTasks = Collections.synchronizedList(new ArrayList());

    /**
     * Only stores its arguments; no Swing control exists until addListener runs. Each Key2 must be
     * non-null, because addListener reads its key code and modifiers.
     */
    CardPaymentPanel(PosWindow buttonFactory, TransactionData session, PaymentTerminalType mode, boolean embedded, Key2 cancelKeys, Key2 yesKeys, Key2 demoKeys, Key2 noKeys, Key2 closeKeys) {
        this.session = session;
        this.cancelKeys = cancelKeys;
        this.closeKeys = closeKeys;
        this.yesKeys = yesKeys;
        this.demoKeys = demoKeys;
        this.noKeys = noKeys;
        this.embedded = embedded;
        this.buttonFactory = buttonFactory;
        this.mode = mode;
    }

    /**
     * Must be called before setResizable2 starts the transaction and before setButtonsEnabled
     * runs, because both use listener without a null check.
     */
    public void setListener(TransactionHandler2 listener) {
        this.listener = listener;
    }

    @Override
    public void setResizable2(boolean visible) {
        // Embedded panels do not start the transaction here. Non-embedded panels run it on a
        // separate thread, so the caller returns at once while VisibilityTask works.
        if (visible && !embedded) {
            (new Thread(new VisibilityTask(this),
                    "TVECardPayment.onVisibilitySet()")).start();
        }
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Point getLocation() {
        // Only the CP_Celto mode gets a fixed position at (20, 20); every other mode returns null.
        if (mode == PaymentTerminalType.CP_Celto) {
            return new Point(20, 20);
        } else {
            return null;
        }
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public Component getContentComponent() {
        return closeButton;
    }

    @Override
    public void refresh() {
        // Installs this panel's key bindings as the keypad dispatcher, so the button shortcuts
        // reach this panel.
        if (keyboardHandler != null) {
            MainApplication.getKeypad().setDispatcher(keyboardHandler);
        }
        // In embedded mode the panel becomes the only hardware listener, so a card swipe arrives
        // at onTrackData.
        if (embedded) {
            MainApplication.getHardwareRegistry().clearListeners();
            MainApplication.getHardwareRegistry().addListener(CardPaymentPanel.this);
        }
    }

    @Override
    public void close() {
        // Undoes refresh by resetting the keypad and unregistering this panel from the hardware
        // registry.
        MainApplication.getKeypad().reset();
        MainApplication.getHardwareRegistry().removeListener(CardPaymentPanel.this);
    }

    @Override
    public void setModal(boolean modal) {
        if (screen != null) {
            // Closes the screen when the transaction thread never started or the session has
            // completed; otherwise the call is ignored.
            if (!visibilityShown || (visibilityShown && session.isCompleted())) {
                // Notify the system that we don't need card data.
                MainApplication.getHardwareRegistry().clearListeners();

                // Wait for pending screen updates to finish.
                while (activeTasks.size() != 0) {
                    StringUtils.sleep(100);
                }

                screen.close();
                // Cleared so later calls do nothing; a second close is skipped.
                screen = null;
            }
        }
    }

    @Override
    public void addListener(PanelView screen) throws ProcessingException {
        // Must be called before any other UI method, because every control those methods touch is
        // created here.
        this.screen = screen;
        this.screen.setTitle(NonFoodMessages.getInstance().
                getString("TVECardPayment.Serwis_kart_platniczych"));

        // Create all the controls.

        JPanel panMain = new JPanel(new BorderLayout());

        buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panInfo = new JPanel(new FlowLayout(FlowLayout.CENTER));
        keyboardPanel = new JPanel(new BorderLayout());

        this.screen.getContainer().add(panMain);

        // Fill the main panel.

        panMain.add(panInfo, BorderLayout.NORTH);
        panMain.add(keyboardPanel, BorderLayout.CENTER);
        panMain.add(buttonsPanel, BorderLayout.SOUTH);

        inputField = buttonFactory.createTextField();
        inputField.setBackground(Color.WHITE);

        // Create the keyboard to allow the operator to type input.

        try {
            // A failure to create the keyboard is rethrown as ProcessingException with the
            // original as its cause; panMain has already been added to the container by then.
            keyboard = buttonFactory.createDocumentView(null, inputField, false, false, false);
        } catch (Exception e) {
            throw new ProcessingException(e.getMessage(), e);
        }
        // One handler carries every button's key binding, and refresh installs it as the keypad
        // dispatcher.
        keyboardHandler = new ReceiptKeyBindings(keyboard);

        // Cancel, Yes, No, OK and last-transaction start hidden and the question methods reveal
        // them as needed, while Close is visible from the start.
        cancelButton = buttonFactory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().
                getString("TVECardPayment.Anuluj"));
        cancelButton.bindKeys(cancelKeys.getKeyCode(), keyboardHandler, cancelKeys.getModifiers());
        cancelButton.setVisible(false);
        cancelButton.addActionListener(new CancelButtonListener4(
                CardPaymentPanel.this));

        closeButton = buttonFactory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        closeButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.Zamknij"));
        closeButton.bindKeys(closeKeys.getKeyCode(), keyboardHandler, closeKeys.getModifiers());
        closeButton.addActionListener(new DismissButtonListener(CardPaymentPanel.this));

        yesButton = buttonFactory.createButton(IconRegistry.CONFIRM, IconPosition.ICON_ON_LEFT);
        yesButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.TAK"));
        yesButton.bindKeys(yesKeys.getKeyCode(), keyboardHandler, yesKeys.getModifiers());
        yesButton.setVisible(false);
        yesButton.addActionListener(new YesButtonListener(CardPaymentPanel.this));

        noButton = buttonFactory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        noButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.NIE"));
        noButton.bindKeys(noKeys.getKeyCode(), keyboardHandler, noKeys.getModifiers());
        noButton.setVisible(false);
        noButton.addActionListener(new NoButtonListener(CardPaymentPanel.this));

        okButton = buttonFactory.createButton(IconRegistry.CONFIRM, IconPosition.ICON_ON_LEFT);
        okButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.OK"));
        // OK is bound to the same key combination as Yes.
        okButton.bindKeys(yesKeys.getKeyCode(), keyboardHandler, yesKeys.getModifiers());
        okButton.setVisible(false);
        okButton.addActionListener(new OkButtonListener4(CardPaymentPanel.this));

        demoButton = buttonFactory.createButton(IconRegistry.INFO, IconPosition.ICON_ON_LEFT);
        demoButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.Karta_demo"));
        demoButton.bindKeys(demoKeys.getKeyCode(), keyboardHandler, demoKeys.getModifiers());

        // The demo button is shown and given a listener only in embedded mode with the demo-card
        // setting on; otherwise it stays hidden and has no listener.
        if (embedded) {
            if (ApplicationContext.getSettings().isDemoCardEnabled()) {
                demoButton.setVisible(true);
                demoButton.addActionListener(new TestButtonListener(CardPaymentPanel.this));
            } else {
                demoButton.setVisible(false);
            }
        } else {
            demoButton.setVisible(false);
        }

        lastTransactionButton = buttonFactory.createButton(IconRegistry.INFO, IconPosition.ICON_ON_LEFT);
        lastTransactionButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.Ostatnia_transakcja"));
        lastTransactionButton.setVisible(false);

        lastTransactionButton.addActionListener(new LastTransactionListener(CardPaymentPanel.this));
        messageArea = new JTextArea(3, 45);
        messageArea.setText(NonFoodMessages.getInstance().
                getString("TVECardPayment.Odczytaj_karte"));
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setForeground(new Color(0x00FF00));
        messageArea.setBackground(Color.BLACK);
        // 5 pixels margin
        messageArea.setMargin(new Insets(5, 5, 5, 5));
        // The font is the base font at 130 percent, in whole points: a size of 12 gives 12 * 130 /
        // 100 = 15.
        messageArea.setFont(new Font(ApplicationContext.getBaseFont().getFontName(),
                Font.BOLD, ApplicationContext.getBaseFont().getSize() * 130 / 100));


        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        buttonsPanel.add(yesButton);
        buttonsPanel.add(noButton);
        buttonsPanel.add(demoButton);
        buttonsPanel.add(closeButton);
        buttonsPanel.add(lastTransactionButton);
        panInfo.add(messageArea);

        keyboardPanel.add(inputField, BorderLayout.NORTH);

        // The on-screen keyboard is added only when enabled in the settings.
        if (ApplicationContext.getSettings().isScreenKeyboardEnabled()) {
            // Without this setting only the input field sits in the keyboard panel, but the
            // keyboard object still exists and the question tasks still activate it.
            keyboardPanel.add(keyboard.getComponent(), BorderLayout.SOUTH);
        }

        // The input area stays hidden until createInputField or a typed-input question shows it.
        keyboardPanel.setVisible(false);

        // Draw debug borders if enabled in the settings.

        if (debugBorders) {
            panMain.setBorder(BorderFactory.createTitledBorder("panMain"));
            buttonsPanel.setBorder(BorderFactory.createTitledBorder("panBtns"));
            panInfo.setBorder(BorderFactory.createTitledBorder("panInfo"));
            keyboardPanel.setBorder(BorderFactory.createTitledBorder(
                    "panKeyboard"));
        }
    }

    /**
     * Processes the swipe on a new thread so the hardware callback returns at once; only track 2
     * is passed on.
     */
    @Override
    public void onTrackData(final String track1, final String track2,
            final String track3, final String track4) {
        (new Thread(new ProcessPaymentTask(CardPaymentPanel.this, track2, this),
                "TVECardPayment.notifyTrackRead()")).start();
    }

    @Override
    public void showSuccess() {
        // setModal changes Swing state, so it runs on the event thread, directly when already
        // there and otherwise through CancelTask.
        if (EventQueue.isDispatchThread()) {
            setModal(true);
        } else {
            EventQueue.invokeLater(new CancelTask(CardPaymentPanel.this));
        }
    }

    /**
     * Opens the typing area, asks a yes/no question through askContinue and returns the field's
     * text with that answer; the keyboard is deactivated as soon as the answer arrives.
     */
    @Override
    public TextInput createInputField(String text) {
        keyboardPanel.setVisible(true);
        keyboard.setActive(true);

        boolean secret = askContinue(text);

        keyboard.setActive(false);

        return new CardInputResult(CardPaymentPanel.this, secret);
    }

    /**
     * Demo visibility is captured before ShowWaitingButtons hides the button, so ShowDoneButtons
     * can restore it afterwards.
     */
    @Override
    public boolean askContinue(String text) {
        boolean demoMode = demoButton.isVisible();

        // Resetting first keeps an answer left over from the previous question from ending this
        // wait at once.
        status = DialogAnswer.WAITING;

        showMessage(text);

        inputField.setText("");

        screen.setEnabled(true);
        screen.relayout();

        EventQueue.invokeLater(new ShowWaitingButtons(CardPaymentPanel.this));

        // 0 means no time limit. The wait ends only on an answer or on a cancel from a cancel
        // token still stored from earlier.
        waitForTimeout(0);

        EventQueue.invokeLater(new ShowDoneButtons(CardPaymentPanel.this, demoMode));

        // Only YES counts as agreement; NO, CANCEL and OK all give false.
        if (status == DialogAnswer.YES) {
            return true;
        }

        return false;
    }

    /**
     * Works like askContinue, but the given cancel token is polled while waiting, so the caller
     * can abort the question.
     */
    @Override
    public boolean confirmAction(String text, CancelChecker cancelToken, PartyRole sender) {
        boolean demoMode = demoButton.isVisible();

        status = DialogAnswer.WAITING;

        showMessage(text);

        inputField.setText("");

        screen.setEnabled(true);
        screen.relayout();

        EventQueue.invokeLater(new ShowWaitingButtonsAlt(CardPaymentPanel.this));

        // Stored after the button task is posted but before the wait starts; waitForTimeout clears
        // it only when it reports a cancel.
        this.cancelToken = cancelToken;

        waitForTimeout(0);

        EventQueue.invokeLater(new ShowDoneButtonsAlt(CardPaymentPanel.this, demoMode));

        if (status == DialogAnswer.YES) {
            return true;
        }

        return false;
    }

    private void setTitle(String title) {
        screen.setTitle(title);
    }

    @Override
    public void showMessage(String message) {
        messageArea.setText(message);
    }

    @Override
    public void beginOperation() {
        // Disables all seven shared buttons and leaves menu buttons as they are.
        okButton.setEnabled(false);
        yesButton.setEnabled(false);
        noButton.setEnabled(false);
        closeButton.setEnabled(false);
        cancelButton.setEnabled(false);
        demoButton.setEnabled(false);
        lastTransactionButton.setEnabled(false);
    }

    @Override
    public void showFailure() {
        // Posted after the buttons an answered question queued on the event thread, so a driver
        // that fails at once is not left with every button disabled.
        if (EventQueue.isDispatchThread()) {
            setButtonsEnabled(true);
        } else {
            EventQueue.invokeLater(() -> setButtonsEnabled(true));
        }
    }

    /**
     * Always enables the seven shared buttons; active, together with an asynchronous listener,
     * also makes the last-transaction button visible.
     */
    public void setButtonsEnabled(boolean active) {
        okButton.setEnabled(true);
        yesButton.setEnabled(true);
        noButton.setEnabled(true);
        closeButton.setEnabled(true);
        cancelButton.setEnabled(true);
        demoButton.setEnabled(true);
        lastTransactionButton.setEnabled(true);

        if (listener.isAsynchronous() && active) {
            lastTransactionButton.setVisible(true);
        }
    }

    /**
     * Shows an enabled cancel button and resets status, so pressing it sets CANCEL and isCancelled
     * returns true until the next reset.
     */
    @Override
    public void hideProgress() {
        status = DialogAnswer.WAITING;
        cancelButton.setVisible(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Hides and disables cancel and resets the answer, so a cancel pressed earlier no longer shows
     * up through isCancelled.
     */
    @Override
    public void clearMessage() {
        status = DialogAnswer.WAITING;
        cancelButton.setVisible(false);
        cancelButton.setEnabled(false);
    }

    /**
     * True only after the cancel button, a timeout or a cancel token has set CANCEL.
     */
    @Override
    public boolean isCancelled() {
        return status == DialogAnswer.CANCEL ? true : false;
    }

    @Override
    public void showStatus(String text) {
        buttonFactory.logMessage("", text);
    }

    @Override
    public void logError(String text, Exception e) {
        buttonFactory.logError("", text, e);
    }

    @Override
    public String readInput(String text) {
        return this.text;
    }

    /**
     * Asks one question and blocks the caller until it is answered, times out or is cancelled.
     * message must be non-null. The timeout is inputLength seconds, and 0 waits without limit.
     */
    @Override
    public DialogResponse showDialog(ButtonSet2 buttonSet,
            String title, String message, InputType inputType, int timeOut,
            int inputLength, UserRole role, CancelChecker cancelToken) {
        boolean demoMode = demoButton.isVisible();

        status = DialogAnswer.WAITING;

        this.cancelToken = cancelToken;
        inputField.setText("");

        // For a menu, message holds the ';'-separated item labels, so only the title is shown as
        // text.
        if (buttonSet == ButtonSet2.Menu) {
            showMessage(title);
        } else {
            setTitle(title);
            showMessage(message);
        }

        // An empty message falls back to the read-card prompt for CardData input and to the title
        // otherwise.
        if (message.length() == 0) {
            if (inputType == InputType.CardData) {
                showMessage(NonFoodMessages.getInstance().
                        getString("TVECardPayment.Odczytaj_karte"));
            } else {
                showMessage(title);
            }
        }

        switch (buttonSet) {
            case Ok:
                showButtons(true, inputType, okButton);
                break;
            case OkCancel:
                showButtons(true, inputType, okButton, cancelButton);
                break;
            case YesNo:
            // YesNo and NoYes show the same two buttons in the same panel order.
            case NoYes:
                showButtons(true, inputType, yesButton, noButton);
                break;
            case YesNoCancel:
                showButtons(true, inputType, yesButton, noButton, cancelButton);
                break;
            case Cancel:
                showButtons(true, inputType, cancelButton);
                break;
            case Menu:
                menuButtons = createMenuButtons(message);
                showButtons(true, InputType.None, menuButtons);
                break;
            // readCardData returns only after status has left WAITING, so the waitForTimeout after
            // this switch ends at once.
            case CardData:
                try {
                    showButtons(true, inputType, cancelButton);

                    readCardData(inputLength);
                } finally {
                    // The token is dropped even if reading throws, so the later wait does not poll
                    // it.
                    this.cancelToken = null;
                }
                break;
            default:
                break;
        }

        // Example: inputLength 30 waits up to 30000 ms, after which status becomes CANCEL.
        waitForTimeout(inputLength * 1000);

        // Posted after the answer arrives to restore the Close layout, with Demo shown again if it
        // was visible when the question began.
        EventQueue.invokeLater(new ResetButtonsTask(CardPaymentPanel.this, demoMode));

        setTitle(NonFoodMessages.getInstance().
                getString("TVECardPayment.Serwis_kart_platniczych"));

        // Invalid typed input overrides the answer: after a 2-second error message the result is
        // Reverse with empty text.
        if (!validateInput(inputType)) {
            return new TaggedValue(CardPaymentPanel.this, DialogResult6.Reverse, "");
        }

        // Menu answers carry the clicked label, and every other set returns the field's text,
        // which for CardData holds track 2.
        switch (buttonSet) {
            case Menu:
                return new TaggedValue(CardPaymentPanel.this, toResult(status), selectedCommand);
            case CardData:
                return new TaggedValue(CardPaymentPanel.this, toResult(status), inputField.getText());
            default:
                return new TaggedValue(CardPaymentPanel.this, toResult(status), inputField.getText());
        }
    }

    /**
     * Button changes always run on the event thread, and the caller does not wait for them.
     */
    private void showButtons(final boolean showActive, final InputType inputType, final KeyboardButton... buttons) {
        EventQueue.invokeLater(new ShowButtonsTask(CardPaymentPanel.this, inputType, buttons, showActive));
    }

    /**
     * Example: if splitting yields the two labels Sale and Refund, the result holds two new
     * buttons plus the shared cancel button, three in all.
     */
    private KeyboardButton[] createMenuButtons(String titles) {
        String[] labelList = StringUtils.split(titles, ";");
        KeyboardButton[] buttons = new KeyboardButton[labelList.length + 1];

        for (int i = 0; i < labelList.length; i++) {
            KeyboardButton button = buttonFactory.createButton(IconRegistry.CONFIRM, IconPosition.ICON_ON_LEFT);
            button.setText(labelList[i]);
            button.setActionCommand(labelList[i]);
            button.setVisible(true);

            button.addActionListener(new MenuItemListener(CardPaymentPanel.this));

            buttons[i] = button;
        }

        // Cancel always comes last, so a menu can be left without choosing an item;
        // ResetButtonsTask skips it when removing menu buttons.
        buttons[buttons.length - 1] = cancelButton;

        return buttons;
    }

    /**
     * Waits for a swipe for up to inputLength seconds, or without limit for 0.
     */
    private void readCardData(int inputLength) {
        CardDataListener listener = new CardDataListener(CardPaymentPanel.this);

        status = DialogAnswer.WAITING;

        MainApplication.getHardwareRegistry().clearListeners();
        // A CardDataListener replaces every registered listener, including this panel, so the
        // swipe fills the field instead of starting a payment.
        MainApplication.getHardwareRegistry().addListener(listener);

        waitForTimeout(inputLength * 1000);

        // Notify the system that we don't need card data.
        MainApplication.getHardwareRegistry().clearListeners();
    }

    /**
     * On any failure the check shows a message, pauses 2 seconds so it can be read, and returns
     * false.
     */
    private boolean validateInput(InputType inputType) {
        // Check for input field values to match any domain restrictions.

        if (inputType == InputType.Amount) {
            // Only whether the text parses is checked; the parsed number is discarded, and
            // afterwards "12.50" becomes "12,50".
            try {
                TNumbersFactory.createNumber(inputField.
                        getText());
            } catch (NumberFormatException e) {
                showMessage(NonFoodMessages.getInstance().
                        getString("TVECardPayment.Wpisana_wartosc_musi_byc_liczba"));
                StringUtils.sleep(2000);
                return false;
            }

            // Use common notation -- with comma.

            inputField.setText(inputField.getText().replace('.', ','));
        } else if (inputType == InputType.Alpha) {
            // Only letters and spaces are accepted. Empty text passes this check and every other
            // one.
            for (int i = 0; i < inputField.getText().length(); i++) {
                char c = inputField.getText().charAt(i);

                if (!(Character.isLetter(c) || Character.isSpaceChar(c))) {
                    showMessage(NonFoodMessages.getInstance().
                            getString("TVECardPayment.Wpisany_tekst_moze_sie_skladac_tylko_z_liter_i_spacji"));
                    StringUtils.sleep(2000);
                    return false;
                }
            }
        } else if (inputType == InputType.AlphaNum) {
            for (int i = 0; i < inputField.getText().length(); i++) {
                char c = inputField.getText().charAt(i);

                // Besides letters, digits and spaces, '.' and ',' are accepted, so "Item 2,5"
                // passes.
                if (!(Character.isLetterOrDigit(c) || Character.isSpaceChar(c) || c == '.' || c == ',')) {
                    showMessage(NonFoodMessages.getInstance().
                            getString("TVECardPayment.Wpisany_tekst_musi_sie_skladac_tylko_z_liter_cyfr_i_spacji"));
                    StringUtils.sleep(2000);
                    return false;
                }
            }
        } else if (inputType == InputType.Num) {
            for (int i = 0; i < inputField.getText().length(); i++) {
                if (!Character.isDigit(inputField.getText().charAt(i))) {
                    showMessage(NonFoodMessages.getInstance().
                            getString("TVECardPayment.Wpisany_tekst_musi_sie_skladac_tylko_z_cyfr"));
                    StringUtils.sleep(2000);
                    return false;
                }
            }
        } else if (inputType == InputType.Capital) {
            for (int i = 0; i < inputField.getText().length(); i++) {
                char c = inputField.getText().charAt(i);

                // Only digits and upper-case letters are accepted, so a space fails and "AB 12" is
                // rejected.
                if (!(Character.isDigit(c) || Character.isUpperCase(c))) {
                    showMessage(NonFoodMessages.getInstance().
                            getString("TVECardPayment.Wpisany_tekst_musi_sie_skladac_tylko_z_duzych_liter_i_cyfr"));
                    StringUtils.sleep(2000);
                    return false;
                }
            }
        }

        // Other types, such as None, Password, All and CardData, are not checked.
        return true;
    }

    /**
     * The argument is a span in milliseconds, and callers pass seconds * 1000; with 0 or less no
     * deadline applies.
     */
    private void waitForTimeout(int inputLength) {
        long now = System.currentTimeMillis();
        long waitUntil = now + inputLength;

        long lastCancelPoll = now;

        while (status == DialogAnswer.WAITING) {
            now = System.currentTimeMillis();

            // Example: a span of 5000 started at t = 0 ends with CANCEL at the first check at or
            // after t = 5000, with checks about every 200 ms.
            if (inputLength > 0 && now >= waitUntil) {
                status = DialogAnswer.CANCEL;
                break;
            }

            if (cancelToken != null && now > lastCancelPoll + 1000) {    // Poll parent device for cancel, once a second.
                lastCancelPoll = now;

                // A cancel from the token ends the wait at once and drops the token, so later
                // waits do not poll it again.
                if (cancelToken.isCancelled()) {
                    status = DialogAnswer.CANCEL;
                    cancelToken = null;
                    return;
                }
            }

            // Sleep briefly.

            StringUtils.sleep(200);
        }
    }

    /**
     * Any answer not listed, such as WAITING, maps to Reverse.
     */
    private DialogResult6 toResult(DialogAnswer result) {
        switch (result) {
            case CANCEL:
                return DialogResult6.Cancel;
            case NO:
                return DialogResult6.No;
            case OK:
                return DialogResult6.Ok;
            case YES:
                return DialogResult6.Yes;
            default:
                return DialogResult6.Reverse;
        }
    }
}
