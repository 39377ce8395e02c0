package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.Timer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

class LoginPanel implements WindowHandle, TrackDataListener, MatchPredicate {
    private KeyNavigable focusManager = null;
    private Component focusedComponent = null;
    private static final Color focusColor;
    private static final Color normalColor;
    private Font labelFont = null;
    private Font fieldFont = null;
    private Key2 exitKeyboard = null;
    private Key2 cancelKeyboard = null;
    private Key2 saveKeyboard = null;
    PosWindow dialogs = null;
    PanelView container = null;
    private Timer idleTimer = null;
    BarcodeReader busyIndicator = null;
    private MsrReader lockHandler = null;
    private IconProvider saveIcon = null;
    private IconProvider cancelIcon = null;
    private IconProvider exitIcon = null;
    private IconProvider cardIcon = null;
    private Key2 cardKeyboard = null;
    private boolean readOnly = false;
    CashierSettings loginOptions = null;
    boolean cardMode = false;

    KeyboardButton cardButton = null;
    KeyboardButton saveButton = null;
    KeyboardButton cancelButton = null;
    KeyboardButton exitButton = null;
    private KeyboardButton cardOneButton = null;
    private KeyboardButton cardTwoButton = null;
    JLabel idLabel = null;
    JLabel passwordLabel = null;
    JTextField idField = null;
    JPasswordField passwordField = null;
    private LoginProvider loginService = null;

    private ReceiptKeyBindings formLayout;

    LoginPanel(PosWindow dialogs, LoginProvider loginService, CashierSettings loginOptions) {
        this.dialogs = dialogs;
        this.loginOptions = loginOptions;
        this.saveKeyboard = this.loginOptions.getKeySecondary();
        this.cancelKeyboard = this.loginOptions.getKeyTertiary();
        this.exitKeyboard = this.loginOptions.getKeyPrimary();
        this.busyIndicator = this.loginOptions.getLookup();
        this.lockHandler = this.loginOptions.getLayout();
        this.saveIcon = this.loginOptions.getButtonStyle();
        this.cancelIcon = this.loginOptions.getButtonAccept();
        this.cardIcon = this.loginOptions.getButtonClear();
        this.exitIcon = this.loginOptions.getButtonCancel();
        this.cardKeyboard = this.loginOptions.getKeyQuaternary();
        this.readOnly = this.loginOptions.isCompact();
        this.labelFont = this.loginOptions.getFont();
        this.fieldFont = this.loginOptions.getHeaderFont();
        this.loginService = loginService;
    }

    static {
        focusColor = Color.WHITE;
        normalColor = null;
    }

    final void submitLogin() {
        if (this.focusedComponent == this.idField) {
            focusComponent(this.passwordField);
        } else {
            char[] password = this.passwordField.getPassword();
            LoginResult loginResult;
            if (this.cardMode) {
                loginResult = loginService.login(password);
            } else {
                loginResult = loginService.login(this.idField.getText(), password);
            }
            // wipe the password characters from memory
            int index;
            for (index = 0; index < password.length; ++index) {
                password[index] = '\u0000';
            }

            if (loginResult != LoginResult.OK) {
                String message = "";
                switch (loginResult) {
                    case ACCESS_ERROR:
                        message = OperatorMessages2.getInstance().getString("TLoginDialog.Operator_nie_ma_uprawnien_do_obslugi_programu");
                        break;
                    case LOGIN_ERROR:
                        if (this.cardMode) {
                            message = OperatorMessages2.getInstance().getString("TLoginDialog.Nieprawidlowy_kod_karty");
                        } else {
                            message = OperatorMessages2.getInstance().getString("TLoginDialog.Nieprawidlowy_identyfikator_lub_haslo");
                        }
                        break;
                    default:
                        if (this.cardMode) {
                            message = OperatorMessages2.getInstance().getString("TLoginDialog.Nieprawidlowy_kod_karty");
                        } else {
                            message = OperatorMessages2.getInstance().getString("TLoginDialog.Nieprawidlowy_identyfikator_lub_haslo");
                        }
                }

                this.dialogs.showMessage(OperatorMessages2.getInstance().getString("TLoginDialog.Logowanie"), message);
                this.idField.setText("");
                this.passwordField.setText("");
                if (this.cardMode) {
                    this.focusComponent(this.passwordField);
                } else {
                    this.focusComponent(this.idField);
                }
            } else {
                try {
                    loginService.startSession();
                } catch (Exception ex) {
                    this.dialogs.showMessage(OperatorMessages2.getInstance().getString("TLoginDialog.Logowanie"), ex.getMessage());
                    return;
                }

                close();
                if (this.lockHandler != null) {
                    this.lockHandler.clearListeners();
                }

                if (this.busyIndicator != null) {
                    this.busyIndicator.removeFilter(this);
                }

                this.container.close();
            }
        }

    }

    final void focusComponent(Component component) {
        if (this.focusedComponent != null) {
            this.focusedComponent.setBackground(normalColor);
        }

        this.focusedComponent = component;
        if (this.focusManager != null) {
            this.focusManager.setComponent(this.focusedComponent);
        } else {
            this.focusedComponent.requestFocusInWindow();
        }

        this.focusedComponent.setBackground(focusColor);
    }

    /**
     * Moves the focus between the two fields; in card mode only the password field is shown.
     */
    final void focusNextField() {
        if (this.cardMode || this.focusedComponent == this.idField) {
            this.focusComponent(this.passwordField);
        } else {
            this.focusComponent(this.idField);
        }
    }

    final void cancel() {
        if (this.lockHandler != null) {
            this.lockHandler.clearListeners();
        }

        if (this.busyIndicator != null) {
            this.busyIndicator.removeFilter(this);
        }

        this.loginService.endSession();
        this.container.close();
    }

    final void exitProgram() {
        if (this.lockHandler != null) {
            this.lockHandler.clearListeners();
        }

        if (this.busyIndicator != null) {
            this.busyIndicator.removeFilter(this);
        }

        this.loginOptions.exitApplication();
    }

    final void setCardMode(boolean cardMode) {
        this.cardMode = cardMode;
        if (this.lockHandler != null) {
            this.lockHandler.clearListeners();
            this.lockHandler.addListener(this);
        }

        EventQueue.invokeLater(new CardModeSwitchTask(this));
    }

    @Override
    public void addListener(PanelView container) {
        // narrower fields when both extra buttons are shown
        int columns = 30;
        if (this.loginOptions.isVisibleDetails() && this.loginOptions.isEnabled()) {
            columns = 17;
        }

        this.container = container;

        try {
            if (this.readOnly) {
                this.focusManager = this.dialogs.createDocumentView(null, null, false, false, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        createFormLayout();
        JPanel buttonPanel = new JPanel(new BorderLayout());
        JPanel centerButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(centerButtons, "Center");
        buttonPanel.add(rightButtons, "East");
        this.container.setTitle(this.loginOptions.getTitle());

        this.saveButton = this.dialogs.createButton(this.saveIcon, IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(this.saveKeyboard.getKeyCode(), formLayout, this.saveKeyboard.getModifiers());
        this.saveButton.setText(OperatorMessages2.getInstance().getString("TLoginDialog.Zapisz"));
        this.saveButton.addActionListener(new SaveButtonListener8(this));
        centerButtons.add(this.saveButton);

        this.cancelButton = this.dialogs.createButton(this.cancelIcon, IconPosition.ICON_ON_LEFT);
        this.cancelButton.bindKeys(this.cancelKeyboard.getKeyCode(), formLayout, this.cancelKeyboard.getModifiers());
        this.cancelButton.setText(OperatorMessages2.getInstance().getString("TLoginDialog.Anuluj"));
        this.cancelButton.addActionListener(new CancelButtonListener12(this));
        centerButtons.add(this.cancelButton);

        this.exitButton = this.dialogs.createButton(this.exitIcon, IconPosition.ICON_ON_LEFT);
        this.exitButton.setText(OperatorMessages2.getInstance().getString("TLoginDialog.Koniec_pracy_programu"));
        this.exitButton.bindKeys(this.exitKeyboard.getKeyCode(), formLayout, this.exitKeyboard.getModifiers());
        this.exitButton.addActionListener(new ExitButtonListener6(this));
        rightButtons.add(this.exitButton);

        this.saveButton.setVisible(this.loginOptions.isOpenDrawer());
        this.saveButton.setEnabled(this.loginOptions.isOpenDrawer());
        this.cancelButton.setVisible(this.loginOptions.isConfirmOnExit());
        this.cancelButton.setEnabled(this.loginOptions.isConfirmOnExit());
        this.exitButton.setVisible(this.loginOptions.isAllowDiscount());
        this.exitButton.setEnabled(this.loginOptions.isAllowDiscount());

        JPanel fieldsPanel = new JPanel(new SpringLayout());
        this.idLabel = new JLabel(OperatorMessages2.getInstance().getString("TLoginDialog.Identyfikator"), JLabel.RIGHT);
        this.idLabel.setFont(this.labelFont);
        this.idField = new JTextField(columns);
        this.idField.setFont(this.fieldFont);
        this.idField.setText("");
        this.idField.setBackground(focusColor);
        if (this.readOnly) {
            this.idField.setFocusable(false);
            this.idField.setEditable(false);
        } else {
            this.idField.setFocusable(true);
            this.idField.setEditable(true);
        }

        this.idField.addMouseListener(new FocusOnClickListener(this));
        this.idField.addCaretListener(new CaretResetListener(this));
        this.focusComponent(this.idField);
        this.passwordLabel = new JLabel(OperatorMessages2.getInstance().getString("TLoginDialog.Haslo"), JLabel.RIGHT);
        this.passwordLabel.setFont(this.labelFont);
        this.passwordField = new JPasswordField(columns);
        this.passwordField.setFont(this.fieldFont);
        this.passwordField.setText("");
        this.passwordField.setBackground(normalColor);
        if (this.readOnly) {
            this.passwordField.setFocusable(false);
            this.passwordField.setEditable(false);
        } else {
            this.passwordField.setFocusable(true);
            this.passwordField.setEditable(true);
        }

        this.passwordField.addMouseListener(new FocusOnClickListener(this));
        this.passwordField.addCaretListener(new CaretChangeListener(this));
        fieldsPanel.add(this.idLabel);
        fieldsPanel.add(this.idField);
        fieldsPanel.add(this.passwordLabel);
        fieldsPanel.add(this.passwordField);
        SpringLayoutGrid.makeCompactGrid(fieldsPanel, 2, 2, 10, 10, 15, 15);
        JPanel topPanel = new JPanel(new SpringLayout());
        this.cardButton = this.dialogs.createButton(this.cardIcon, IconPosition.ICON_ON_TOP);
        this.cardButton.bindKeys(this.cardKeyboard.getKeyCode(), formLayout, this.cardKeyboard.getModifiers());
        this.cardButton.setText(OperatorMessages2.getInstance().getString("TLoginDialog.Na_karte"));
        this.cardButton.addActionListener(new VisibilityToggleListener(this));
        if (this.loginOptions.isVisibleDetails()) {
            this.cardOneButton = this.dialogs.createButton(this.loginOptions.getButtonExtra(), IconPosition.ICON_ON_TOP);
            this.cardOneButton.bindKeys(this.loginOptions.getKeyExtra().getKeyCode(), formLayout, this.loginOptions.getKeyExtra().getModifiers());
            this.cardOneButton.setText(this.loginOptions.getCaption());
            this.cardOneButton.addActionListener(new ExportActionListener2(this));
        }

        if (this.loginOptions.isEnabled()) {
            this.cardTwoButton = this.dialogs.createButton(this.loginOptions.getButtonHelp(), IconPosition.ICON_ON_TOP);
            this.cardTwoButton.bindKeys(this.loginOptions.getKeyHelp().getKeyCode(), formLayout, this.loginOptions.getKeyHelp().getModifiers());
            this.cardTwoButton.setText(this.loginOptions.getFooter());
            this.cardTwoButton.addActionListener(new ClearActionListener4(this));
        }

        topPanel.add(fieldsPanel);
        topPanel.add(this.cardButton);
        if (this.cardOneButton != null) {
            topPanel.add(this.cardOneButton);
        }

        if (this.cardTwoButton != null) {
            topPanel.add(this.cardTwoButton);
        }

        SpringLayoutGrid.makeCompactGrid(topPanel, 1, topPanel.getComponentCount(), 10, 10, 15, 15);
        this.container.getContainer().setLayout(new BorderLayout());
        this.setCardMode(this.cardMode);
        this.container.getContainer().add(topPanel, "North");
        if (this.readOnly && this.focusManager != null) {
            this.container.getContainer().add(this.focusManager.getComponent(), "Center");
        }

        this.container.getContainer().add(buttonPanel, "South");
        this.idField.requestFocusInWindow();
        if (this.loginOptions.getMode() == CodeEntryMode.User) {
            this.setCardMode(false);
        } else if (this.loginOptions.getMode() == CodeEntryMode.Code) {
            this.setCardMode(true);
        }

    }

    private void createFormLayout() {
        if (this.readOnly) {
            this.formLayout = new ReceiptKeyBindings(this.focusManager);
        } else {
            this.formLayout = new ReceiptKeyBindings();
        }

    }

    @Override
    public void refresh() {
        this.dialogs.getKeyboard().setDispatcher(this.formLayout);
        this.formLayout.addBindings(VirtualKeyRegistry.STD_FOCUS_CYCLE.getKeyCode(), new FocusCycleAction(this));
        this.formLayout.addBindings(VirtualKeyRegistry.STD_FOCUS_CYCLE_REVERT.getKeyCode(), new FocusCycleRevertAction(this));
        this.resetIdleTimer();
    }

    @Override
    public void close() {
        this.dialogs.getKeyboard().reset();
        this.cancelIdleTimer();
    }

    final void resetIdleTimer() {
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
        }

        this.idleTimer = new Timer();
        new RefreshTask6(this, this.idleTimer, 20000L);
    }

    private void cancelIdleTimer() {
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
            this.idleTimer = null;
        }

    }

    @Override
    public void setModal(boolean modal) {
        this.cancel();
    }

    @Override
    public Component getContentComponent() {
        return this.cardMode ? this.passwordField : this.idField;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public boolean matches(String barcode) {
        this.busyIndicator.setEnabled(true);
        EventQueue.invokeLater(new BarcodeNotifyTask3(this, barcode));
        return true;
    }

    @Override
    public void onTrackData(String track1, String track2, String track3, String track4) {
        EventQueue.invokeLater(new CardTrackDataTask(this, track2));
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }
}
