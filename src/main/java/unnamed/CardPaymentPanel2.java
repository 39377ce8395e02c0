/*
 * Drives a card payment dialog around a pinpad transaction. addListener builds the message area,
 * entry field, card-reader view and six buttons inside the supplied dialog. Showing the panel
 * through setResizable2(true) starts a worker thread that calls pinpadDevice.runTransaction with
 * this panel. The PinpadListener callbacks then replace the message text, disable or enable the
 * buttons, store the result and end the session. Hot keys reach the keypad in refresh and are
 * dropped in close, and the dialog is closed only in setModal, once a result has been stored.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadListener;
import pl.com.galnolix.pinpad.PinpadResult;

public class CardPaymentPanel2 implements WindowHandle, PinpadListener
{
    /**
     * Read once at construction; when true, addListener gives each panel a titled border.
     */
    private final boolean debugBorders;
    private KeyboardButton closeButton;
    private KeyboardButton cancelButton;
    private KeyboardButton yesButton;
    private KeyboardButton noButton;
    private KeyboardButton okButton;
    private KeyboardButton demoButton;
    private KeyboardButton[] buttons = new KeyboardButton[0];

    /**
     * Built by the button factory in addListener around entryField, and keyHandler is created on
     * it. Its component is added to the screen only when the on-screen keyboard setting is on.
     */
    private KeyNavigable cardReader = null;
    private JTextArea messageArea;
    private JTextField entryField = null;
    private String statusText = "";
    private JPanel centerPanel;
    private JPanel buttonPanel;

    private PanelView dialog = null;
    /**
     * Null until addListener, so refresh checks it.
     */
    private ReceiptKeyBindings keyHandler;
    final PinpadDriver pinpadDevice;
    /**
     * Set by the driver through showResult; setModal() does nothing while it is null.
     */
    private PinpadResult pinpadListener = null;
    /**
     * Package-visible and volatile, so a write from one thread is seen by readers on another; it
     * starts as WAITING.
     */
    volatile DialogResult4 state = DialogResult4.WAITING;
    /**
     * Returned by isVisibleOnScreen; it is true from construction.
     */
    private volatile boolean modal = true;

    private final Key2 closeKey;
    private final Key2 yesKey;
    private final Key2 noKey;
    private final Key2 demoKey;
    /**
     * Factory for the buttons, the text field and the card-reader view that addListener creates.
     */
    private final PosWindow buttonFactory;
    /**
     * Synchronized because setModal() polls its size while other threads may change it.
     */
    private List pendingTasks = Collections.synchronizedList(new ArrayList());

    /**
     * Stores keys and collaborators only. No Swing component exists until addListener runs, so
     * showMessage, beginSession, abort and getContentComponent need addListener to have run first.
     */
    CardPaymentPanel2(PosWindow buttonFactory, PinpadDriver pinpadDevice, Key2 closeKey, Key2 yesKey, Key2 demoKey, Key2 noKey)
    {
        this.debugBorders = ApplicationContext.getSettings().isDebugBorders();
        this.closeKey = closeKey;
        this.yesKey = yesKey;
        this.demoKey = demoKey;
        this.noKey = noKey;
        this.buttonFactory = buttonFactory;
        this.pinpadDevice = pinpadDevice;
    }

    @Override
    public void setResizable2(boolean visible)
    {
        // Only a true argument starts a transaction. Each such call starts one more thread, so
        // showing the panel twice runs runTransaction twice.
        if (visible)
        {
            final Thread t = new Thread(new PinpadTransactionTask(this), "TVEPinpadTransaction.onVisibilitySet()");
            t.start();
        }
    }

    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return modal;
    }


    @Override
    public boolean isEnabled2()
    {
        return true;
    }

    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public Component getContentComponent()
    {
        // Returns the Close button, which is null until addListener runs.
        return this.closeButton;
    }

    @Override
    public void refresh()
    {
        // keyHandler is created in addListener, so there is nothing to bind before that.
        if (this.keyHandler != null)
            MainApplication.getKeypad().setDispatcher(this.keyHandler);
    }

    @Override
    public void close()
    {
        // Drops the dispatcher that refresh installed.
        MainApplication.getKeypad().reset();
    }

    @Override
    public void setModal(boolean doDispose)
    {
        // Also returns when addListener has not yet supplied a dialog; doDispose is never read.
        if (this.dialog == null || this.pinpadListener == null)
            return;

        // The card reader listeners are dropped first (no more card data is needed), so that
        // pending work can end before the dialog goes.
        MainApplication.getHardwareRegistry().clearListeners();

        // wait until pending tasks have finished
        while (this.pendingTasks.size() != 0)
        {
            // The calling thread blocks here until the list is empty, so setModal does not return
            // while any task is still listed.
            StringUtils.sleep(100);
        }

        this.dialog.close();
        // Clearing the dialog makes a repeated setModal() return early, for example when endSession()
        // follows a close.
        this.dialog = null;
    }

    @Override
    public void addListener(PanelView dialog) throws ApplicationException
    {
        // Kept so that setModal can close the dialog later.
        this.dialog = dialog;
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEPinpadTransaction.Odczyt_karty_i_weryfikacja_PIN"));

        final JPanel main = new JPanel(new BorderLayout());
        this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        final JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        this.centerPanel = new JPanel(new BorderLayout());

        this.dialog.getContainer().add(main);
        main.add(infoPanel, "North");
        main.add(this.centerPanel, "Center");
        main.add(this.buttonPanel, "South");
        this.entryField = this.buttonFactory.createTextField();
        this.entryField.setBackground(Color.WHITE);

        // Any failure while building the card-reader view is rethrown as ApplicationException with
        // the same message and the original as cause. keyHandler and the buttons are then never
        // created.
        try
        {
            this.cardReader = this.buttonFactory.createDocumentView(null, this.entryField, false, false, false);
        }
        catch (final Exception e)
        {
            throw new ApplicationException(e.getMessage(), e);
        }

        // The hot keys are tied to this card-reader-aware binding set, so it must exist before any
        // bindKeys call.
        this.keyHandler = new ReceiptKeyBindings(this.cardReader);
        this.closeButton = this.buttonFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        this.closeButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.Zamknij"));
        this.closeButton.bindKeys(this.closeKey.getKeyCode(), this.keyHandler, this.closeKey.getModifiers());
        // Close starts disabled and is meant to be enabled through abort().
        this.closeButton.setEnabled(false);
        this.closeButton.addActionListener(new HideListener2(this));

        this.cancelButton = this.buttonFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        this.cancelButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.Anuluj"));
        // Cancel uses the same close key as Close, and OK below uses the same yes key as Yes;
        // every button registers into the one keyHandler.
        this.cancelButton.bindKeys(this.closeKey.getKeyCode(), this.keyHandler, this.closeKey.getModifiers());
        // Cancel, Yes, No, OK and Demo start hidden; beginSession and abort change only whether
        // buttons are enabled, never their visibility.
        this.cancelButton.setVisible(false);
        this.cancelButton.addActionListener(new CancelResultListener(this));

        this.yesButton = this.buttonFactory.createButton(IconRegistry.confirmIcon, IconPosition.ICON_ON_LEFT);
        this.yesButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.TAK"));
        this.yesButton.bindKeys(this.yesKey.getKeyCode(), this.keyHandler, this.yesKey.getModifiers());
        this.yesButton.setVisible(false);
        this.yesButton.addActionListener(new YesListener2(this));

        this.noButton = this.buttonFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        this.noButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.NIE"));
        this.noButton.bindKeys(this.noKey.getKeyCode(), this.keyHandler, this.noKey.getModifiers());
        this.noButton.setVisible(false);
        this.noButton.addActionListener(new NoListener2(this));

        this.okButton = this.buttonFactory.createButton(IconRegistry.confirmIcon, IconPosition.ICON_ON_LEFT);
        this.okButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.OK"));
        this.okButton.bindKeys(this.yesKey.getKeyCode(), this.keyHandler, this.yesKey.getModifiers());
        this.okButton.setVisible(false);
        this.okButton.addActionListener(new OkListener4(this));

        this.demoButton = this.buttonFactory.createButton(IconRegistry.cardPaymentAlt, IconPosition.ICON_ON_LEFT);
        this.demoButton.setText(NonFoodMessages.getInstance().getString("TVECardPayment.Karta_demo"));
        this.demoButton.bindKeys(this.demoKey.getKeyCode(), this.keyHandler, this.demoKey.getModifiers());
        this.demoButton.setVisible(false);

        // Three rows by thirty columns, read-only and unfocusable, wrapping at word boundaries. It
        // starts with a localized prompt, and showMessage replaces the whole text.
        this.messageArea = new JTextArea(3, 30);
        this.messageArea.setText(NonFoodMessages.getInstance().getString("TVECardPayment.Odczytaj_karte"));
        this.messageArea.setEditable(false);
        this.messageArea.setFocusable(false);
        this.messageArea.setLineWrap(true);
        this.messageArea.setWrapStyleWord(true);
        this.messageArea.setForeground(new Color(65280));
        this.messageArea.setBackground(Color.BLACK);
        this.messageArea.setMargin(new Insets(5, 5, 5, 5));
        // Bold, and the size is 130% of the base font, for example 12 pt becomes
        // 15 pt after integer division.
        this.messageArea.setFont(new Font(ApplicationContext.getBaseFont().getFontName(), Font.BOLD, ApplicationContext.getBaseFont().getSize() * 130 / 100));

        // Left to right in the centred row: OK, Cancel, Yes, No, Demo, Close.
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);
        this.buttonPanel.add(this.yesButton);
        this.buttonPanel.add(this.noButton);
        this.buttonPanel.add(this.demoButton);
        this.buttonPanel.add(this.closeButton);
        infoPanel.add(this.messageArea);
        this.centerPanel.add(this.entryField, "North");

        // The card-reader component goes below the entry field only when the on-screen keyboard
        // setting is enabled.
        if (ApplicationContext.getSettings().isOnScreenKeyboardEnabled())
            this.centerPanel.add(this.cardReader.getComponent(), "South");

        // The center area, entry field included, starts hidden.
        this.centerPanel.setVisible(false);

        if (this.debugBorders)
        {
            main.setBorder(BorderFactory.createTitledBorder("panMain"));
            this.buttonPanel.setBorder(BorderFactory.createTitledBorder("panBtns"));
            infoPanel.setBorder(BorderFactory.createTitledBorder("panInfo"));
            this.centerPanel.setBorder(BorderFactory.createTitledBorder("panKeyboard"));
        }
    }

    @Override
    public void endSession()
    {
        // Called by the pinpad driver when the transaction ends; it reuses setModal(true),
        // including its null guards.
        setModal(true);
    }

    @Override
    public void showMessage(String s)
    {
        // Replaces the whole message text; messageArea exists only after addListener.
        this.messageArea.setText(s);
    }

    @Override
    public void beginSession()
    {
        // Disables all six buttons, Close included, so no button can be pressed until abort
        // enables them again; hidden buttons stay hidden.
        this.okButton.setEnabled(false);
        this.yesButton.setEnabled(false);
        this.noButton.setEnabled(false);
        this.closeButton.setEnabled(false);
        this.cancelButton.setEnabled(false);
        this.demoButton.setEnabled(false);
    }

    @Override
    public void abort()
    {
        // Enables all six buttons. Of the methods shown here, it is the only one that turns Close
        // back on after addListener disabled it.
        this.okButton.setEnabled(true);
        this.yesButton.setEnabled(true);
        this.noButton.setEnabled(true);
        this.closeButton.setEnabled(true);
        this.cancelButton.setEnabled(true);
        this.demoButton.setEnabled(true);
    }

    PinpadResult getPinpadListener()
    {
        // Null until showResult has been called.
        return this.pinpadListener;
    }

    @Override
    public void showResult(PinpadResult pinpadListener)
    {
        // A non-null result is what lets a later setModal or endSession close the dialog; storing
        // null makes both return early again.
        this.pinpadListener = pinpadListener;
    }

}
