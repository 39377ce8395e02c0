/*
 * Edits one cash-register operator in a host panel. addListener builds the form from the
 * operator's current values, save() validates and copies the fields back and persists them, and
 * setModal discards them after confirmation. For an existing operator, changed values are
 * collected in a FieldList that goes with the record id to the MonitoringBuilder before
 * operator.save(). When editing is locked, only a language change can be saved. For a new
 * operator, refresh() registers the panel for scanned codes and card track data, which are applied
 * later on the event thread; close() unregisters it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Acts as the host's content (WindowHandle), a card-track receiver (TrackDataListener) and a
 * scanned-code filter (MatchPredicate). The last two roles are only registered by refresh() when
 * the operator is new.
 */
class OperatorEditPanel implements WindowHandle, TrackDataListener, MatchPredicate {

    /**
     * When true, the panels get titled borders showing their own names. The value is taken from
     * resources.isAutoClose() in the constructor.
     */
    private final boolean debugBorders;

    /**
     * Set by addListener and cleared after a save or discard. It is null-checked before
     * host.close().
     */
    private PanelView host = null;

    /**
     * Becomes null after a successful save or discard. From then on this panel can no longer edit,
     * since most methods dereference it.
     */
    OperatorEditorApi operator = null;

    private JTextField idField = new JTextField(15);
    private JPasswordField passwordField = new JPasswordField(10);
    private JPasswordField confirmPasswordField = new JPasswordField(10);
    /**
     * Stays null unless the operator has an external id. save() uses null to skip both comparing
     * and writing that value.
     */
    private JTextField externalIdField = null;
    private JTextField altIdField = new JTextField(10);
    private JPasswordField cardPasswordField = new JPasswordField(10);
    /**
     * Created in addListener. save() reads its number, so addListener must run before save().
     */
    private SpinnerNumberModel cashierNumberModel = null;
    private JTextField firstNameField = new JTextField(10);
    private JTextField lastNameField = new JTextField(10);
    private JComboBox roleCombo = null;
    private JComboBox languageCombo = null;
    private JComboBox driverCombo = null;
    /**
     * The driver flag as a combo index (0 = no, 1 = yes) when the form was built. It stays -1
     * until addListener runs, which switches off the driver comparison in save().
     */
    private int driverIndex = -1;
    private JTextField descriptionField = new JTextField(5);
    /**
     * Package-visible so CardCodeUpdater can write into it. As a JPasswordField it masks the card
     * code on screen.
     */
    JTextField cardCodeField = new JPasswordField(20);
    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    private KeyboardButton changeLoginButton = null;
    private Key2 saveKeyboard = null;
    private Key2 cancelKeyboard = null;
    Key2 changeLoginKeyboard = null;
    /**
     * Also read by CardCodeUpdater to show its length warning.
     */
    PosWindow context = null;
    private ShiftSettings resources = null;
    private JLabel offlineStatusLabel = new JLabel();
    private KeyboardButton selectRegisterButton = null;
    private KeyboardButton removeRegisterButton = null;
    private JLabel registerNameLabel = new JLabel();
    /**
     * When true, addListener adds the offline-cashier section. The value comes from
     * resources.isVisibleTotals().
     */
    private boolean offlineCashier = false;
    /**
     * Key bindings for the save, cancel and change-login buttons, created in addListener.
     * refresh() installs them as the keyboard dispatcher.
     */
    private ReceiptKeyBindings sharedState;
    /**
     * When false, the form is read-only except for the language combo and the save button, and
     * save() only stores a language change.
     */
    boolean editable = true;
    /**
     * Language and role indexes as first shown. save() compares the combos against them to log
     * changes, and -1 skips the comparison.
     */
    private int savedLanguageIndex = -1;
    private int savedRoleIndex = -1;
    /**
     * Collects old/new pairs for an existing operator. It is shared with the password-change
     * dialog and handed to the MonitoringBuilder on save.
     */
    private FieldList changeLog = null;
    /**
     * May be null, in which case no add or edit record is written.
     */
    private MonitoringBuilder dataSaver = null;
    private JSpinner cashierSpinner = null;

    /**
     * Only stores collaborators and reads settings; no Swing component is built here. resources
     * and operator must be non-null because both are dereferenced at once. savedRoleIndex is
     * captured now, before the role combo exists.
     */
    OperatorEditPanel(PosWindow context, OperatorEditorApi operator, ShiftSettings resources, boolean editable, MonitoringBuilder dataSaver) {
        this.editable = editable;
        changeLog = new FieldList();
        this.dataSaver = dataSaver;
        this.operator = operator;
        this.resources = resources;
        this.debugBorders = this.resources.isAutoClose();
        // The save, cancel and change-login keys come from the open, close and previous keys of
        // resources.
        this.saveKeyboard = this.resources.getKeyOpen();
        this.cancelKeyboard = this.resources.getKeyClose();
        this.changeLoginKeyboard = this.resources.getKeyPrevious();
        this.context = context;
        this.offlineCashier = this.resources.isVisibleTotals();
        savedRoleIndex = this.operator.getRole().getIndex();
    }

    /**
     * Needs addListener to have run first, since it reads the combos and the spinner. On success
     * it closes the host, clears operator and host and calls close(). Any refusal, validation
     * failure or save error returns early and leaves the panel open with its input intact.
     */
    final void save() {
        // jesli edycja jest zablkowna to rezygnujemy z edycji
        if (!editable) {
            // Locked mode saves nothing but a language change. For example, saved index 0 with
            // index 1 selected logs both language names and then calls operator.save(). Equal
            // indexes end in the locked message.
            if (savedLanguageIndex != languageCombo.getSelectedIndex()) {
                // jesli zmieniono jezyk, to dopisujemy zmiane do logu
                if (changeLog != null) {
                    // Both indexes are mapped to display names through the same source that filled
                    // the combo, so combo index and source index match.
                    StringSource operatorLanguages = operator.getLanguage().getSource();
                    changeLog.addText(operatorLanguages.getValue(savedLanguageIndex), operatorLanguages.getValue(languageCombo.getSelectedIndex()), OperatorChangeRegistry.changeLanguage);
                }

                try {
                    operator.save();
                } catch (OperatorEditingException ex) {
                    context.getLogger().log(Level.SEVERE, "", ex);
                    context.showError(OperatorMessages2.getInstance().getString("TVEOperator.Blad"),
                            ex.getMessage(), ex);
                    return;
                }
                // Close sequence: the host closes first, then the references are cleared, and
                // close() releases the lookup, layout and keyboard.
                if (host != null) {
                    host.close();
                }
                operator = null;
                host = null;
                close();
            } else {
                // Nothing changed in locked mode, so the user is told editing is blocked and the
                // panel stays open.
                showLockedMessage();
                return;
            }
        } else {
            // Any answer other than YES aborts without touching the operator.
            if (context.askQuestion(OperatorMessages2.getInstance().getString("TVEOperator.Pytanie"),
                    OperatorMessages2.getInstance().getString("TVEOperator.Czy_potwierdzasz_wprowadzone_zmiany")) != YesNoOption.YES) {
                return;
            }

            // Login, password and card code are only written for a new operator; an existing one
            // changes them through changeLogin().
            if (operator.isNew()) {
                // jesli operator jest nowy
                operator.setLogin(idField.getText());
                // The two fields are compared as whole strings, so "abc" and "abc " differ. The
                // mismatch check comes first, so two empty fields pass it and then hit the
                // empty-password message.
                String password = new String(passwordField.getPassword());
                // sprawdzamy czy haslo jest poprawne
                if (password.compareTo(new String(confirmPasswordField.getPassword())) != 0) {
                    context.showMessage("", OperatorMessages2.getInstance().getString("TVEOperator.Wpisane_hasla_sa_rozne"));
                    return;
                }
                // sprawdzamy czy haslo jest niepuste
                if (password.length() == 0) {
                    context.showMessage("", OperatorMessages2.getInstance().getString("TVEOperator.Haslo_nie_moze_byc_puste"));
                    return;
                }
                // zapisujemy haslo
                try {
                    // Any exception from setPassword is logged and shown, and save stops. The
                    // login set above remains on the operator, but the card code and the other
                    // fields are not written.
                    operator.setPassword(password);
                } catch (Exception ex) {
                    context.getLogger().log(Level.SEVERE, "", ex);
                    context.showError(OperatorMessages2.getInstance().getString("TVEOperator.Blad"), ex.getMessage(), ex);
                    return;
                }
                // The field may already hold a card track applied by CardCodeUpdater, posted from
                // onTrackData().
                operator.setCardCode(cardCodeField.getText());
            }
            // These comparisons must run before the setters further down overwrite the operator's
            // values; afterwards every old/new pair would be equal.
            if (changeLog != null) {
                // jesli operator nie jest nowy i lista zmian jest utworzona
                if (!operator.isNew()) {
                    // do listy zmian dodajemy zmiany w polach zmienionych przez uzytkownika
                    if (!operator.getFirstName().equals(firstNameField.getText())) {
                        changeLog.addChange(operator.getFirstName(), firstNameField.getText(), OperatorChangeRegistry.changeCashierName);
                    }
                    if (!operator.getLastName().equals(lastNameField.getText())) {
                        changeLog.addChange(operator.getLastName(), lastNameField.getText(), OperatorChangeRegistry.changeCashierSurname);
                    }
                    if (!operator.getDescription().equals(descriptionField.getText())) {
                        // A description change is logged with empty old and new text, so the log
                        // only records that it changed.
                        changeLog.addText("", "", OperatorChangeRegistry.changeCashierDescription);
                    }
                    if (!operator.getPrepaidLogin().equals(altIdField.getText())) {
                        changeLog.addChange(operator.getPrepaidLogin(), altIdField.getText(), OperatorChangeRegistry.changePrepaidLogin);
                    }
                    if (!operator.getPrepaidPassword().equals(new String(cardPasswordField.getPassword()))) {
                        // The prepaid password is handled the same way: the change is logged, but
                        // its values are not.
                        changeLog.addText("", "", OperatorChangeRegistry.changePrepaidPassword);
                    }

                    // getNumber can throw OperatorException2. In that case the number change is
                    // only not logged, and setNumber further down is still called.
                    try {
                        if (operator.getNumber() != cashierNumberModel.getNumber().intValue()) {
                            changeLog.addChange(TNumbersFactory.createNumber(operator.getNumber()),
                                    TNumbersFactory.createNumber(cashierNumberModel.getNumber().intValue()),
                                    OperatorChangeRegistry.changeCashierNumber);
                        }
                    } catch (OperatorException2 ex) {
                        context.getLogger().log(Level.SEVERE, "", ex);
                    }
                    if (externalIdField != null) // jesli istnieje pole zewnetrzny identyfikator
                    {
                        // porownujemy nowa wartosc z istniejaca
                        if (!operator.getExternalId().equals(externalIdField.getText())) {
                            // dodajemy ewentualna zmiane do listy zmian
                            changeLog.addChange(operator.getExternalId(), externalIdField.getText(), OperatorChangeRegistry.changeExternalId);
                        }
                    }
                    // savedLanguageIndex is -1 only when the language list was empty in
                    // addListener, so there is nothing to compare.
                    if (savedLanguageIndex != -1) {
                        if (savedLanguageIndex != languageCombo.getSelectedIndex()) {
                            StringSource operatorLanguages = operator.getLanguage().getSource();
                            changeLog.addText(operatorLanguages.getValue(savedLanguageIndex), operatorLanguages.getValue(languageCombo.getSelectedIndex()), OperatorChangeRegistry.changeLanguage);
                        }
                    }
                    if (savedRoleIndex != -1) {
                        if (savedRoleIndex != roleCombo.getSelectedIndex()) {
                            // Role indexes are turned into names through the role source, in the
                            // same way as languages.
                            StringSource roleSource = operator.getRole().getSource();
                            changeLog.addText(roleSource.getValue(savedRoleIndex), roleSource.getValue(roleCombo.getSelectedIndex()), OperatorChangeRegistry.changeRole);
                        }
                    }
                    // The driver change is logged as index strings, for example "0" to "1" when
                    // the combo moves from no to yes.
                    if (driverIndex != -1) {
                        if (driverIndex != driverCombo.getSelectedIndex()) {
                            changeLog.addText(Integer.toString(driverIndex), Integer.toString(driverCombo.getSelectedIndex()), OperatorChangeRegistry.changeDriverFlag);
                        }
                    }
                }
            }
            // zapisujemy ewentualne (w zaleznosci od trybu) zmiany w polach listy
            operator.setFirstName(firstNameField.getText());
            // These setters run for new and existing operators alike. Role, language and driver
            // selections are not copied in this block.
            operator.setLastName(lastNameField.getText());
            operator.setDescription(descriptionField.getText());
            operator.setPrepaidLogin(altIdField.getText());
            operator.setPrepaidPassword(new String(cardPasswordField.getPassword()));
            // The spinner model keeps this value between 1 and the larger of 100000 and the stored
            // number.
            operator.setNumber(cashierNumberModel.getNumber().intValue());
            if (externalIdField != null) // jesli istnieje pole zewnetrzny identyfikator zapisujemy jego wartosc
            {
                operator.setExternalId(externalIdField.getText());
            }
            try {
                // zapisujemy wykonana operacje do logu
                if (dataSaver != null) {
                    // A new operator gets a simple add record keyed by its login; an existing one
                    // gets an edit record with its record id and the collected change list. The
                    // record is written before operator.save() is attempted.
                    if (operator.isNew()) {
                        dataSaver.addSimpleRecord(ModuleRegistry.undefinedModule, OperatorOperationRegistry.addOperator, operator.getLogin());
                    } else {
                        dataSaver.addChangeRecord(ModuleRegistry.undefinedModule, operator.getRecordId(), OperatorTableRegistry.operatorTable, OperatorOperationRegistry.editOperator, "", changeLog);
                    }
                }
                operator.save(); // zapisujemy zmiany operatora
            } catch (OperatorEditingException ex) {
                // An OperatorEditingException from this block leaves the panel open, so the user
                // can retry or cancel.
                context.getLogger().log(Level.SEVERE, "", ex);
                context.showError(OperatorMessages2.getInstance().getString("TVEOperator.Blad"),
                        ex.getMessage(), ex);
                return;
            }
            // zamykamy panel edycji operatora kasy
            if (host != null) {
                host.close();
            }
            operator = null;
            host = null;
            close();
        }
    }

    /**
     * Refuses with the locked message when editing is disabled. Otherwise it opens
     * OperatorPasswordChangeDialog as a tab, passing this panel's operator, resources and change
     * list.
     */
    final void changeLogin() {
        if (!editable) {
            showLockedMessage();
            return;
        }
        context.showTab(new OperatorPasswordChangeDialog(context, operator, resources, changeLog), true);
    }

    /**
     * Ignores its argument. It asks whether to drop the edits and, on YES, calls
     * operator.discardChanges() and runs the same close sequence as save(). Any other answer
     * leaves everything as it was. The cancel button reaches it through CancelActionListener14.
     */
    @Override
    public void setModal(boolean modal) {
        if (context.askQuestion(OperatorMessages2.getInstance().getString("TVEOperator.Pytanie"),
                OperatorMessages2.getInstance().getString("TVEOperator.Czy_rezygnujesz_z_wprowadzonych_zmian")) != YesNoOption.YES) {
            return;
        }
        // On this path the edits are discarded and operator.save() is never called.
        operator.discardChanges();
        if (host != null) {
            host.close();
        }
        operator = null;
        host = null;
        close();
    }

    /**
     * getSize2 and getContentComponent always throw ApplicationException; the form is put straight
     * into the host's container by addListener.
     */
    @Override
    public Dimension getSize2() throws ApplicationException {
        throw new ApplicationException("");
    }

    /**
     * Fixed answers: always visible, never active, no location.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Builds the whole form into the host's container. It must run before save() and the register
     * actions, which use the components made here; refresh() installs key bindings only once
     * sharedState exists. Operator values are read once, and later edits stay in the components
     * until save().
     */
    @Override
    public void addListener(PanelView host) {
        // Stored first; every later container and title call goes through this host.
        this.host = host;

        // tworzymy obsluge klawiatury dla okna
        sharedState = new ReceiptKeyBindings();

        // ustawiamy uklad komponentu okna dialogowego
        this.host.getContainer().setLayout(new BorderLayout());

        // tworzymy panel okna dialogowego
        JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // tworzymy przycisk: Zapisz
        saveButton = context.createButton(resources.getButtonOpen(), IconPosition.ICON_ON_LEFT);
        // Each button is bound to its configured key through sharedState, which refresh() later
        // makes the active dispatcher.
        saveButton.bindKeys(saveKeyboard.getKeyCode(), sharedState, saveKeyboard.getModifiers());
        saveButton.setText(OperatorMessages2.getInstance().getString("TVEOperator.Zapisz"));
        saveButton.addActionListener(new SaveActionListener13(this));
        buttonPan.add(saveButton);
        // tworzymy przycisk: Anuluj
        cancelButton = context.createButton(resources.getButtonClose(), IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKeyboard.getKeyCode(), sharedState, cancelKeyboard.getModifiers());
        cancelButton.setText(OperatorMessages2.getInstance().getString("TVEOperator.Anuluj"));
        cancelButton.addActionListener(new CancelActionListener14(this));
        buttonPan.add(cancelButton);
        // ustawiamy panel z przyciskami u dolu komponentu okna dialogowego
        this.host.getContainer().add(buttonPan, BorderLayout.SOUTH);

        // tworzymy przycisk: Zmien dane do logowania
        changeLoginButton = context.createButton(resources.getButtonPrint(), IconPosition.ICON_ON_LEFT);
        // Created for every operator, but only added to the form further down when the operator is
        // not new.
        changeLoginButton.bindKeys(changeLoginKeyboard.getKeyCode(), sharedState, changeLoginKeyboard.getModifiers());
        changeLoginButton.setText(OperatorMessages2.getInstance().getString("TVEOperator.Zmien_dane_do_logowania"));
        changeLoginButton.addActionListener(new ChangeLoginActionListener(this));

        // tworzymy i ustwiamy label i pole edycyjne numeru kasjera
        JLabel cashierNumberLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Nr_kasjera"), SwingConstants.LEFT);
        cashierNumberLabel.setFont(resources.getFont());
        cashierSpinner = new JSpinner();
        // The range is 1 to 100000. If reading the stored number throws, the spinner starts at 1.
        int fromSpinnerValue = 1;
        int toSpinnerValue = 100000;
        int currentCashierNumber = fromSpinnerValue;
        try {
            currentCashierNumber = operator.getNumber();
        } catch (OperatorException2 ex) {
        }
        // SpinnerNumberModel requires minimum <= value <= maximum. A stored number of, for
        // example, 150000 therefore raises the maximum to 150000 instead of being rejected.
        if (currentCashierNumber > toSpinnerValue) {
            toSpinnerValue = currentCashierNumber;
        }
        cashierNumberModel = new SpinnerNumberModel(currentCashierNumber, fromSpinnerValue, toSpinnerValue, 1);
        cashierSpinner.setFont(resources.getHeaderFont());
        cashierSpinner.setModel(cashierNumberModel);
        cashierSpinner.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Numer_kasjera"));

        // tworzymy i ustwiamy label i pole edycyjne identyfikatora kasjera
        JLabel idLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Identyfikator"), SwingConstants.LEFT);
        idLabel.setFont(resources.getFont());
        idField.setFont(resources.getHeaderFont());
        // Shown only for a new operator, and save() writes it back as the login only in that case.
        idField.setText(operator.getLogin());
        idField.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Identyfikator_lub_inaczej_krotka_nazwa") + OperatorMessages2.getInstance().getString("TVEOperator.Uzywany_podczas_recznego_logowania_operatora_w_oknie_logowania"));

        // tworzymy i ustwiamy label i pole edycyjne opisu kasjera
        JLabel descriptionLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Opis"), SwingConstants.LEFT);
        descriptionLabel.setFont(resources.getFont());
        descriptionField.setFont(resources.getHeaderFont());
        descriptionField.setText(operator.getDescription());
        descriptionField.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Krotki_opis_kasjera_notatka"));

        // tworzymy i ustwiamy label i pole edycyjne nazwiska kasjera
        JLabel lastNameLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Imie_i_nazwisko"), SwingConstants.LEFT);
        lastNameLabel.setFont(resources.getFont());
        lastNameField.setFont(resources.getHeaderFont());
        lastNameField.setText(operator.getLastName());
        lastNameField.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Imie_i_nazwisko_operatora"));

        // tworzymy i ustwiamy label i pole edycyjne imienia kasjera
        JLabel firstNameLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Imie"), SwingConstants.LEFT);
        firstNameLabel.setFont(resources.getFont());
        firstNameField.setFont(resources.getHeaderFont());
        firstNameField.setText(operator.getFirstName());
        firstNameField.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Imie_operatora"));

        // tworzymy i ustwiamy label i pole edycyjne drugiego hasla kasjera
        JLabel confirmPasswordLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Powtorz_haslo"), SwingConstants.LEFT);
        confirmPasswordLabel.setFont(resources.getFont());
        confirmPasswordField.setFont(resources.getHeaderFont());
        // The password fields start empty; no stored password is loaded into them.
        confirmPasswordField.setText("");
        confirmPasswordField.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Haslo_operatora")+OperatorMessages2.getInstance().getString("TVEOperator.Uzywane_podczas_recznego_logowania_operatora_w_oknie_logowania"));

        // tworzymy i ustwiamy label i pole edycyjne hasla kasjera
        JLabel passwordLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Haslo"), SwingConstants.LEFT);
        passwordLabel.setFont(resources.getFont());
        passwordField.setFont(resources.getHeaderFont());
        passwordField.setText("");
        passwordField.setEditable(true);
        passwordField.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Haslo_operatora")+OperatorMessages2.getInstance().getString("TVEOperator.Uzywane_podczas_recznego_logowania_operatora_w_oknie_logowania"));

        // tworzymy i ustwiamy label i pole wyboru roli kasjera
        JLabel roleLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Rola"), SwingConstants.LEFT);
        roleLabel.setFont(resources.getFont());
        // Combo entries are the role source's values in index order, so a combo index equals the
        // role index used by save().
        int rolesCount = operator.getRole().getSource().count();
        String[] roleList = new String[rolesCount];
        for (int i = 0; i < rolesCount; i++) {
            roleList[i] = operator.getRole().getSource().getValue(i);
        }
        roleCombo = new JComboBox(roleList);
        roleCombo.setSelectedIndex(operator.getRole().getIndex());
        roleCombo.setFont(resources.getHeaderFont());
        // The listener is attached before the fallback below, so setSelectedIndex(0) also reaches
        // it.
        roleCombo.addActionListener(new GatedComboListener(this));
        // jesli nie mamy ustawionej roli a lista rol niejest pusta to ustawiamy role na pierwszsza pozycje
        if ((roleCombo.getSelectedIndex() == -1) & (rolesCount > 0)) {
            roleCombo.setSelectedIndex(0);
        }
        roleCombo.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Rola_inaczej_poziom_uprawnien")
                + OperatorMessages2.getInstance().getString("TVEOperator.Kasjer_kasjer_loguje_sie_do_trybu_sprzedazy")
                + OperatorMessages2.getInstance().getString("TVEOperator.Nadzorca_starszy_kasjer_loguje_sie_do_trybu_sprzedazy")
                + OperatorMessages2.getInstance().getString("TVEOperator.Menadzer_kierownik_sklepu_loguje_sie_do_trybu_konfiguracji")
                + OperatorMessages2.getInstance().getString("TVEOperator.Serwis_serwisant_systemu_loguje_sie_do_trybu_konfiguracji")
                + OperatorMessages2.getInstance().getString("TVEOperator.Uprawnienia_kazdej_z_rol_definiuje_sie_w_menu_Konfiguracja_Parametry_programu_Uprawnienia"));

        // tworzymy i ustwiamy label i pole wyboru jezyka uzytkownika
        JLabel languageLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Jezyk"), SwingConstants.LEFT);
        languageLabel.setFont(resources.getFont());
        int languagesCount = operator.getLanguage().getSource().count();
        String[] languageList = new String[languagesCount];
        for (int i = 0; i < languagesCount; i++) {
            languageList[i] = operator.getLanguage().getSource().getValue(i);
        }
        languageCombo = new JComboBox(languageList);
        // The saved language index is captured here and moved to 0 together with the fallback, so
        // a default first entry is not logged as a language change.
        savedLanguageIndex = operator.getLanguage().getIndex();
        languageCombo.setSelectedIndex(savedLanguageIndex);
        languageCombo.setFont(resources.getHeaderFont());
        languageCombo.addActionListener(new OperatorIndexListener(this));
        if ((languageCombo.getSelectedIndex() == -1) & (languagesCount > 0)) {
            languageCombo.setSelectedIndex(0);
            savedLanguageIndex = 0;
        }
        languageCombo.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Jezyk_interfejsu_uzytkownika"));

        // tworzymy i ustwiamy label i pole wyboru flagi kierowcy
        JLabel driverFlagLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Kierowca"), SwingConstants.LEFT);
        driverFlagLabel.setFont(resources.getFont());
        // Index 0 means no and 1 means yes. driverIndex keeps the initial index for the comparison
        // in save().
        String[] driverList = new String[2];
        driverList[0] = OperatorMessages2.getInstance().getString("TVEOperator.nie");
        driverList[1] = OperatorMessages2.getInstance().getString("TVEOperator.tak");
        driverCombo = new JComboBox(driverList);
        driverIndex = (operator.isDriver()) ? 1 : 0;
        driverCombo.setSelectedIndex(driverIndex);
        driverCombo.setFont(resources.getHeaderFont());
        driverCombo.addActionListener(new ComboBooleanListener(this));
        driverCombo.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Kierowca"));

        // tworzymy i ustwiamy label i pole edycyjne karty id
        JLabel cardCodeFieldLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Kod_karty_id"));
        cardCodeFieldLabel.setFont(resources.getFont());
        cardCodeField.setFont(resources.getHeaderFont());
        // A failing card-code read leaves the field empty instead of aborting the form.
        try {
            cardCodeField.setText(operator.getCardCode());
        } catch (OperatorException2 ex) {
            cardCodeField.setText("");
        }
        cardCodeField.setToolTipText(OperatorMessages2.getInstance().getString("TVEOperator.Kod_karty_identyfikacyjnej")+OperatorMessages2.getInstance().getString("TVEOperator.Wprowadz_recznie_odczytaj_czytnikiem_kodow"));

        // tworzymy i ustwiamy label i pole edycyjne Identyfikatora do uslug dostepu prepaid
        JLabel altLoginFieldLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Identyfikator"));
        altLoginFieldLabel.setFont(resources.getFont());
        altIdField.setFont(resources.getHeaderFont());
        altIdField.setText(operator.getPrepaidLogin());

        // tworzymy i ustwiamy label i pole edycyjne Hasla do uslug dostepu prepaid
        JLabel altPasswordFieldLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Haslo"));
        altPasswordFieldLabel.setFont(resources.getFont());
        cardPasswordField.setFont(resources.getHeaderFont());
        // The prepaid password is loaded as stored, so save() only logs it when the user alters
        // the field.
        cardPasswordField.setText(operator.getPrepaidPassword());

        // panel ze wskaznikami kasjera offlineowego
        JPanel offlineCashierPan = new JPanel(new SpringLayout());

        // Offline section: status and register-name labels plus the select and remove buttons. It
        // is built only when offlineCashier is true.
        if (offlineCashier) {
            // tworzymy i ustwiamy label i wskaznik "Czy kasjer offlineowy"
            JLabel offlineInfoLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Czy_kasjer_offlineowy") + ":");
            offlineInfoLabel.setFont(resources.getHeaderFont());

            // Replaces the field's initial label, so refreshRegister writes to the label actually
            // shown here. The text reflects the assignment state at build time.
            if (operator.getOfflineAssignment().isActive()) {
                offlineStatusLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.TAK"));
            } else {
                offlineStatusLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.NIE"));
            }
            offlineStatusLabel.setFont(resources.getHeaderFont());
            // Fixed preferred size: 100 pixels wide and the header font size plus 2 high, for
            // example 18 for a 16-point font.
            offlineStatusLabel.setPreferredSize(new Dimension(100, resources.getHeaderFont().getSize() + 2));

            // tworzymy i ustwiamy label z nazwa kasy do ktorce przypisany jest kasjer
            JLabel assignedToCashRegisterLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Przypisany_do_kasy") + ":");
            assignedToCashRegisterLabel.setFont(resources.getHeaderFont());
            // Likewise replaces the initial label so refreshRegister updates the visible one.
            registerNameLabel = new JLabel();
            if (operator.getOfflineAssignment().isActive()) {
                registerNameLabel.setText(operator.getOfflineAssignment().getLabel());
            } else {
                registerNameLabel.setText("");
            }
            registerNameLabel.setFont(resources.getHeaderFont());
            registerNameLabel.setPreferredSize(new Dimension(100, resources.getHeaderFont().getSize() + 2));

            // tworzymy przyciski do obslugi "offlinowosci" kasjera

            // tworzymy przycisk: Wybierz kase
            selectRegisterButton = context.createButton(resources.getButtonNext(), IconPosition.ICON_ON_LEFT);
            selectRegisterButton.setText(OperatorMessages2.getInstance().getString("TVEOperator.Wybierz_kase"));
            selectRegisterButton.addActionListener(new ResetActionListener6(this));

            // tworzymy przycisk: Usun kase
            removeRegisterButton = context.createButton(resources.getButtonPrevious(), IconPosition.ICON_ON_LEFT);
            removeRegisterButton.setText(OperatorMessages2.getInstance().getString("TVEOperator.Usun_kase"));
            removeRegisterButton.addActionListener(new ApplyActionListener5(this));

            // dodajemy komponenty do panelu
            offlineCashierPan.add(offlineInfoLabel);
            offlineCashierPan.add(offlineStatusLabel);
            offlineCashierPan.add(removeRegisterButton);
            offlineCashierPan.add(assignedToCashRegisterLabel);
            offlineCashierPan.add(registerNameLabel);
            // Six components in add order make 2 rows of 3 in the compact grid below: first the
            // status row, then the register row.
            offlineCashierPan.add(selectRegisterButton);
            // ustawiamy komponenty na panelu
            SpringLayoutGrid.makeCompactGrid(offlineCashierPan, offlineCashierPan.getComponentCount() / 3, 3, 10, 10, 10, 10);
            // ustawiamy obramowanie panelu
            offlineCashierPan.setBorder(BorderFactory.createTitledBorder(OperatorMessages2.getInstance().getString("TVEOperator.Kasjer_offlineowy")));
        }
        // panel z danymi ogolnymi
        JPanel basicPan = new JPanel(new SpringLayout());
        // panel z danymi do logowania
        JPanel loginPan = new JPanel(new SpringLayout());
        // panel z danymi do uslug dostepu prepaid
        JPanel prepaidPan = new JPanel(new SpringLayout());
        // panel glowny
        JPanel mainPan = new JPanel(new SpringLayout());

        // jesli operator jest nowy, w panelu danych do logowania dodajemy pola logowania
        if (operator.isNew()) {
            // Eight components make four label/field rows: login, password, its confirmation and
            // card code.
            loginPan.add(idLabel);
            loginPan.add(idField);
            loginPan.add(passwordLabel);
            loginPan.add(passwordField);
            loginPan.add(confirmPasswordLabel);
            loginPan.add(confirmPasswordField);
            loginPan.add(cardCodeFieldLabel);
            loginPan.add(cardCodeField);
        } else {
            // w przeciwnym razie dodajemy tylko przycisk zmiany danych logowania
            loginPan.add(new JLabel(""));
            // The blank label fills the label column, so the button lands in the field column of a
            // single two-column row.
            loginPan.add(changeLoginButton);
        }
        // dodajemy wszyskie elementy danych ogolnych
        basicPan.add(cashierNumberLabel);
        // Five label/field rows: number, name, role, language and driver.
        basicPan.add(cashierSpinner);
        basicPan.add(lastNameLabel);
        basicPan.add(lastNameField);
        basicPan.add(roleLabel);
        basicPan.add(roleCombo);
        basicPan.add(languageLabel);
        basicPan.add(languageCombo);
        basicPan.add(driverFlagLabel);
        basicPan.add(driverCombo);

        // dodajemy elementy uslug dostepu prepaid
        prepaidPan.add(altLoginFieldLabel);
        prepaidPan.add(altIdField);
        prepaidPan.add(altPasswordFieldLabel);
        prepaidPan.add(cardPasswordField);

        // dodajemy elementy do panelu glownego
        mainPan.add(basicPan);
        // mainPan stacks, in this order, the basic, login, optional offline, prepaid and optional
        // external-id panels as a one-column grid.
        mainPan.add(loginPan);
        if (offlineCashier) {
            // panel kasjera offlineowego dodajemy tylko wtedy gdy jest potrzebny
            mainPan.add(offlineCashierPan);
        }
        // panel uslug dostepu prepaid
        mainPan.add(prepaidPan);
        // hasExternalId decides whether externalIdField is created at all, which turns the
        // external-id handling in save() on or off.
        if (operator.hasExternalId()) {
            mainPan.add(buildExternalIdPanel(operator.getExternalId()));
        }

        // ustawiamy komponenty na panelach: loginPan, basicPan i prepaidPan
        SpringLayoutGrid.makeCompactGrid(loginPan, loginPan.getComponentCount() / 2, 2, 10, 10, 10, 10);
        // Rows are component count divided by 2. For example, the new-operator login panel has 8
        // components and 4 rows, while an existing operator's has 2 components and 1 row.
        SpringLayoutGrid.makeCompactGrid(basicPan, basicPan.getComponentCount() / 2, 2, 10, 10, 10, 10);
        SpringLayoutGrid.makeCompactGrid(prepaidPan, prepaidPan.getComponentCount() / 2, 2, 10, 10, 10, 10);
        // panel glowny
        SpringLayoutGrid.makeCompactGrid(mainPan, mainPan.getComponentCount(), 1, 10, 10, 10, 10);
        // dodajemy panel glowny do panelu okna
        this.host.getContainer().add(mainPan, BorderLayout.CENTER);
        // ustawiamy tytuł okna edycji
        this.host.setTitle(OperatorMessages2.getInstance().getString("TVEOperator.Operator")+operator.getLogin());

        // ustawiamy obramowanie poszczegolnych paneli
        prepaidPan.setBorder(BorderFactory.createTitledBorder(OperatorMessages2.getInstance().getString("TVEOperator.Logowanie_do_serwisu_pre-paid")));
        // These titled borders are replaced below when debugBorders is set, because the later
        // setBorder call wins.
        loginPan.setBorder(BorderFactory.createTitledBorder(OperatorMessages2.getInstance().getString("TVEOperator.Logowanie_do_PC-POS_7")));

        // jezeli ustawiono flage wyswieltlania hintow to wyswietlamy nazwy wszystkich panelu
        if (debugBorders) {
            basicPan.setBorder(BorderFactory.createTitledBorder("basicPan"));
            loginPan.setBorder(BorderFactory.createTitledBorder("loginPan"));
            prepaidPan.setBorder(BorderFactory.createTitledBorder("prepaidPan"));
            mainPan.setBorder(BorderFactory.createTitledBorder("mainPan"));
        }
        // ustawiamy stan komponentow: wlaczony/wylaczony
        setFieldsEnabled(editable);
    }

    /**
     * Besides returning a one-row label/field panel, this creates externalIdField. That non-null
     * field is what save() checks before comparing and writing the external id.
     */
    private JPanel buildExternalIdPanel(String externalId) {
        JPanel res = null;
        // tworzymy i ustwiamy label i pole edycyjne zewnetrznego identyfikatora
        JLabel externlalIdStringLabel = new JLabel(OperatorMessages2.getInstance().getString("TVEOperator.Zewnetrzny_identyfikator"));

        // panel z danymi zewnetrznego identyfikatora
        JPanel externalIdPan = new JPanel(new SpringLayout());

        // tworzymy pole edycyjne listy zewnetrzny identyfikator
        externalIdField = new JTextField(10);
        externlalIdStringLabel.setFont(resources.getFont());
        externalIdField.setFont(resources.getHeaderFont());
        externalIdField.setText(externalId);

        // dodajemy komponenty do panela zewnetrznego identyfikatora
        externalIdPan.add(externlalIdStringLabel);
        externalIdPan.add(externalIdField);
        // ustawiamy komponenty na panelu
        SpringLayoutGrid.makeCompactGrid(externalIdPan, externalIdPan.getComponentCount() / 2, 2, 10, 10, 10, 10);
        // jezeli ustawiono flage wyswieltlania hintow to wyswietlamy nazwy wszystkich panelu
        if (debugBorders) {
            externalIdPan.setBorder(BorderFactory.createTitledBorder("externalIdPan"));
        } else {
            // Without debugBorders the panel still gets a titled border, with empty text.
            externalIdPan.setBorder(BorderFactory.createTitledBorder(""));
        }
        res = externalIdPan;
        return res;
    }

    @Override
    public java.awt.Component getContentComponent() throws ApplicationException {
        throw new ApplicationException("");
    }

    /**
     * For a new operator only, this clears the lookup buffer and existing layout listeners and
     * registers this panel. Scanned codes then reach matches() and card tracks reach
     * onTrackData(); an existing operator leaves both sources as they were. The key bindings are
     * installed only once addListener has created them.
     */
    @Override
    public void refresh() {
        if (operator.isNew()) {
            resources.getLookup().clearBuffer();
            resources.getLookup().addFilter(this);

            resources.getLayout().clearListeners();
            resources.getLayout().addListener(this);
        }

        if (sharedState != null) {
            context.getKeyboard().setDispatcher(sharedState);
        }
    }

    /**
     * Counterpart of refresh(): removes this panel from the lookup filters and layout listeners
     * and resets the keyboard. It is called at the end of both save and discard.
     */
    @Override
    public void close() {
        resources.getLookup().removeFilter(this);

        resources.getLayout().removeListener(this);

        context.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Accepts every code without checking it. A copy goes to CashierCodeUpdater on the AWT event
     * queue and true is returned at once.
     */
    @Override
    public boolean matches(String code) {
        EventQueue.invokeLater(new CashierCodeUpdater(this, new String(code)));

        return true;
    }

    /**
     * Only track 2 is used. A copy is handed to CardCodeUpdater, which later fills the card code
     * field or warns if it exceeds 20 characters. track2 must be non-null, because new
     * String(null) throws.
     */
    @Override
    public void onTrackData(String track1, String track2, String track3, String track4) {
        EventQueue.invokeLater(new CardCodeUpdater(this, new String(track2)));
    }

    /**
     * Fixed answers: never enabled, no component.
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Re-reads the offline assignment into the two labels and asks the host to lay out again. host
     * must still be set, so this only works while the panel is open.
     */
    private void refreshRegister() {
        if (operator.getOfflineAssignment().isActive()) {
            offlineStatusLabel.setText(OperatorMessages2.getInstance().getString("TVEOperator.TAK"));
            registerNameLabel.setText(operator.getOfflineAssignment().getLabel());
        } else {
            offlineStatusLabel.setText(OperatorMessages2.getInstance().getString("TVEOperator.NIE"));
            registerNameLabel.setText("");
        }
        host.relayout();
    }

    /**
     * Opens a compact editor for the operator's offline assignment as a tab. It refreshes the
     * labels as soon as showTab returns, so they show the assignment state at that moment.
     */
    final void editRegister() {
        WindowHandle registerPanel = ComponentFactory3.createCompactPanel(context,
                operator.getOfflineAssignment(),
                saveKeyboard, cancelKeyboard, saveKeyboard, resources.getKeyConfirm(), resources.getKeyReset(),
                resources.getFooterFont(), resources.getButtonOpen(), resources.getButtonClose(),
                resources.getFont(),
                resources.getHeaderFont());
        context.showTab(registerPanel, true);
        refreshRegister();
    }

    /**
     * Asks for confirmation; on YES it calls start() on the offline assignment and refreshes the
     * labels. Any other answer changes nothing.
     */
    final void removeRegister() {
        if (context.askQuestion(OperatorMessages2.getInstance().getString("TVEOperator.Pytanie"),
                OperatorMessages2.getInstance().getString("TVEOperator.Czy_usunac_powiazanie_z_kasa") + " ?") != YesNoOption.YES) {
            return;
        }
        operator.getOfflineAssignment().start();

        refreshRegister();
    }

    private void showLockedMessage() {
        context.showMessage(OperatorMessages2.getInstance().getString("TVEOperator.Edycja_zablokowana"),
                OperatorMessages2.getInstance().getString("TVEOperator.Nie_mozna_edytowac_listy_operatorow"));
    }

    /**
     * The save button and language combo are enabled whatever e is, matching save(), which in
     * locked mode still stores a language change. Fields not listed here (login, passwords, first
     * name, description, card code) keep the editable state they were created with.
     */
    private void setFieldsEnabled(boolean e) {
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }
        if (cashierSpinner != null) {
            cashierSpinner.setEnabled(e);
        }
        if (lastNameField != null) {
            lastNameField.setEditable(e);
        }
        if (roleCombo != null) {
            roleCombo.setEnabled(e);
        }
        if (languageCombo != null) {
            languageCombo.setEnabled(true);
        }
        if (driverCombo != null) {
            driverCombo.setEnabled(e);
        }
        if (cardPasswordField != null) {
            cardPasswordField.setEditable(e);
        }
        if (altIdField != null) {
            altIdField.setEditable(e);
        }
        if (externalIdField != null) {
            externalIdField.setEditable(e);
        }
        if (removeRegisterButton != null) {
            removeRegisterButton.setEnabled(e);
        }
        if (selectRegisterButton != null) {
            selectRegisterButton.setEnabled(e);
        }
    }
}
