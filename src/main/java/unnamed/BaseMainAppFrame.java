/*
 * Abstract main POS window that shows message, question, progress and custom dialogs, builds
 * keyboard-bound buttons, fields and navigators, and hosts the tabbed view of the active UI
 * environment. The message methods first record the text to monitoring and to the cashier-event
 * listener. They then either open the dialog directly when already on the Swing event thread, or
 * hand a task to EventQueue.invokeAndWait and block until it finishes. Off the event thread,
 * question methods read the answer back through the answer field guarded by answerLock, and
 * progress methods read theirs through processingResult. Tab and lifecycle methods delegate to
 * uiEnvironment's model, which applyUiEnvironment installs and closeUi tears down; subclasses
 * supply the icon, fonts, sizes and sound handler.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import pl.com.galnolix.cashierevents.CashierEventListener;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Bazowe okno główne programu.
 */
public abstract class BaseMainAppFrame extends BaseFrame implements PosWindow {

    /**
     * Set once by the constructor; used for warnings, tab-construction errors and close failures
     * in closeUi.
     */
    private Logger2 logger = null;
    /**
     * Package-visible; askOnEdt resets it to NO before each wait and returns whatever it holds
     * once the task has run.
     */
    MessageBoxResult answer;
    private final Object answerLock = new Object();
    /**
     * Timer created in the constructor and handed out unchanged by getUiSettings.
     */
    private Poller uiSettings = null;
    // Klawiatura
    private KeyboardReader keyboard = null;
    /**
     * Active UI environment, null when none is active, for instance after closeUi. selectTab,
     * pauseUi and resumeUi skip work when it is null, while getTabManager, getSelectedIndex,
     * getTabCount and showTabbedContent need it set.
     */
    protected DeliveryDocumentController uiEnvironment = null;
    /**
     * Created lazily by getStateHolder on first use.
     */
    private MapPropertyStore stateHolder = null;
    /**
     * Starts as a no-op listener, and setCashierEvents never replaces it with null, so the message
     * methods call printMessage with no null check.
     */
    private CashierEventListener cashierEvents = new pl.com.galnolix.cashierevents.NullCashierEvents();
    /**
     * When true, addTab goes through addTabRethrowing instead of addTabInternal.
     */
    private boolean asyncTabs = false;
    /**
     * Package-visible result slot for createPanel and createItem when they run their starter task
     * through invokeAndWait; both clear it before the wait and return it afterwards.
     */
    EventQueueCallback processingResult;

    /**
     * getIcon is a subclass override called here, before any subclass constructor body has run, so
     * it must not depend on subclass fields; it is called twice, once for the null check and once
     * for the image.
     */
    protected BaseMainAppFrame(Logger2 logger, KeyboardReader keyboard) {
        // Ustawianie ikony programu
        if (getIcon() != null) {
            super.setIconImage(getIcon().getImage());
        }

        this.uiSettings = TimerFactory.createTimer(true);

        this.logger = logger;
        this.keyboard = keyboard;

        // Registered once per frame; the handler is given this frame.
        this.addWindowFocusListener(new WindowFocusHandler(this));

    }

    /**
     * Reports the size of the default screen from the AWT toolkit, not the size of this frame.
     */
    @Override
    public Dimension getScreenSize() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        return (toolkit.getScreenSize());
    }

    /** Metoda pyta o potwierdzenie
     *
     * @param title Tytuł zapytania
     * @param caption Komunikat
     * @param checkCaption Komunikat checkboksa
     * @param initialValue Początkowy stan checkboksa
     */
    @Override
    public boolean askConfirmation(String title, String caption, String checkCaption,
            boolean initialValue) {

        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.infoOperation, caption);
        cashierEvents.printMessage(caption);

        // Unlike the other dialog methods, there is no event-thread check: the dialog is built,
        // shown and disposed on the calling thread. It uses STD_CANCEL and a fixed plain 12-point
        // font rather than getDialogFont.
        CheckBoxDialog dlg = new CheckBoxDialog(this, title, caption, checkCaption, initialValue, VirtualKeyRegistry.STD_CANCEL,
                new Font("Default", Font.PLAIN, 12), this.getKeyboard());

        dlg.setVisible(true);
        dlg.dispose();

        // The checkbox state is read from the dialog object after dispose has been called.
        return dlg.isChecked();
    }

    /** Metoda wyświetlająca listę ew. błędów
     *
     * @param title Tytuł listy
     * @param caption Objaśnienie
     * @param messages Lista błędów
     */
    @Override
    public void showList(String title, String caption, List messages) {

        // The WARNING log entry, the error record in monitoring and the cashier-event line all
        // happen before any dialog is built, so they are kept even if showing the dialog fails.
        getLogger().log(Level.WARNING, caption);
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.errorOperation, caption);
        cashierEvents.printMessage(caption);

        // The sound handler is optional; a subclass returning null just means no error sound.
        SoundEventHandler handler = getStatusPanel();

        if (handler != null) {
            handler.handleEvent(SoundEvent.st_Error);
        }

        // On the event thread the dialog is built and shown in place. From any other thread
        // PrintTask runs through invokeAndWait, so the caller blocks until it completes;
        // exceptions from that wait are caught and dropped, and the method returns normally either
        // way.
        if (EventQueue.isDispatchThread()) {

            // The message list is passed to the box with the same CANCEL style, stop icon and keys
            // that showError uses.
            Listener dialog = createDialog(new TveMessageBox(title, caption, null, MessageBoxStyle.CANCEL,
                    getDialogFont(), KeyIcons.keyStop, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK,
                    this, getKeyboard(), isDialogAlwaysOnTop(), messages), false, true);

            dialog.setVisible(true);
            dialog.activate();
        } else {
            try {
                EventQueue.invokeAndWait(new PrintTask(this, title, caption, messages));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda wyświetlająca komunikat o błędzie
     *
     * @param title Tytuł komunikatu
     * @param caption Objaśnienie
     * @param e Wyjątek który został rzucony
     */
    @Override
    public void showError(String title, String caption, Exception e) {

        // Same sequence as showList: log, monitoring, cashier events, error sound, then the dialog
        // on the event thread.
        getLogger().log(Level.WARNING, caption);
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.errorOperation, caption);
        cashierEvents.printMessage(caption);

        SoundEventHandler handler = getStatusPanel();

        if (handler != null) {
            handler.handleEvent(SoundEvent.st_Error);
        }

        if (EventQueue.isDispatchThread()) {

            // The exception goes into the box together with MessageBoxStyle.DETAILS, in the place
            // where showList passes its message list.
            Listener dialog = createDialog(new TveMessageBox(title, caption, e, MessageBoxStyle.CANCEL,
                    getDialogFont(), KeyIcons.keyStop, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK,
                    this, getKeyboard(), isDialogAlwaysOnTop(), MessageBoxStyle.DETAILS), false, true);

            dialog.setVisible(true);
            dialog.activate();

        } else {
            try {
                // ErrorDialogTask gets the title, caption and exception; a failure of the wait
                // itself is swallowed here.
                EventQueue.invokeAndWait(new ErrorDialogTask(this, title, caption, e));
            } catch (Exception ce) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda wyświetlająca komunikat
     *
     * @param title Tytuł komunikatu
     * @param caption Objaśnienie
     */
    @Override
    public void showInfo(String title, String caption) {

        // Takes the same logging, monitoring and sound steps as showList and showError, including
        // the WARNING level, the error operation and st_Error.
        getLogger().log(Level.WARNING, caption);
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.errorOperation, caption);
        cashierEvents.printMessage(caption);

        SoundEventHandler handler = getStatusPanel();

        if (handler != null) {
            handler.handleEvent(SoundEvent.st_Error);
        }

        if (EventQueue.isDispatchThread()) {

            // No exception and no message list are passed; the always-on-top flag comes from
            // isDialogAlwaysOnTop, as for the error boxes.
            Listener dialog = createDialog(new TveMessageBox(title, caption, null, MessageBoxStyle.CANCEL, getDialogFont(),
                    KeyIcons.keyStop, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK, this, getKeyboard(),
                    isDialogAlwaysOnTop()), false, true);

            dialog.setVisible(true);
            dialog.activate();
        } else {
            try {
                EventQueue.invokeAndWait(new ShowMessageTask(this, title, caption));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda wyświetlająca komunikat
     *
     * @param title Tytuł komunikatu
     * @param caption Objaśnienie
     */
    @Override
    public void showMessage(String title, String caption) {

        // Plain message: recorded as an info operation and printed to cashier events, with no log
        // entry and no sound.
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.infoOperation, caption);
        cashierEvents.printMessage(caption);

        if (EventQueue.isDispatchThread()) {

            // Exclamation icon, and always-on-top fixed at false instead of isDialogAlwaysOnTop.
            Listener dialog = createDialog(new TveMessageBox(title, caption, null, MessageBoxStyle.CANCEL, getDialogFont(), KeyIcons.keyExclamation2,
                    VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK, this, getKeyboard(),
                    false), false, true);

            dialog.setVisible(true);
            dialog.activate();
        } else {
            try {
                EventQueue.invokeAndWait(new ShowCancelDialogTask(this, title, caption));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda wyświetlająca komunikat
     *
     * @param title Tytuł komunikatu
     * @param caption Objaśnienie
     */
    @Override
    public void showWarning(String title, String caption) {

        // Same as showMessage, except the box uses the OK style with STD_OK in both key positions.
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.infoOperation, caption);
        cashierEvents.printMessage(caption);

        if (EventQueue.isDispatchThread()) {

            Listener dialog = createDialog(new TveMessageBox(title, caption, null, MessageBoxStyle.OK, getDialogFont(), KeyIcons.keyExclamation2,
                    VirtualKeyRegistry.STD_OK, VirtualKeyRegistry.STD_OK, this, getKeyboard(),
                    false), false, true);

            dialog.setVisible(true);
            dialog.activate();
        } else {
            try {
                EventQueue.invokeAndWait(new MessageSendTask(this, title, caption));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda zadająca pytanie użytkownikowi
     * @param caption Nagłówek okna
     * @param message Komunikat
     * @return Odpowiedź użytkownika
     */
    @Override
    public YesNoOption askQuestion(String caption, String message) {
        // A null key makes createKeyboardDialog confirm with STD_OK.
        return createKeyboardDialog(caption, message, null);
    }

    /** Same as askQuestion. */
    @Override
    public YesNoOption createDialog(String caption, String message) {
        return askQuestion(caption, message);
    }

    /**
     * Asks on the event thread and waits for the answer, which the task writes to the answer field;
     * it is reset to NO first, so NO is returned if the call fails. Callers take turns on the field.
     */
    private MessageBoxResult askOnEdt(Runnable task) {
        synchronized (answerLock) {
            answer = MessageBoxResult.NO;
            try {
                // invokeAndWait holds this thread until the task has finished on the event thread,
                // so answer is settled when read below; answerLock stays held meanwhile, so other
                // threads asking questions wait here.
                EventQueue.invokeAndWait(task);
            } catch (Exception e) {
                // Nie obsługiwane
            }
            return answer;
        }
    }

    /** Metoda zadająca pytanie użytkownikowi. Potwierdzenie jest przypisane
     * do wskazanego klawisza.
     * @param caption Nagłówek okna
     * @param message Komunikat
     * @param key Klawisz do potwierdzania
     * @return Odpowiedź użytkownika
     */
    @Override
    public YesNoOption createKeyboardDialog(String caption, String message, Key2 key) {

        // Off the event thread the answer comes through askOnEdt.
        MessageBoxResult result;

        // The caller's key replaces STD_OK only when it is non-null; the cancel key stays
        // STD_CANCEL.
        Key2 confirmKey = VirtualKeyRegistry.STD_OK;

        if (key != null) {
            confirmKey = key;
        }

        // On the event thread the box is shown in place and its result read straight from it;
        // elsewhere the same question runs in ConfirmTask through askOnEdt.
        if (EventQueue.isDispatchThread()) {

            TveMessageBox mb = new TveMessageBox(caption, message, null, MessageBoxStyle.YESNO, getDialogFont(), KeyIcons.keyQuestion, VirtualKeyRegistry.STD_CANCEL, confirmKey,
                    this, this.getKeyboard(), false);

            Listener dialog = createDialog(mb, false, true);

            dialog.setVisible(true);
            dialog.activate();

            // Taken from the box once setVisible and activate have returned.
            result = mb.getResult();

        } else {
            result = askOnEdt(new ConfirmTask(this, caption, message, confirmKey));
        }

        // Question and answer go to monitoring as one record, e.g. message "Close shift?" answered
        // YES gives "Pytanie: Close shift?," then a newline and "Odpowiedź: YES".
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.questionOperation, "Pytanie: " + message + "," + "\n" + "Odpowied\u017a: " + result.name());

        // Only YES maps to YES; NO and any other result, including the NO left by a failed
        // off-thread call, give NO.
        if (result == MessageBoxResult.YES) {
            return YesNoOption.YES;
        }

        return YesNoOption.NO;
    }

    /** Metoda zadająca pytanie użytkownikowi z opisanymi przyciskami.
     * @return Odpowiedź użytkownika
     */
    @Override
    public YesNoOption createLinkedDialog(String caption, String message,
            IconProvider yesIcon, String yesCaption,
            String noCaption, IconProvider noIcon) {

        // Off the event thread the answer comes through askOnEdt.
        MessageBoxResult result;

        // Same flow as createKeyboardDialog, but the buttons carry the caller's icons and captions
        // while the keys stay STD_CANCEL and STD_OK.
        if (EventQueue.isDispatchThread()) {

            TveMessageBox mb = new TveMessageBox(caption, message, null, MessageBoxStyle.YESNO, getDialogFont(), noIcon, yesIcon,
                    yesCaption,
                    VirtualKeyRegistry.STD_CANCEL, noCaption,
                    VirtualKeyRegistry.STD_OK,
                    this, this.getKeyboard(), false);

            Listener dialog = createDialog(mb, false, true);

            dialog.setVisible(true);
            dialog.activate();

            result = mb.getResult();

        } else {
            result = askOnEdt(new YesNoDialogTask(this, caption, message, noIcon, yesIcon, yesCaption, noCaption));
        }

        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.questionOperation, "Pytanie: " + message + "," + "\n" + "Odpowied\u017a: " + result.name());

        // Only YES gives YES; anything else gives NO.
        if (result == MessageBoxResult.YES) {
            return YesNoOption.YES;
        }

        return YesNoOption.NO;
    }

    /** Metoda zadająca pytanie użytkownikowi z dodatkową opcją przypisaną
     * do wskazanego klawisza.
     * @return Odpowiedź użytkownika
     */
    @Override
    public YesNoOption createKeyboardLinkedDialog(String caption, String message, Key2 noKey,
            IconProvider noIcon, String noCaption) {

        // Off the event thread the answer comes through askOnEdt.
        MessageBoxResult result;

        // A third option is bound to noKey with its own icon and caption, in addition to the
        // standard STD_CANCEL and STD_OK keys.
        if (EventQueue.isDispatchThread()) {

            TveMessageBox mb = new TveMessageBox(caption, message, null, MessageBoxStyle.YESNO, getDialogFont(), KeyIcons.keyQuestion, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK,
                    this, this.getKeyboard(), noKey, noIcon, noCaption, false);

            Listener dialog = createDialog(mb, false, true);

            dialog.setVisible(true);
            dialog.activate();

            result = mb.getResult();

        } else {
            result = askOnEdt(new ConfirmDialogTask(this, caption, message, noKey, noIcon, noCaption));
        }

        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.questionOperation, "Pytanie: " + message + "," + "\n" + "Odpowied\u017a: " + result.name());

        // Unlike the other question methods, OPTION1 passes through as its own answer; any result
        // other than YES or OPTION1 becomes NO.
        switch (result) {
            case NO:
                return YesNoOption.NO;
            case YES:
                return YesNoOption.YES;
            case OPTION1:
                return YesNoOption.OPTION1;
            default:
                return YesNoOption.NO;
        }
    }

    /** Metoda wyświetlająca modalny dialog z dowolnym komponentem (przekazanym
     * jako panel).
     */
    @Override
    public void addPanel(String caption, JPanel panel) {

        // Recorded as a panel operation. The panel is wrapped in a MessageBoxDialog with the
        // CANCEL option and shown modally, directly on the event thread or through
        // ConfirmCloseTask from any other thread.
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, UIFactory.panelOperation, caption);

        if (EventQueue.isDispatchThread()) {

            Listener dialog = createDialog(new MessageBoxDialog(caption, panel, ConfirmOption.CANCEL, VirtualKeyRegistry.STD_CANCEL,
                    VirtualKeyRegistry.STD_OK,
                    this, this.getKeyboard()), false, true);

            dialog.setVisible(true);
            dialog.activate();
        } else {
            try {
                EventQueue.invokeAndWait(new ConfirmCloseTask(this, caption, panel));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda wyświetla panel z informacją o wskazanym klawiszu skrótu
     */
    @Override
    public void showKeyboardDialog(IconProvider groupIcon, Key2 key, String caption, String requiredTitle, String requiredStatus,
            String status) {
        // Panel z opisem skrótu klawisza
        InfoDialogPresenter presenter = new InfoDialogPresenter(this,
                KeyIcons.keyShortcut, groupIcon,
                key,
                caption,
                requiredTitle, requiredStatus, status);

        // Prezentowanie dialogu
        showTabDialog(presenter, true);
    }

    /** Pomocnicza metoda wyświetlająca dialog wyboru
     */
    public void showFormDialog(DataSource2 dataSource, String caption, Font font, IconProvider icon, IconProvider alteredIcon) {
        // Shows a SelectableTablePanel over dataSource with cancel, OK, accept-all and accept-none
        // keys; off the event thread it runs PrintJob through invokeAndWait and ignores failures
        // of that wait.
        if (EventQueue.isDispatchThread()) {

            Listener listener = createDialog(new SelectableTablePanel(dataSource, caption, font,
                    VirtualKeyRegistry.STD_CANCEL,
                    VirtualKeyRegistry.STD_OK,
                    VirtualKeyRegistry.STD_ACCEPT_ALL,
                    VirtualKeyRegistry.STD_ACCEPT_NONE,
                    icon, alteredIcon,
                    this, this.getKeyboard()), false, true);

            listener.setVisible(true);
            listener.activate();

        } else {
            try {
                EventQueue.invokeAndWait(new PrintJob(this, dataSource, caption, font, icon, alteredIcon));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda tworząca domyślną kontrolkę przycisku
     *
     * @param icon Ikona
     * @param position Położenie ikony
     */
    @Override
    public KeyboardButton createButton(IconProvider icon, IconPosition position) {
        // Full size: the icon size comes from getButtonSize.
        return createButtonWithSize(icon, position, true);
    }

    /** Metoda tworząca przycisk o stałym rozmiarze ikony
     *
     * @param icon Ikona
     * @param position Położenie ikony
     */
    @Override
    public KeyboardButton createCompactButton(IconProvider icon, IconPosition position) {
        // Compact: the icon is always requested at size 100.
        return createButtonWithSize(icon, position, false);
    }

    /**
     * Same as createButtonWithSize, but the caller gives the icon size directly.
     */
    @Override
    public KeyboardButton createButtonForSize(IconProvider icon, IconPosition position, int buttonSize) {

        ImageIcon buttonIcon = null;
        ImageIcon pressedIcon = null;

        // Normal and pressed images are requested at the same size; a null provider leaves both
        // null, giving a button with empty text.
        if (icon != null) {
            buttonIcon = icon.getIcon(buttonSize, false);
            pressedIcon = icon.getIcon(buttonSize, true);
        }

        return createButtonFromIcons(buttonIcon, pressedIcon, position);
    }

    /** Metoda tworząca przycisk
     *
     * @param icon Ikona
     * @param position Położenie ikony
     * @param fullSize Jeżeli true, rozmiar ikony pochodzi z konfiguracji,
     * w przeciwnym razie wynosi 100
     */
    protected KeyboardButton createButtonWithSize(IconProvider icon, IconPosition position, boolean fullSize) {

        // For example, with getButtonSize() returning 64, a full-size button asks the provider for
        // 64 and a compact one for 100.
        int buttonSize = fullSize ? getButtonSize() : 100;

        ImageIcon buttonIcon = null;
        ImageIcon pressedIcon = null;

        if (icon != null) {
            buttonIcon = icon.getIcon(buttonSize, false);
            pressedIcon = icon.getIcon(buttonSize, true);
        }

        return createButtonFromIcons(buttonIcon, pressedIcon, position);
    }

    /**
     * pressedOffIcon is the normal face and pressedOnIcon the pressed face; without a normal face
     * the button is text-only with empty text, and position is not applied.
     */
    @Override
    public KeyboardButton createButtonFromIcons(ImageIcon pressedOffIcon, ImageIcon pressedOnIcon, IconPosition position) {
        KeyboardButton button;
        if (pressedOffIcon == null) {
            button = new KeyboardButton("", isIconTextVisible());
        } else {
            button = new KeyboardButton(pressedOffIcon, isIconTextVisible(), position);
        }

        // Non-flat buttons get a painted border, a wider right margin and, further down, no filled
        // content area; flat buttons keep the KeyboardButton defaults.
        if (!isFlatButtons()) {
            button.setBorderPainted(true);
            button.setMargin(new Insets(1, 1, 1, 5));
        }

        // Ikona reprezentująca wciśnięty przycisk
        if (pressedOnIcon != null) {
            button.setPressedIcon(pressedOnIcon);
        }

        if (!isFlatButtons()) {
            button.setContentAreaFilled(false);
        }

        // Ustawiam czcionkę
        button.setFont(getButtonFont());
        // Not focusable, like the text and numeric fields this class creates.
        button.setFocusable(false);
        // Plain mode follows isAnimated, which returns false unless a subclass overrides it.
        button.setPlain(this.isAnimated());

        return button;

    }

    /**
     * Builds a closable EditDialog owned by this frame, applies the modal flag, and returns it
     * wrapped so callers work only through Listener.
     */
    protected Listener createDialog(WindowHandle handle, boolean showAll, boolean modal) {
        EditDialog result = EditDialog.create(this, this, handle);
        result.setModal(modal);

        return wrapDialog(result);
    }

    /**
     * Same as createDialog, but through EditDialog.createNonClosing; showTabDialog and
     * createTabDialog use this form.
     */
    protected Listener createDialogVariant(WindowHandle handle, boolean showAll, boolean modal) {
        EditDialog result = EditDialog.createNonClosing(this, this, handle);
        result.setModal(modal);

        return wrapDialog(result);
    }

    /**
     * createDialog and createDialogVariant both pass their EditDialog through here, so a subclass
     * can change the wrapper for both.
     */
    protected Listener wrapDialog(JDialog dialog) {
        return new DialogWrapper(dialog);
    }

    /** Pomocnicza metoda wyświetla modalny dialog
     * @param handle Komponent mogący obsługiwać reakcje okna
     */
    @Override
    public void showTab(WindowHandle handle, boolean showAll) {

        // The dialog is created on the calling thread before the thread check; only showing and
        // activating it move to the event thread, via AsyncStarter.
        Listener dialog = createDialog(handle, showAll, true);

        // Jeśli to EDT - uruchamiamy od razu
        if (EventQueue.isDispatchThread()) {

            dialog.setVisible(true);
            dialog.activate();
        } else {
            // Wykonanie w EDT
            try {
                EventQueue.invokeAndWait(new AsyncStarter(this, dialog));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    @Override
    public void showTabDialog(WindowHandle handle, boolean showAll) {

        // Same as showTab, but with the non-closing dialog variant, shown off-thread through
        // ReloadTask.
        Listener dialog = createDialogVariant(handle, showAll, true);

        // Jeśli to EDT - uruchamiamy od razu
        if (EventQueue.isDispatchThread()) {

            dialog.setVisible(true);
            dialog.activate();
        } else {
            // Wykonanie w EDT
            try {
                EventQueue.invokeAndWait(new ReloadTask(this, dialog));
            } catch (Exception e) {
                // Nie obsługiwane
            }
        }
    }

    /** Metoda tworząca dialog
     * @param handle Komponent mogący obsługiwać reakcje okna
     */
    @Override
    public Listener createTabDialog(WindowHandle handle, boolean showAll) {

        // Returns the non-closing modal dialog without showing it; the caller decides when to call
        // setVisible and activate.
        return createDialogVariant(handle, showAll, true);
    }

    /**
     * Metoda wyświetla zakładkę
     *
     * @param handle Komponent mogący obsługiwać reakcje okna
     * @param showAll Jeśli true, nowa zakładka zostaje zaznaczona
     * @return Indeks ostatniej zakładki lub -1 w razie błędu
     */
    @Override
    public int addTab(WindowHandle handle, boolean showAll) {
        // With asyncTabs false, addTabInternal builds the tab on the calling thread and catches
        // only ProcessingException. With it true, addTabRethrowing builds the tab on the event
        // thread and reports any exception.
        return asyncTabs ? addTabRethrowing(handle, showAll) : addTabInternal(handle, showAll);
    }

    /**
     * Returns the index of the last tab after adding, e.g. 2 when the model then holds three tabs.
     * It returns -1 when there is no UI environment, or when construction throws
     * ProcessingException, which is also logged and shown with showError.
     */
    private int addTabInternal(WindowHandle handle, boolean showAll) {
        try {

            if (uiEnvironment == null) {
                getLogger().log(Level.SEVERE, "Brak \u015brodowiska Ui podczas pr\u00f3by pokazania zak\u0142adki");
                return -1;
            }

            // Konstrukcja
            Listener viewTab = uiEnvironment.getModel().createTab(handle);

            // createTab has already run on this thread; only making the tab visible and selecting
            // it need the event thread.
            if (EventQueue.isDispatchThread()) {
                // Prezentowanie
                viewTab.setVisible(true);

                if (showAll == true) {
                    // Zaznaczenie
                    selectTab(getTabCount() - 1);
                }
            } else {
                try {
                    // Both tasks run through invokeAndWait in turn, so the tab is visible before
                    // ListRefreshTask runs; a failure of either wait is caught here, and the
                    // method still returns the last index.
                    EventQueue.invokeAndWait(new RefreshTask(this, viewTab));

                    if (showAll == true) {
                        // Zaznaczenie
                        EventQueue.invokeAndWait(new ListRefreshTask(this));
                    }
                } catch (Exception e) {
                    // Nie obsługiwane
                }
            }

            // The count is read after the tab was added, so the new tab's index is count minus
            // one.
            return getTabCount() - 1;
        } catch (ProcessingException pe) {

            getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas konstruowania zak\u0142adki", pe);
            showError(MessagesBundle.getInstance().getString("ABaseMainAppFrame.Blad"),
                    MessagesBundle.getInstance().getString("ABaseMainAppFrame.Blad_podczas_konstruowania_okna"), pe);
        }
        return -1;
    }

    /**
     * Unlike addTabInternal, the tab is created on the event thread: in place when already on it,
     * otherwise by AddTabCaptureTask.
     */
    private int addTabRethrowing(WindowHandle handle, boolean showAll) {


        try {

            if (uiEnvironment == null) {
                getLogger().log(Level.SEVERE, "Brak \u015brodowiska Ui podczas pr\u00f3by pokazania zak\u0142adki");
                return -1;
            }

            if (EventQueue.isDispatchThread()) {

                // Konstrukcja
                Listener viewTab = uiEnvironment.getModel().createTab(handle);

                // Prezentowanie
                viewTab.setVisible(true);

                if (showAll == true) {
                    // Zaznaczenie
                    selectTab(getTabCount() - 1);
                }
            } else {

                AddTabCaptureTask task = new AddTabCaptureTask(this, handle);

                // If the task's error field is set afterwards, it is thrown below, so it reaches
                // the catch and gets the same log entry and error box as any other failure.
                EventQueue.invokeAndWait(task);

                // Błąd zgłoszony w EDT jest rzucany dalej
                if (task.error != null) {
                    throw task.error;
                }

                if (showAll == true) {
                    // Zaznaczenie
                    EventQueue.invokeAndWait(new ListRefreshTask(this));
                }
            }


            return getTabCount() - 1;
        } catch (Exception e) {
            // Any exception ends up here, including InterruptedException or
            // InvocationTargetException from the waits; it is logged as SEVERE and shown with
            // showError, and -1 is returned.
            getLogger().log(Level.SEVERE, "B\u0142\u0105d podczas konstruowania zak\u0142adki", e);
            showError(MessagesBundle.getInstance().getString("ABaseMainAppFrame.Blad"),
                    MessagesBundle.getInstance().getString("ABaseMainAppFrame.Blad_podczas_konstruowania_okna"), e);
        }

        return -1;
    }

    /** Fabryka selektorów
     */
    @Override
    public KeyNavigable createDocumentView(EditListener clickListener,
            Component component,
            boolean flashLabel,
            boolean isNavigationEnabled,
            boolean verticalOrientation) throws PanelException {


        // Navigator limited by getDocumentLimit and drawn with the field font; the Alt and
        // ReadOnly variants use the button font instead, and ReadOnly passes true to
        // KeyIconProvider.
        return ButtonFactory2.createNavigator(clickListener, component, flashLabel, isNavigationEnabled, verticalOrientation, getDocumentLimit(), new KeyIconProvider(), getFieldFont());
    }

    @Override
    public KeyNavigable createScaledDocumentView(EditListener clickListener,
            Component component,
            boolean flashLabel, boolean isNavigationEnabled,
            boolean verticalOrientation,
            int multiplier) throws PanelException {
        // The scaled form takes the caller's multiplier where the others take getDocumentLimit,
        // and it uses the document font.
        return ButtonFactory2.createScaledNavigator(clickListener, component, flashLabel, isNavigationEnabled, verticalOrientation, multiplier, new KeyIconProvider(), getDocumentFont());
    }

    /** Fabryka selektorów
     */
    @Override
    public KeyNavigable createDocumentViewAlt(EditListener clickListener,
            Component component,
            boolean flashLabel,
            boolean isNavigationEnabled,
            boolean verticalOrientation) throws PanelException {


        return ButtonFactory2.createAltNavigator(clickListener, component, flashLabel, isNavigationEnabled, verticalOrientation, getDocumentLimit(), new KeyIconProvider(), getButtonFont());
    }

    /** Fabryka selektorów
     */
    @Override
    public KeyNavigable createDocumentViewReadOnly(EditListener clickListener,
            Component component,
            boolean flashLabel,
            boolean isNavigationEnabled,
            boolean verticalOrientation) throws PanelException {


        return ButtonFactory2.createReadOnlyNavigator(clickListener, component, flashLabel, isNavigationEnabled, verticalOrientation, getDocumentLimit(), new KeyIconProvider(true), getButtonFont());
    }

    /** Fabryka selektorów
     */
    @Override
    public KeyNavigable createDocumentViewFor(NavigationMode mode, EditListener clickListener) {

        // Built from a NavigationMode alone, without a component or the orientation flags.
        return ButtonFactory2.createModeNavigator(mode, clickListener, getDocumentLimit(), new KeyIconProvider(), getButtonFont());
    }

    @Override
    public NumericField2 createNumericField(int decimalPositions, int columns) {

        // The pattern is "0", plus a dot and one zero per decimal when decimalPositions is
        // positive: 2 gives "0.00", while 0 or a negative count gives "0".
        String formatString = "0";

        if (decimalPositions > 0) {
            formatString += ".";

            for (int i = 0; i < decimalPositions; i++) {
                formatString += "0";
            }
        }

        NumericField2 field = new NumericField2(columns);

        field.setMaxDecimals(decimalPositions);
        field.setPattern(formatString);
        field.setFont(getFieldFont());
        field.setHorizontalAlignment(JTextField.RIGHT);
        // Starts at zero, right-aligned, read-only and non-focusable, so the user cannot type into
        // it directly and the value is set from code.
        field.setNumber(TNumbersFactory.createNumber(0));
        field.setEditable(false);
        field.setFocusable(false);

        return field;
    }

    @Override
    public JTextField createTextField() {

        // 13 columns wide, right-aligned and, like the numeric field, neither editable nor
        // focusable.
        JTextField field = new JTextField(13);
        field.setFont(getFieldFont());
        field.setHorizontalAlignment(JTextField.RIGHT);

        field.setEditable(false);
        field.setFocusable(false);
        return field;
    }

    @Override
    public JPasswordField createPasswordField() {

        // Same settings as createTextField, applied to a password field.
        JPasswordField field = new JPasswordField(13);
        field.setFont(getFieldFont());
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.setEditable(false);
        field.setFocusable(false);
        return field;
    }

    @Override
    public Poller getUiSettings() {
        return uiSettings;
    }

    /** Status bar at the bottom of the tabbed content (showTabbedContent). */
    private final StatusBar statusBar = new StatusBar();

    @Override
    public StatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * Replaces the content pane with a new panel in the given colour: tabs in the centre, the
     * environment's main panel at the top when it has one, and the status bar at the bottom.
     * uiEnvironment must be set, since getMainPanel is called on it without a null check.
     */
    protected void showTabbedContent(
            final JTabbedPane pane,
            Color backgroundColor) {

        JPanel panel = new JPanel();
        panel.setBackground(backgroundColor);
        this.setContentPane(panel);
        this.getContentPane().setLayout(new BorderLayout());

        this.getContentPane().add(pane, BorderLayout.CENTER);

        if (uiEnvironment.getMainPanel() != null) {
            this.getContentPane().add(uiEnvironment.getMainPanel(), BorderLayout.NORTH);
        }
        this.getContentPane().add(statusBar, BorderLayout.SOUTH);

        // Needed because the content pane was swapped while the frame may already be on screen.
        this.validate();
        this.repaint();
    }

    /**
     * Undoes showTabbedContent by taking the tab pane out and, when an environment is still
     * active, putting its bottom panel back as the content; with no environment, the emptied panel
     * stays.
     */
    void removeTabbedContent(JTabbedPane updateTabPane) {
        getContentPane().remove(updateTabPane);

        if (uiEnvironment != null) {
            setContentPane(uiEnvironment.getBottomPanel());
        }

        this.validate();
        this.repaint();
    }

    /** Metoda wyświetla panel postępu
     *
     * @param caption Tytuł okna
     * @param total Całkowita ilość pozycji
     */
    @Override
    public EventQueueCallback createPanel(String caption,
            int total,
            boolean allowCancel,
            boolean includePit,
            boolean modal,
            boolean daemon) {

        // Cleared first, so a value left by an earlier call is not returned when the starter task
        // does not set one.
        processingResult = null;

        if (EventQueue.isDispatchThread()) {

            // Konstrukcja
            ProgressDialog prog = new ProgressDialog(this, caption, allowCancel, includePit, modal, MessagesBundle.getInstance().getString("ABaseMainAppFrame.Przetwarzanie"), MessagesBundle.getInstance().getString("ABaseMainAppFrame.Ilosc"));

            // The last constructor argument is 0 here and in createItem, and 1000 in
            // createPanelWithHandler.
            return new EventQueueCallback(prog, total, daemon, 0);

        } else {


            try {
                // ProcessingStarter gets all six arguments plus this frame; afterwards the method
                // returns whatever processingResult holds, which stays null if nothing set it.
                EventQueue.invokeAndWait(new ProcessingStarter(this, caption, allowCancel, includePit, modal, total, daemon));
            } catch (InterruptedException e) {
                // Failures of the wait are printed to standard error rather than the logger, and
                // the method falls through to return processingResult.
                e.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }

            return processingResult;
        }
    }

    /** Metoda wyświetlająca element postępu
     * @param message Wiadomość
     * @param count Liczba pozycji
     */
    @Override
    public EventQueueCallback createItem(String message, int count, boolean daemon) {
        // Same handshake as createPanel: cleared here and filled by ProgressStarter.
        processingResult = null;

        // Lighter variant: the ProgressDialog is built from the message and the two bundle labels
        // only, with no cancel, pit or modal flags.
        if (EventQueue.isDispatchThread()) {


            // Konstrukcja
            ProgressDialog prog = new ProgressDialog(this, message, MessagesBundle.getInstance().getString("ABaseMainAppFrame.Przetwarzanie"), MessagesBundle.getInstance().getString("ABaseMainAppFrame.Ilosc"));

            return new EventQueueCallback(prog, count, daemon, 0);

        } else {

            try {
                EventQueue.invokeAndWait(new ProgressStarter(this, message, count, daemon));
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }

            return processingResult;
        }
    }

    /** Metoda wyświetla panel postępu z dodatkowym przyciskiem
     *
     * @param caption Tytuł okna
     * @param total Całkowita ilość pozycji
     * @param buttonHandler Przycisk umieszczany w panelu
     */
    @Override
    public EventQueueCallback createPanelWithHandler(
            String caption,
            int total,
            boolean allowCancel,
            boolean includePit,
            boolean modal,
            boolean daemon,
            KeyboardButton buttonHandler) {

        // Konstrukcja
        ProgressDialog prog = new ProgressDialog(this, caption, allowCancel, includePit, modal, buttonHandler, MessagesBundle.getInstance().getString("ABaseMainAppFrame.Przetwarzanie"), MessagesBundle.getInstance().getString("ABaseMainAppFrame.Ilosc"));

        // There is no event-thread check here, so the dialog is built on whatever thread calls;
        // the callback gets 1000 as its last argument.
        return new EventQueueCallback(prog, total, daemon, 1000);

    }

    /**
     * Installs the current uiEnvironment: its menu bar and title, its bottom panel as content when
     * it has one, then this frame as the model's owner before the optional start, so the owner is
     * set when start runs. Does nothing when uiEnvironment is null.
     */
    protected void applyUiEnvironment() {

        if (uiEnvironment != null) {

            setJMenuBar(uiEnvironment.getMenuBar());
            setTitle(uiEnvironment.getComment());

            if (uiEnvironment.getBottomPanel() != null) {
                this.setContentPane(uiEnvironment.getBottomPanel());
            }

            uiEnvironment.getModel().setOwner(this);

            if (uiEnvironment.getModel().shouldStart()) {
                uiEnvironment.getModel().start();
            }
        }
    }

    /**
     * Reverse of applyUiEnvironment: stops the model and closes it only when removeDocDataSources
     * is true. It then restores mainPanel with its controls enabled and clears uiEnvironment;
     * mainPanel must not be null, while uiEnvironment may be.
     */
    protected void closeUi(final String caption,
            final EditablePanel mainPanel,
            final boolean removeDocDataSources) {

        if (uiEnvironment != null) {

            uiEnvironment.getModel().stop();

            if (removeDocDataSources) {
                try {
                    // A failure in close is logged, and the window is still restored below.
                    uiEnvironment.getModel().close(true);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "B\u0142\u0105d podczas zamykania interfejsu u\u017cytkownika", e);
                }
            }
        }

        setJMenuBar(null);
        setTitle(caption);
        mainPanel.setControlsEnabled(true);
        this.setContentPane(mainPanel);

        // Cleared last; until a new environment is set, the tab accessors that dereference it must
        // not be called.
        uiEnvironment = null;
    }

    /**
     * pauseUi, resumeUi and selectTab forward to the model and do nothing when no environment is
     * active.
     */
    public void pauseUi() {
        if (uiEnvironment != null) {
            uiEnvironment.getModel().pause();
        }
    }

    public void resumeUi() {
        if (uiEnvironment != null) {
            uiEnvironment.getModel().resume();
        }
    }

    public void selectTab(int index) {
        if (uiEnvironment != null) {
            uiEnvironment.getModel().selectTab(index);
        }
    }

    /**
     * getTabManager, getSelectedIndex and getTabCount dereference uiEnvironment directly and throw
     * NullPointerException when none is active, for example after closeUi.
     */
    public ViewTabs getTabManager() {
        return uiEnvironment.getModel();
    }

    public int getSelectedIndex() {
        return uiEnvironment.getModel().getSelectedIndex();
    }

    public int getTabCount() {
        return uiEnvironment.getModel().getTabCount();
    }

    /**
     * @return Ikona aplikacji
     */
    protected abstract ImageIcon getIcon();

    /**
     * @return Obsługa sygnałów dźwiękowych statusu
     */
    protected abstract SoundEventHandler getStatusPanel();

    @Override
    public Logger2 getLogger() {
        return logger;
    }

    @Override
    public KeyboardReader getKeyboard() {
        return keyboard;
    }

    @Override
    public KeyValueStore getStateHolder() {

        // Created on the first call and returned unchanged afterwards, so later callers share one
        // store.
        if (this.stateHolder == null) {
            this.stateHolder = new MapPropertyStore();
        }

        return stateHolder;
    }

    protected abstract boolean isCompact();

    /** Zwraca czcionkę używaną w oknach dialogowych
     * @return Domyślna czcionka używana w oknach dialogowych
     */
    protected abstract Font getDialogFont();

    /** Zwraca domyślną czcionkę używaną w przyciskach
     * @return Domyślna czcionka używana w przyciskach
     */
    protected abstract Font getButtonFont();

    /** Zwraca czcionkę używaną w formie
     * @return Domyślna czcionka używana w formie
     */
    protected abstract Font getDocumentFont();

    /** Zwraca czcionkę używaną w polach
     * @return Domyślna czcionka używana w polach
     */
    protected abstract Font getFieldFont();

    /**
     * @return Limit pozycji przekazywany do selektorów
     */
    protected abstract int getDocumentLimit();

    /** Wartość przekazywana do okien komunikatów o błędach.
     */
    protected abstract boolean isDialogAlwaysOnTop();

    /**
     * @return Rozmiar ikon przycisków
     */
    protected abstract int getButtonSize();

    protected abstract boolean isIconTextVisible();

    protected abstract boolean isFlatButtons();

    protected boolean isAnimated() {
        return false;
    }

    @Override
    public LifecycleListener getLifecycle() {
        // A new FocusManager on every call; nothing is cached.
        return new FocusManager();
    }

    /** Metoda tworząca opis akcji
     * @return Opis przycisku
     */
    @Override
    public ToolbarItem createAction(Key2 key, IconProvider iconProvider,
            boolean dualState, int gap, IconPosition position) {
        // Toolbar items are plain KeyButtonConfig values; createActionButton turns one into a
        // button.
        return new KeyButtonConfig(key, iconProvider, dualState, gap, position);
    }

    @Override
    public ToolbarItem createActionWithListener(Key2 key, IconProvider iconProvider,
            boolean dualState, int gap, IconPosition position,
            ActionListener singleModeListener) {
        return new KeyButtonConfig(key, iconProvider, dualState, gap, position, singleModeListener);
    }

    @Override
    public ToolbarItem createSimpleAction(Key2 key, IconProvider iconProvider) {
        return new KeyButtonConfig(key, iconProvider);
    }

    @Override
    public KeyboardButton createActionButton(ReceiptKeyBindings layout, ToolbarItem action) {
        // The action's icon, placed as its support position says, at the action's size.
        KeyboardButton actionButton = createButtonForSize(action.getMode(), action.getSupport(), action.getPosition());

        // Binds the action's key code to the layout with the key's description, then shows the
        // key's caption as the button text.
        actionButton.bindKeys(action.getKeyboardKey().getKeyCode(), layout, action.getKeyboardKey().getDescription());

        actionButton.setText(action.getKeyboardKey().getCaption());

        actionButton.setSubLabelFirst(action.isVisible());

        ActionListener actionListener = action.getActionListener();

        // A listener is attached only when the action supplies one; otherwise none is added.
        if (actionListener != null) {
            actionButton.addActionListener(actionListener);
        }

        return actionButton;
    }

    @Override
    public boolean isCloseEnabled() {
        // Always allows closing unless a subclass overrides this.
        return true;
    }

    /** Podmienia obsługę zdarzeń kasjera; wartość null jest ignorowana.
     */
    public void setCashierEvents(CashierEventListener value) {
        if (value != null) {
            this.cashierEvents = value;
        }
    }
}
