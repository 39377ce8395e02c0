/*
 * Edits one customer held in a CustomerInfo inside a keyboard-driven Swing view. The constructor
 * only captures the customer, settings, key maps and collaborators. addListener, called once with
 * the PanelView, fills the fields from the customer, builds the field grid, the VAT status row,
 * the tabs and buttons, lays them out in full or compact form and applies the edit mode. save
 * validates the form, asks for confirmation, records each changed value in the optional change
 * log, writes every field back and calls client.save(). setModal acts as cancel. Save and cancel
 * both close the previous view, null client and frame and reset the keyboard, so the panel is used
 * once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.businfo.ImportManager;
import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardException;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Most DialogContent methods return fixed values here. The working entry points are addListener to
 * build the view, refresh to install the key bindings, close to reset the keyboard, and setModal
 * to cancel.
 */
public class CustomerPanel implements DialogContent {
    /**
     * Set from settings.isCustomerSelectable(). When true, both layout methods draw titled borders
     * around their main sub-panels.
     */
    protected final boolean debugLayout;
    protected final boolean allowNew;
    /**
     * Created in addListener before any key is bound. buildButtons and buildVatStatusPanel also
     * bind into it, so they must run after addListener has set it. refresh installs it as the
     * keyboard dispatcher.
     */
    protected ReceiptKeyBindings keyBindings;
    /**
     * Built in addListener around getContentComponent(), which is the name field. focusFirstField
     * and focusLastField hand it a component. When settings.isCardRequired(), its component is
     * placed in the window, and in full layout it is also passed to ReceiptKeyBindings.
     */
    protected KeyNavigable dockPanel = null;
    /**
     * Set to 800x600 only by layoutWindow, on screens below 700 pixels high with cards required.
     * While it is null, getSize2 throws.
     */
    protected Dimension preferredSize = null;
    /**
     * The view passed to addListener. Save and cancel close it and set it back to null.
     */
    protected PanelView frame = null;
    /**
     * The customer being edited. Save and cancel set it to null once they finish, so no method
     * that reads it may run after that.
     */
    protected CustomerInfo client = null;
    /**
     * The widths are JTextField column counts used for preferred size, not length limits. Only the
     * short name is cut, to 40 characters, and only when saving.
     */
    protected JTextField nameField = new JTextField(20);
    protected JTextField shortNameField = new JTextField(10);
    protected JTextField cityField = new JTextField(20);
    protected JTextField zipField = new JTextField(5);
    protected JTextField streetField = new JTextField(25);
    protected JTextField houseNumberField = new JTextField(5);
    protected JTextField apartmentNumberField = new JTextField(5);
    protected JTextField postOfficeField = new JTextField(10);
    protected JTextField districtField = new JTextField(20);
    protected JTextField communeField = new JTextField(10);
    protected JTextField nipField = new JTextField(3);
    protected JTextField phoneField = new JTextField(3);
    protected JTextField emailField = new JTextField(15);
    /**
     * Sits in the VAT status row next to the check-date label. loadFields fills it from
     * client.getBirthDate() and disables it. save parses it back with dd.MM.yyyy unless it holds
     * the placeholder date.
     */
    protected JTextField birthDateField = new JTextField(7);
    protected JTextField personTypeField = new JTextField(20);
    /**
     * Created in the constructor by the host. It shows the value read from and written to the
     * customer's balance, formatted as "0.00", and its changes are logged as the discount percent.
     */
    protected NumericField2 discountField = null;
    /**
     * loadFields replaces this combo and countryCombo with new ones filled from the customer's
     * selectors. Listeners must therefore be added after loadFields, as addListener does with
     * focusHandler.
     */
    protected JComboBox voivodeshipCombo = new JComboBox<>();
    protected JComboBox countryCombo = new JComboBox<>();
    /**
     * Holds the level numbers of priceLevelSelection's payment set in list order, so combo index i
     * is list index i. setEditMode always disables it.
     */
    protected JComboBox discountLevelCombo = new JComboBox<>();
    /**
     * addListener replaces it with a combo of getPriceLevelNames(). Its index is the index in
     * client.getCardTypeChoices().
     */
    protected JComboBox priceLevelCombo = new JComboBox<>();
    /**
     * Opened from the customer in the constructor. It stays null when opening fails, and every use
     * below checks for that.
     */
    protected PaymentSession4 priceLevelSelection = null;
    /**
     * The table fields are built by the matching build*Tab methods. The registration and
     * authorized persons tables exist only when settings.isAutoSave() is true.
     */
    protected JTable cardsTable = null;
    protected JTable bankAccountsTable = null;
    protected JTable registrationNumbersTable = null;
    protected JTable authorizedPersonsTable = null;
    protected JTabbedPane tabbedPane = null;
    /**
     * One listener instance shared by the text fields, the address combos and every table cell
     * editor.
     */
    protected final CustomerFocusListener focusHandler = new CustomerFocusListener(this);
    /**
     * Key maps are read from settings in the constructor. nextRecordKey comes from
     * getSearchKeyMap(), and each map's keys are bound in addListener or buildButtons.
     */
    protected Key2 cancelKey = null;
    protected Key2 saveKey = null;
    protected Key2 prevRecordKey = null;
    protected Key2 nextRecordKey = null;
    protected Key2 addKey = null;
    protected Key2 editKey = null;
    protected Key2 deleteKey = null;
    protected KeyboardButton addButton = null;
    protected KeyboardButton editButton = null;
    protected KeyboardButton deleteButton = null;
    protected Key2 findKey = null;
    protected Key2 historyKey = null;
    protected Key2 refreshKey = null;
    protected KeyboardButton typeChangeButton = null;
    protected KeyboardButton aliasButton = null;
    protected KeyboardButton bankButton = null;
    protected KeyboardButton prevButton;
    protected KeyboardButton nextButton;
    protected KeyboardButton saveButton;
    protected KeyboardButton ceidgUpdateButton;
    protected KeyboardButton vatCheckButton;
    protected KeyboardButton cancelButton;
    protected JPanel fieldsPanel;
    protected PosWindow host = null;
    protected CustomerPanelSettings settings = null;
    /**
     * When true, buildVatStatusPanel ticks both the recipient and payer boxes instead of loading
     * them from the customer.
     */
    private boolean compactMode = false;
    /**
     * Chooses layoutWindow over layoutCompact and 140-pixel over compact buttons. It also gates
     * the dock-based key bindings, the focus listener on the discount field and the discount level
     * row.
     */
    protected boolean fullLayout = true;
    /**
     * Taken from settings.getMaxCards(). layoutWindow adds it to both preferred dimensions of its
     * scroll bars. For example, with a pad of 10 a bar preferring 15 pixels of width gets 25.
     */
    protected int scrollBarPad = 0;
    /**
     * Passed unchanged to the add and edit button listeners.
     */
    private boolean editInPlace = false;
    /**
     * When non-null, save records an old/new pair for each changed field before any setter runs.
     */
    FieldList changeLog = null;
    /**
     * The priceLevelCombo index captured in addListener. If it is still -1, save logs no price
     * level change. Otherwise save logs the names at the old and new indices.
     */
    private int initialPriceLevel = -1;
    /**
     * Drives setEditMode and whether cancel asks for confirmation. It is also handed to
     * ConsentDialog.
     */
    boolean editing = true;
    /**
     * readOnly holds the card-management right of the card list: stored cards and plates are then
     * invalidated rather than removed. locked holds the override right: cards then show a card
     * type instead of a discount level.
     */
    boolean readOnly = false;
    boolean locked = false;
    /**
     * The discount field is enabled only when editing and this flag are both true.
     */
    private boolean discountEditable = false;
    ImportManager importManager = null;
    /**
     * Used by isValidNip for numbers with a foreign two-letter prefix. When it is null, such
     * numbers are invalid.
     */
    private TinChecker taxChecker = null;
    /**
     * When null, validateForm skips both the NIP checksum confirmation and the duplicate NIP
     * check.
     */
    private CardRules cardRules = null;
    private DocumentSender documentSender;
    volatile boolean busy = false;
    private String initialNip = "";
    /**
     * Left null until the first selectPersonTypes call. That call then sets it to whether any
     * person type was already assigned.
     */
    private Boolean hasPersons = null;
    /**
     * Each flag box mirrors one boolean of the customer. buildVatStatusPanel loads them, and save
     * writes them back. Most have a KeyboardButton that toggles them through
     * CheckBoxToggleListener.
     */
    JCheckBox regularCustomerBox = new JCheckBox();
    private JCheckBox personalDataConsentBox = new JCheckBox();
    JCheckBox recipientBox = new JCheckBox();
    JCheckBox payerBox = new JCheckBox();
    JCheckBox manufacturerBox = new JCheckBox();
    private JCheckBox supplierBox = new JCheckBox();
    private JCheckBox chainStoreBox = new JCheckBox();
    private JCheckBox centralWarehouseBox = new JCheckBox();
    private JCheckBox linkedEntityBox = new JCheckBox();
    /**
     * Shows client.isVerified(). setEditMode always keeps it disabled, and save never writes it
     * back.
     */
    private JCheckBox verifiedBox = new JCheckBox("");
    private JLabel blockedLabel = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Calkowita_blokada_sprzedazy"));
    /**
     * Index-aligned with taxStatusLabels and therefore with vatStatusCombo. For example, index 2
     * means ZarejestrowanyJakoZwolniony. save and validateForm read the combo through this array,
     * and setTaxStatus maps the other way.
     */
    RegistrationStatus[] taxStatuses = {RegistrationStatus.NieZarejestrowany, RegistrationStatus.ZarejestrowanyJakoCzynny, RegistrationStatus.ZarejestrowanyJakoZwolniony};
    private String[] taxStatusLabels = {"Nie", "Tak", "Zwolniony"};
    private String[] yesNoLabels = {"Nie", "Tak"};
    JComboBox vatStatusCombo = new JComboBox<>(taxStatusLabels);
    /**
     * Index 1 ("Tak") means true. eufCombo is stored as the reverse-charge flag and nonEufCombo as
     * the locked flag.
     */
    JComboBox eufCombo = new JComboBox<>(yesNoLabels);
    JComboBox nonEufCombo = new JComboBox<>(yesNoLabels);
    /**
     * Mirrors client.getFlag(). When person types are assigned it is forced on and disabled. While
     * it is ticked, updatePersonControls enables the consents and "..." buttons.
     */
    JCheckBox vatPayerBox = new JCheckBox();
    private KeyboardButton supplierButton = null;
    private KeyboardButton recipientButton = null;
    KeyboardButton payerButton = null;
    private KeyboardButton regularButton = null;
    private KeyboardButton consentButton = null;
    private KeyboardButton producerButton = null;
    private KeyboardButton chainStoreButton = null;
    private KeyboardButton warehouseButton = null;
    private KeyboardButton linkedButton = null;
    private KeyboardButton personButton = null;
    private KeyboardButton moreButton = null;
    private KeyboardButton consentsButton = null;
    /**
     * The tab panels are built by the build*Tab methods. buildTabs decides which ones go into
     * tabbedPane, and isTabShown compares against them.
     */
    JPanel registrationPanel = null;
    JPanel authorizedPanel = null;
    JPanel cardsPanel = null;
    JPanel recipientParamsPanel = null;
    JPanel bankPanel = null;
    private JPanel buttonsPanel;
    private JPanel tabsPanel;

    /**
     * Only stores state and creates the discount field. No component is laid out until addListener
     * runs.
     */
    protected CustomerPanel(PosWindow host, CustomerInfo clientInfo, boolean allowNew, CustomerPanelSettings panelSettings,
            ImportManager importManager, TinChecker taxChecker, boolean fullLayout, boolean compactMode,
            boolean editInPlace, FieldList changeLog, boolean editing, boolean discountEditable, CardRules cardRules,
            DocumentSender documentSender) {
        this.editInPlace = editInPlace;
        this.compactMode = compactMode;
        this.editing = editing;
        settings = panelSettings;
        scrollBarPad = settings.getMaxCards();
        cancelKey = settings.getCancelKeyMap();
        saveKey = settings.getOkKeyMap();
        prevRecordKey = settings.getPrevKeyMap();
        nextRecordKey = settings.getSearchKeyMap();
        client = clientInfo;
        initialNip = client.getNip();
        readOnly = client.getRecords().isFirst();
        locked = client.getRecords().isEof();
        addKey = settings.getAddKeyMap();
        editKey = settings.getEditKeyMap();
        deleteKey = settings.getDeleteKeyMap();
        debugLayout = settings.isCustomerSelectable();
        this.allowNew = allowNew;
        this.host = host;
        this.fullLayout = fullLayout;
        this.changeLog = changeLog;
        discountField = this.host.createNumericField(2, 5);
        // If the session cannot be read, priceLevelSelection stays null; addListener and save then
        // skip the discount level.
        try {
            priceLevelSelection = client.openSession();
        } catch (CustomerEditingException ex) {}
        // With auto save on, a plate kept in the host state under CarLicensePlate is preset on the
        // customer's registration numbers. An empty value leaves them unchanged.
        if (panelSettings.isAutoSave()) {
            String s = host.getStateHolder().get("CarLicensePlate");
            if (s.length() > 0) {
                client.getRegistrationNumbers().setPlate(s);
            }
        }
        this.discountEditable = discountEditable;
        this.importManager = importManager;
        this.taxChecker = taxChecker;
        this.cardRules = cardRules;
        this.documentSender = documentSender;
        // The tax status listener is only attached for a new customer.
        if (clientInfo.isNew()) {
            vatStatusCombo.addItemListener(new ChooserItemListener(this));
        }
    }

    /**
     * Accepts any Unicode digit or '-', and the empty string passes because the loop never runs.
     * For example, "00-950" passes, while "00 950" fails on the space.
     */
    private boolean isDigitsOrDash(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)) && s.charAt(i) != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * The order is validation, then the confirmation question, then the zip check, then the change
     * log, then the writes. A CustomerEditingException during the writes shows an error and
     * returns before client.save(). The panel stays open, but the setters already called have
     * changed client.
     */
    protected void save() {
        if (!validateForm()) {
            return;
        }
        if (host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Pytanie"),
                MessageBundle6.getInstance().getString("TVECustomer.Czy_potwierdzasz_wprowadzone_zmiany")) != YesNoOption.YES) {
            return;
        }
        // The zip code is checked before anything is logged or written. Only digits and '-' pass,
        // and an empty code passes too.
        if (!isDigitsOrDash(zipField.getText())) {
            CustomerEditingException ex = new CustomerEditingException(CustomerErrorCode.ZIP_CODE_INCORRECT);
            reportSaveError(ex);
            return;
        }
        // The log compares the customer's stored values with the fields before any setter runs. If
        // it ran after the writes, every comparison would match and nothing would be logged.
        if (changeLog != null) {
            if (!client.getName().equals(nameField.getText())) {
                changeLog.addText(client.getName(), nameField.getText(), CustomerChangeTypes.changeCustomerName);
            }
            String text = shortNameField.getText();
            // the short name is stored with at most 40 characters
            if (text != null && text.length() > 40) {
                text = text.substring(0, 40);
            }
            if (!client.getAbbrevName().equals(text)) {
                changeLog.addText(client.getAbbrevName(), text, CustomerChangeTypes.changeCustomerShortName);
            }
            if (!client.getCity().equals(cityField.getText())) {
                changeLog.addText(client.getCity(), cityField.getText(), CustomerChangeTypes.changeCustomerCity);
            }
            if (!client.getZipCode().equals(zipField.getText())) {
                changeLog.addText(client.getZipCode(), zipField.getText(), CustomerChangeTypes.changeCustomerPostalCode);
            }
            if (!client.getStreet().equals(streetField.getText())) {
                changeLog.addText(client.getStreet(), streetField.getText(), CustomerChangeTypes.changeCustomerStreet);
            }
            if (!client.getHouse().equals(houseNumberField.getText())) {
                changeLog.addText(client.getHouse(), houseNumberField.getText(), CustomerChangeTypes.changeCustomerHouseNumber);
            }
            if (!client.getApartment().equals(apartmentNumberField.getText())) {
                changeLog.addText(client.getApartment(), apartmentNumberField.getText(), CustomerChangeTypes.changeCustomerApartmentNumber);
            }
            if (!client.getPoczta().equals(postOfficeField.getText())) {
                changeLog.addText(client.getPoczta(), postOfficeField.getText(), CustomerChangeTypes.changeCustomerPostOffice);
            }
            // Any failure reading the selectors, including a null selected item, skips only that
            // log entry.
            try {
                String s = client.loadDetails().getSource().getValue(client.loadDetails().getIndex());
                if (!s.equals(voivodeshipCombo.getSelectedItem().toString())) {
                    changeLog.addText(s, voivodeshipCombo.getSelectedItem().toString(), CustomerChangeTypes.changeCustomerVoivodeship);
                }
            } catch (Throwable e) {}
            try {
                String s = client.getDetails().getSource().getValue(client.getDetails().getIndex());
                if (!s.equals(countryCombo.getSelectedItem().toString())) {
                    changeLog.addText(s, countryCombo.getSelectedItem().toString(), CustomerChangeTypes.changeCustomerCountry);
                }
            } catch (Throwable e) {}
            if (!client.getPowiat().equals(districtField.getText())) {
                changeLog.addText(client.getPowiat(), districtField.getText(), CustomerChangeTypes.changeCustomerCounty);
            }
            if (!client.getGmina().equals(communeField.getText())) {
                changeLog.addText(client.getGmina(), communeField.getText(), CustomerChangeTypes.changeCustomerCommune);
            }
            if (!client.getPhoneNumber().equals(phoneField.getText())) {
                changeLog.addText(client.getPhoneNumber(), phoneField.getText(), CustomerChangeTypes.changeCustomerPhone);
            }
            // The e-mail field is kept in the customer's fax property, here as well as in setFax
            // and loadFields.
            if (!client.getFax().equals(emailField.getText())) {
                changeLog.addText(client.getFax(), emailField.getText(), CustomerChangeTypes.changeCustomerMail);
            }
            if (!client.getNip().equals(nipField.getText())) {
                changeLog.addText(client.getNip(), nipField.getText(), CustomerChangeTypes.changeCustomerNip);
            }
            // Logs only when a session exists, a level is selected and the index moved. The old
            // value is logged as empty when the level list is empty. For example, levels [1, 3, 5]
            // with index 0 moved to 2 log "1" and then "5".
            if (priceLevelSelection != null && discountLevelCombo.getSelectedIndex() > -1 && priceLevelSelection.currentIndex() != discountLevelCombo.getSelectedIndex()) {
                int i = -1;
                if (priceLevelSelection.getController().getList().size() > 0) {
                    i = priceLevelSelection.getController().getList().levelNumberAt(priceLevelSelection.currentIndex());
                }
                int b = priceLevelSelection.getController().getList().levelNumberAt(discountLevelCombo.getSelectedIndex());
                changeLog.addText(i == -1 ? "" : String.valueOf(i), String.valueOf(b), CustomerChangeTypes.changeCustomerDiscountLevel);
            }
            if (client.isRetail() != regularCustomerBox.isSelected()) {
                changeLog.addText(String.valueOf(client.isRetail()), String.valueOf(regularCustomerBox.isSelected()), CustomerChangeTypes.changeCustomerIsStable);
            }
            if (client.isRecipient() != recipientBox.isSelected()) {
                changeLog.addText(String.valueOf(client.isRecipient()), String.valueOf(recipientBox.isSelected()), CustomerChangeTypes.changeCustomerIsRecipient);
            }
            if (client.isManufacturer() != manufacturerBox.isSelected()) {
                changeLog.addText(String.valueOf(client.isManufacturer()), String.valueOf(manufacturerBox.isSelected()), CustomerChangeTypes.changeCustomerIsProducer);
            }
            if (client.isSupplier() != supplierBox.isSelected()) {
                changeLog.addText(String.valueOf(client.isSupplier()), String.valueOf(supplierBox.isSelected()), CustomerChangeTypes.changeCustomerIsSupplier);
            }
            if (client.isChainStore() != chainStoreBox.isSelected()) {
                changeLog.addText(String.valueOf(client.isChainStore()), String.valueOf(chainStoreBox.isSelected()), CustomerChangeTypes.changeCustomerIsShop);
            }
            if (client.isCentralWarehouse() != centralWarehouseBox.isSelected()) {
                changeLog.addText(String.valueOf(client.isCentralWarehouse()), String.valueOf(centralWarehouseBox.isSelected()), CustomerChangeTypes.changeCustomerIsCentralWarehouse);
            }
            // The discount text is compared with the balance through compareTo and logged with
            // addNumber, the only numeric entry. The other entries are logged as text.
            if (client.getBalance().compareTo(TNumbersFactory.createNumber(discountField.getText())) != 0) {
                changeLog.addNumber(client.getBalance(), TNumbersFactory.createNumber(discountField.getText()), CustomerChangeTypes.changeCustomerDiscountPercent);
            }
            if (initialPriceLevel != -1 && initialPriceLevel != priceLevelCombo.getSelectedIndex()) {
                String s = client.getCardTypeChoices().getSource().getValue(initialPriceLevel);
                String s1 = client.getCardTypeChoices().getSource().getValue(priceLevelCombo.getSelectedIndex());
                changeLog.addText(s, s1, CustomerChangeTypes.changeCustomerPriceLevel);
            }
        }
        // All setters sit in one try, so the first CustomerEditingException ends the save with an
        // error and client.save() is never reached.
        try {
            client.setName(nameField.getText());
            String text = shortNameField.getText();
            if (text != null && text.length() > 40) {
                text = text.substring(0, 40);
            }
            client.setAbbrevName(text);
            client.setCity(cityField.getText());
            client.setZipCode(zipField.getText());
            client.setStreet(streetField.getText());
            client.setPhoneNumber(phoneField.getText());
            client.setFax(emailField.getText());
            client.setNip(nipField.getText());
            // Without a session, the discount level is not written at all.
            if (priceLevelSelection != null) {
                priceLevelSelection.selectIndex(discountLevelCombo.getSelectedIndex());
            }
            client.setRetail(regularCustomerBox.isSelected());
            client.setPersonalDataConsent(personalDataConsentBox.isSelected());
            client.setLinkedEntity(linkedEntityBox.isSelected());
            client.setRecipient(recipientBox.isSelected());
            client.setPayer(payerBox.isSelected());
            client.setManufacturer(manufacturerBox.isSelected());
            client.setSupplier(supplierBox.isSelected());
            client.setChainStore(chainStoreBox.isSelected());
            client.setCentralWarehouse(centralWarehouseBox.isSelected());
            client.setBalance(TNumbersFactory.createNumber(discountField.getText()));
            client.setHouse(houseNumberField.getText());
            client.setApartment(apartmentNumberField.getText());
            client.setPoczta(postOfficeField.getText());
            // Selector failures are ignored here just as in the log step, so the rest of the save
            // goes on.
            try {
                client.loadDetails().setIndex(voivodeshipCombo.getSelectedIndex());
                client.getDetails().setIndex(countryCombo.getSelectedIndex());
            } catch (Throwable e) {}
            client.setPowiat(districtField.getText());
            client.setGmina(communeField.getText());
            // The physical person flag can be null, true or false. Ticking the box sets it to true.
            // Unticking only writes false when it was true, so null stays null.
            if (vatPayerBox.isSelected()) {
                if (client.getFlag() == null || client.getFlag() != null && !client.getFlag()) {
                    client.setFlag(Boolean.valueOf(true));
                }
            } else if (client.getFlag() != null && client.getFlag()) {
                client.setFlag(Boolean.valueOf(false));
            }
            // The item group's categories and records are saved here, inside the same try as the
            // field writes and before client.save().
            client.getItemGroup().saveCategories();
            client.getItemGroup().saveRecords();
            // Maps the combo index back through taxStatuses: indices 0, 1 and 2 give the three
            // statuses in array order.
            client.setTaxStatus(taxStatuses[vatStatusCombo.getSelectedIndex()]);
            client.setReverseCharge(eufCombo.getSelectedIndex() == 1);
            client.setLocked(nonEufCombo.getSelectedIndex() == 1);
            // "01.01.1980" is the placeholder for an unset date
            if (!birthDateField.getText().equals("01.01.1980")) {
                try {
                    // Text that does not parse as dd.MM.yyyy is printed and ignored. The save then
                    // continues without changing the date.
                    CalendarDate r = DateFactory.parseWithPattern("dd.MM.yyyy", birthDateField.getText());
                    client.setDate(r);
                } catch (DateException o) {
                    o.printStackTrace();
                }
            }
            client.save();
        } catch (CustomerEditingException ex) {
            reportSaveError(ex);
            return;
        }
        // After a successful save the previous view is closed, and the references are cleared
        // before close() drops the keyboard bindings. Any later use of client on this panel fails.
        if (frame != null) {
            frame.close();
        }
        client = null;
        frame = null;
        close();
    }

    /**
     * Logs a failed save and shows its message to the user.
     */
    private void reportSaveError(CustomerEditingException ex) {
        host.getLogger().log(Level.SEVERE, "", ex);
        host.showError(MessageBundle6.getInstance().getString("TVECustomer.Blad"),
                MessageBundle6.getInstance().getString("TVECustomer.Blad_podczas_zapisu_klienta") + ex.getMessage(), ex);
    }

    /**
     * Runs the checks in order and returns false at the first one that fails or that the user
     * declines. Each check shows its own dialog. A true result lets save go on to the final
     * confirmation question.
     */
    private boolean validateForm() {
        // Missing required consents block the save outright for a new customer; otherwise the
        // user may confirm and continue.
        if (vatPayerBox.isSelected() && client.getItemGroup().getNewActiveRecords().size() > 0) {
            if (client.isNew()) {
                host.showError("Brak zgody wymaganej",
                        "Nie zaznaczono zgody wymaganej. Nie mo\u017cna zapisa\u0107 nowego kontrahenta.");
                return false;
            }
            if (host.askQuestion("Brak zgody wymaganej",
                    "Nie zaznaczono zgody wymaganej.\nCzy chcesz kontynuowa\u0107 zapis kontrahenta?") != YesNoOption.YES) {
                return false;
            }
        }
        // With no NIP, an active or exempt VAT status is rejected, and so is a payer whose flag
        // box is not ticked. A not-registered customer passes.
        if (nipField.getText().trim().isEmpty()) {
            if (taxStatuses[vatStatusCombo.getSelectedIndex()] == RegistrationStatus.ZarejestrowanyJakoCzynny
                    || taxStatuses[vatStatusCombo.getSelectedIndex()] == RegistrationStatus.ZarejestrowanyJakoZwolniony) {
                host.showError("Uwaga", "Czynny podatnik VAT musi posiada\u0107 numer NIP.");
                return false;
            }
            if (payerBox.isSelected() && !vatPayerBox.isSelected()) {
                host.showError("Uwaga",
                        "P\u0142atnik, kt\u00f3ry nie jest osob\u0105 fizyczn\u0105 musi posiada\u0107 numer NIP.");
                return false;
            }
        } else {
            // With a NIP and cardRules at WARNING or YES, the checksum check runs. At WARNING the
            // user may accept an invalid number.
            if (cardRules != null && (cardRules.getCardCheck() == RiskLevel.WARNING || cardRules.getCardCheck() == RiskLevel.YES) && !confirmNip()) {
                return false;
            }
            // A formatted NIP runs the VAT status check unless the flag box is ticked. An
            // unformatted one only resets a non-zero status to not registered and shows an error;
            // validation still continues.
            if (isNipFormatted()) {
                if (!vatPayerBox.isSelected() && !checkVatStatus()) {
                    return false;
                }
            } else if (taxStatuses[vatStatusCombo.getSelectedIndex()] != RegistrationStatus.NieZarejestrowany) {
                host.showError(MessageBundle6.getInstance().getString("TVECustomer.Blad"),
                        MessageBundle6.getInstance()
                        .getString("TVECustomer.Pole_czynny_podatnik_VAT_moze_byz_zaznaczone_tylko_wtedy_gdy_NIP_jest_w_formacie_PL"));
                // Index 0 corresponds to RegistrationStatus.NieZarejestrowany in taxStatuses.
                vatStatusCombo.setSelectedIndex(0);
            }
            // The duplicate check runs for every non-empty NIP that got this far.
            if (!checkDuplicateNip()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strips spaces, then tests the number first without dashes and then as typed. For example,
     * "123-456-32-18" is tested as "1234563218". Text shorter than two characters skips both
     * tests. Only validateForm calls it, after checking that cardRules is non-null.
     */
    private boolean confirmNip() {
        String s = nipField.getText().trim().replace(" ", "");
        if (s.length() >= 2) {
            if (isValidNip(s.replace("-", ""))) {
                return true;
            }
            if (isValidNip(s)) {
                return true;
            }
        }
        // The callers pass only WARNING or YES. At WARNING the user may accept the invalid number;
        // at YES an error is shown and the result is false.
        if (cardRules.getCardCheck() == RiskLevel.WARNING) {
            if (host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Bledny_numer_NIP"),
                    MessageBundle6.getInstance().getString("TVECustomer.Numer_NIP_jest_nie_prawidlowy")) == YesNoOption.YES) {
                return true;
            }
            return false;
        }
        host.showError(MessageBundle6.getInstance().getString("TVECustomer.Bledny_numer_NIP"),
                MessageBundle6.getInstance().getString("TVECustomer.Numer_NIP_jest_nieprawidlowy"));
        return false;
    }

    /**
     * Applies only to a non-empty NIP when the block policy is YES or YES_BLOCK.
     * client.findByPrefix with the trimmed NIP supplies the customers that clash.
     */
    final boolean checkDuplicateNip() {
        if (nipField.getText().trim().length() > 0 && cardRules != null
                && (cardRules.getBlockPolicy() == BlockPolicy.YES || cardRules.getBlockPolicy() == BlockPolicy.YES_BLOCK)) {
            List list = client.findByPrefix(nipField.getText().trim());
            if (list.size() > 0) {
                String s = "Nie unikalny numer NIP";
                String s1 = "";
                String s2;
                // One match names that customer. Several are joined with ", " and the last
                // separator is cut, so customers A and B give "(A, B)".
                if (list.size() == 1) {
                    s2 = "Istnieje ju\u017c zapisany kontrahent z tym samym numerem NIP - " + ((Customer2) list.get(0)).getName();
                } else {
                    String s3 = "Istniej\u0105 ju\u017c zapisani kontrahenci z tym samym numerem NIP (";
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        s3 += ((Customer2) iterator.next()).getName() + ", ";
                    }
                    s2 = s3.substring(0, s3.length() - 2) + ")";
                }
                // YES lets the user continue after a question, while YES_BLOCK always refuses.
                if (cardRules.getBlockPolicy() == BlockPolicy.YES) {
                    String s3 = s2 + ". Czy chcesz kontynuowa\u0107?";
                    if (host.askQuestion(s, s3) != YesNoOption.YES) {
                        return false;
                    }
                } else if (cardRules.getBlockPolicy() == BlockPolicy.YES_BLOCK) {
                    String s3 = s2 + ". Zapis nie jest mo\u017cliwy.";
                    host.showError(s, s3);
                    return false;
                }
            }
        }
        return true;
    }

    // Polish numbers are checked locally, foreign ones (two-letter country prefix) through the tax id checker
    private boolean isValidNip(String s) {
        String s1 = s.substring(0, 2);
        int i = !Character.isDigit(s1.charAt(0)) && !Character.isDigit(s1.charAt(1)) ? 1 : 0;
        int i1 = s.length() == 12 && s1.toUpperCase().equals("PL") || s.length() == 10 && i == 0 ? 1 : 0;
        if (i1 != 0) {
            if (s.length() == 12) {
                s = s.substring(2);
            }
            if (s.matches("^[0-9]{10}$") && NipValidator.isValidNipChecksum(s)) {
                return true;
            }
        }
        // Other letter prefixes go to taxChecker with the rest of the number and the prefix as its
        // second argument. For example, "DE123456789" calls isValidTin("123456789", "DE"). A PL
        // prefix with a length other than 12 also lands here. Without a checker, or after any
        // exception, the result is false.
        if (i != 0 && i1 == 0 && taxChecker != null) {
            String s2 = s.substring(2, s.length());
            try {
                if (false) {
                    throw (ValidationException5) null;
                }
                return taxChecker.isValidTin(s2, s1);
            } catch (ValidationException5 ex) {
                host.getLogger().log(Level.INFO, ex.getMessage());
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    final boolean isNipFormatted() {
        return NipUtils.isFormattedNip(nipField.getText().trim());
    }

    /**
     * Refuses an empty or unformatted NIP. Otherwise it starts CustomerLookupTask on a thread
     * named TGetBusinessInfoRun with a new progress panel, then calls the panel's await. The
     * emptiness test uses the untrimmed text, while isNipFormatted trims.
     */
    protected void updateFromCeidg() {
        if (nipField.getText().length() == 0) {
            host.showError(MessageBundle6.getInstance().getString("TVECustomer.Pole_Nip_nie_moze_byc_puste"),
                    MessageBundle6.getInstance().getString("TVECustomer.Pole_Nip_nie_moze_byc_puste"));
            return;
        }
        if (!isNipFormatted()) {
            host.showError(MessageBundle6.getInstance().getString("TVECustomer.Blad"),
                    MessageBundle6.getInstance()
                    .getString("TVECustomer.NIP_nie_zgodny_z_obowiazujacym_formatem_aktualizacja_danych_z_CEIDG_GUS_dozwolona"));
            return;
        }
        String string = MessageBundle6.getInstance().getString("TVECustomer.Aktualizacja_danych_kontrahenta_z_serwisu_CEIDG");
        EventQueueCallback progress = host.createPanel(string, 0, true, true, false, true);
        // The task receives the same progress panel, so it can report through it while this method
        // waits. A RequestException from await is only printed.
        CustomerLookupTask lookupTask = new CustomerLookupTask(this, progress);
        Thread thread = new Thread(lookupTask);
        thread.setName("TGetBusinessInfoRun");
        thread.start();
        try {
            progress.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs at least one assigned person type and at least one record in the item group. Only then
     * does it open ConsentDialog as a tab with the settings, the customer, the editing flag and
     * the document sender.
     */
    final void editPersonConsents() {
        if (client.getItemGroup().getCategories().length == 0) {
            host.showError("Brak przypisanego typu osoby fizycznej", "Brak przypisanego typu osoby fizycznej");
            return;
        }
        if (client.getItemGroup().getRecords().length == 0) {
            host.showError("Brak zg\u00f3d", "Brak zg\u00f3d przypisanych do typu osoby");
            return;
        }
        ConsentDialog consentDialog = new ConsentDialog(settings, host, client, editing, documentSender);
        host.showTab(consentDialog, true);
    }

    /**
     * Offers every available person type with the assigned ones preselected. If the selection
     * changed, the item group's records are saved empty and reset to null before the new
     * categories are set. The type field then shows the new names, and the flag box and person
     * button are updated.
     */
    final void selectPersonTypes() {
        CategoryInfo[] allowedTypes = client.getItemGroup().getAvailableCategories();
        if (allowedTypes.length == 0) {
            host.showError("Brak os\u00f3b fizycznych", "Brak dost\u0119pnych typ\u00f3w os\u00f3b fizycznych");
            return;
        }
        CategoryInfo[] assignedTypes = client.getItemGroup().getCategories();
        // ss holds the account ids of the assigned types and is passed as the preselection.
        String[] ss = new String[assignedTypes.length];
        for (int i = 0; i < assignedTypes.length; i++) {
            ss[i] = assignedTypes[i].getAccountId().toString();
        }
        if (hasPersons == null) {
            if (ss.length == 0) {
                hasPersons = false;
            } else {
                hasPersons = true;
            }
        }
        ArrayList list = new ArrayList<>();
        ArrayList list1 = new ArrayList<>();
        // i is 0 only for a stored customer whose physical person flag is true. Only then are
        // the ids of the named allowed types passed as the last list to SelectionPanel; otherwise
        // that list is empty.
        int i = !client.isNew() && client.getFlag() != null && client.getFlag().booleanValue() ? 0 : 1;
        for (CategoryInfo type : allowedTypes) {
            // Each choice row is {account id, code} of an allowed type.
            list1.add(new String[]{type.getAccountId().toString(), type.getCode()});
            if (type.getName() != null && i == 0) {
                list.add(type.getAccountId().toString());
            }
        }
        String[][] ss1 = (String[][]) list1.toArray(new String[list1.size()][]);
        SelectionPanel selectionPanel = new SelectionPanel(host, ss1, ss, false, false, "Typy os\u00f3b fizycznych", "Typy os\u00f3b fizycznych", settings.getChangeKeyMap(),
                settings.getPrimaryKeyMap(), settings.getCancelKeyMap(), settings.getHelpKeyMap(), settings.getHintStyle(), settings.getFooterStyle(), settings.getBorderStyle(), settings.getTitleStyle(), true, list);
        host.showTab(selectionPanel, false);
        // isChanged and getSelected are read as soon as showTab returns.
        if (selectionPanel.isChanged()) {
            ArrayList list2 = new ArrayList<>();
            // Each selected id is matched to the first allowed type with that account id, in
            // selection order. Ids with no match are dropped.
            for (String s : selectionPanel.getSelected()) {
                for (CategoryInfo type : allowedTypes) {
                    if (type.getAccountId().toString().equals(s)) {
                        list2.add(type);
                        break;
                    }
                }
            }
            client.getItemGroup().setRecords(new CustomerRecord[0]);
            client.getItemGroup().saveRecords();
            client.getItemGroup().setRecords((CustomerRecord[]) null);
            client.getItemGroup().setCategories((CategoryInfo[]) list2.toArray(new CategoryInfo[list2.size()]));
            personTypeField.setText(client.getItemGroup().getCategoryNames());
            // Choosing any type ticks the flag box and locks it together with the person button.
            // Choosing none re-enables both but leaves the box ticked.
            if (list2.size() > 0) {
                vatPayerBox.setSelected(true);
                vatPayerBox.setEnabled(false);
                personButton.setEnabled(false);
            } else {
                personButton.setEnabled(true);
                vatPayerBox.setEnabled(true);
            }
        }
    }

    /**
     * Opens the taxpayer dialog for the current NIP with its boolean set to false, unlike
     * checkVatStatus. VatCheckListener handles the result, and nothing waits for it here.
     */
    protected void searchCompanyData() {
        VatCheckListener listener = new VatCheckListener(this);
        CheckTaxPayerDialog dialog = new CheckTaxPayerDialog(host, nipField.getText(), false, importManager);
        dialog.reportResult(listener);
        host.showTab(dialog, true);
    }

    /**
     * Shows the taxpayer dialog with its boolean set to true, routes its result to ResultHandler2
     * together with statusTask, and waits on the progress panel. It returns whatever
     * statusTask.result holds when await returns. A RequestException is printed, and the same
     * field is still returned.
     */
    protected boolean checkVatStatus() {
        String string = MessageBundle6.getInstance().getString("TVECustomer.Sprawdzanie_statusu_podatnika_VAT");
        EventQueueCallback progress = host.createPanel(string, 0, true, true, false, true);
        VatStatusTask statusTask = new VatStatusTask(this, progress);
        CheckTaxPayerDialog dialog = new CheckTaxPayerDialog(host, nipField.getText(), true, importManager);
        dialog.reportResult(new ResultHandler2(this, statusTask, dialog));
        dialog.setCallback(progress);
        host.showTab(dialog, true);
        try {
            progress.await();
        } catch (RequestException ex) {
            ex.printStackTrace();
        }
        return statusTask.result;
    }

    /**
     * Acts as cancel. While editing the user must confirm discarding the changes. The changes are
     * then discarded, the previous view is closed and the bindings are cleared, in the same order
     * as after a save.
     */
    @Override
    public void setModal(boolean value) throws ApplicationException {
        if (editing && host.askQuestion(MessageBundle6.getInstance().getString("TVECustomer.Pytanie"),
                MessageBundle6.getInstance().getString("TVECustomer.Czy_rezygnujesz_z_wprowadzonych_zmian")) != YesNoOption.YES) {
            return;
        }
        // Discards the edits in client before client is nulled below. Without editing, this runs
        // with no question.
        client.resetDetails();
        if (frame != null) {
            frame.close();
        }
        client = null;
        frame = null;
        close();
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        if (preferredSize != null) {
            return preferredSize;
        }
        throw new ProcessingException("");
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
    public Point getLocation() {
        return null;
    }

    /**
     * Needs addListener to have run, because frame and dockPanel are null before that.
     */
    protected void focusFirstField() {
        Component component = frame.getBodyComponent();
        dockPanel.setComponent(component);
    }

    protected void focusLastField() {
        Component component = frame.getHeaderComponent();
        dockPanel.setComponent(component);
    }

    /**
     * Builds the VAT status row and the grid of flag toggles, binds their shortcuts into
     * keyBindings, wires their listeners and loads the flag boxes from client. Both layout methods
     * call it, after addListener has set keyBindings.
     */
    private JPanel buildVatStatusPanel() throws KeyboardException {
        // This first button only supplies the font for the verified box and the check-date label.
        // supplierButton is assigned again below for the real toggle.
        supplierButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        verifiedBox.setFont(supplierButton.getFont());
        // The text sits to the right of the box.
        verifiedBox.setHorizontalTextPosition(SwingConstants.RIGHT);

        JLabel label = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Data_sprawdzenia"));
        label.setFont(supplierButton.getFont());
        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        JLabel label1 = new JLabel("Czynny podatnik VAT");
        label1.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // Left-aligned, with no gaps.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(label1);
        panel.add(vatStatusCombo);
        panel.add(label);
        panel.add(birthDateField);

        JLabel label2 = new JLabel("Czynny podatnik UE");
        label2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.add(label2);
        panel.add(eufCombo);

        JLabel label3 = new JLabel("Czynny podatnik non UE");
        label3.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.add(label3);
        panel.add(nonEufCombo);
        int i = 0;
        eufCombo.setSelectedIndex(client.isReverseCharge() ? 1 : 0);
        nonEufCombo.setSelectedIndex(client.isLocked() ? 1 : 0);
        // A 95-pixel left inset indents the whole status row.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 95, 0, 0));
        JPanel panel1 = new JPanel(new SpringLayout());
        supplierButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        supplierButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Dostawca"));
        // Each shortcut is parsed from fixed text such as CTRL+VK_D and bound into keyBindings
        // under the key's label. Pressing it fires the button, whose listener toggles the box
        // beside it.
        Key2 supplierKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+VK_D")}, "", "");
        supplierButton.bindKeys(supplierKey.getKeys(), keyBindings, supplierKey.getLabel());
        supplierButton.addActionListener(new CheckBoxToggleListener(this, supplierBox));
        supplierButton.setFocusable(true);
        recipientButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        recipientButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Odbiorca"));
        Key2 recipientKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+VK_O")}, "", "");
        recipientButton.bindKeys(recipientKey.getKeys(), keyBindings, recipientKey.getLabel());
        recipientButton.addActionListener(new CheckBoxToggleListener(this, recipientBox));
        recipientButton.setFocusable(true);
        recipientBox.addChangeListener(new RecipientChangeListener(this));
        // The payer toggle gets no keyboard shortcut, unlike the other flag buttons.
        payerButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        payerButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Jest_platnikiem"));
        payerButton.addActionListener(new CheckBoxToggleListener(this, payerBox));
        payerButton.setFocusable(true);
        regularButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        regularButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Staly_klient"));
        Key2 regularKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+VK_K")}, "", "");
        regularButton.bindKeys(regularKey.getKeys(), keyBindings, regularKey.getLabel());
        regularCustomerBox.addChangeListener(new OptionalTabListener(this));
        regularButton.addActionListener(new CheckBoxToggleListener(this, regularCustomerBox));
        regularButton.setFocusable(true);
        consentButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        consentButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Zgoda_na_dane_osobowe"));
        Key2 consentKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+VK_Z")}, "", "");
        consentButton.bindKeys(consentKey.getKeys(), keyBindings, consentKey.getLabel());
        consentButton.addActionListener(new CheckBoxToggleListener(this, personalDataConsentBox));
        consentButton.setFocusable(true);
        manufacturerBox.addChangeListener(new ManufacturerChangeListener(this));
        producerButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        producerButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Producent"));
        Key2 producerKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+VK_P")}, "", "");
        producerButton.bindKeys(producerKey.getKeys(), keyBindings, producerKey.getLabel());
        producerButton.addActionListener(new CheckBoxToggleListener(this, manufacturerBox));
        producerButton.setFocusable(true);
        chainStoreButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        chainStoreButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Sklep_w_sieci"));
        Key2 chainStoreKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+VK_S")}, "", "");
        chainStoreButton.bindKeys(chainStoreKey.getKeys(), keyBindings, chainStoreKey.getLabel());
        chainStoreButton.addActionListener(new CheckBoxToggleListener(this, chainStoreBox));
        chainStoreButton.setFocusable(true);
        // setEditMode never touches chainStoreButton or chainStoreBox, so both keep the disabled
        // state set here in every mode.
        chainStoreButton.setEnabled(false);
        chainStoreBox.setEnabled(false);
        warehouseButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        warehouseButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Magazyn_centralny"));
        Key2 warehouseKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+VK_M")}, "", "");
        warehouseButton.bindKeys(warehouseKey.getKeys(), keyBindings, warehouseKey.getLabel());
        warehouseButton.addActionListener(new CheckBoxToggleListener(this, centralWarehouseBox));
        warehouseButton.setFocusable(true);
        linkedButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        linkedButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Podmiot_powiazany"));
        Key2 linkedKey = VirtualKeyRegistry.createKey("", new KeyDefinition[]{VirtualKeyRegistry.parseCode("CTRL+SHIFT+VK_P")}, "", "");
        linkedButton.bindKeys(linkedKey.getKeys(), keyBindings, linkedKey.getLabel());
        linkedButton.addActionListener(new CheckBoxToggleListener(this, linkedEntityBox));
        linkedButton.setFocusable(true);
        vatPayerBox.addActionListener(new VatPayerActionListener(this));

        JPanel panel2 = new JPanel(new SpringLayout());
        panel2.add(supplierButton);
        panel2.add(supplierBox);
        SpringLayoutGrid.makeCompactGrid(panel2, 1, 2, 0, 0, 0, 0);
        panel1.add(panel2);

        JPanel panel3 = new JPanel(new SpringLayout());
        panel3.add(recipientButton);
        panel3.add(recipientBox);
        panel3.add(payerButton);
        panel3.add(payerBox);
        SpringLayoutGrid.makeCompactGrid(panel3, 2, 2, 0, 0, 0, 2);
        panel1.add(panel3);

        JPanel panel4 = new JPanel(new SpringLayout());
        panel4.add(regularButton);
        panel4.add(regularCustomerBox);
        panel4.add(consentButton);
        panel4.add(personalDataConsentBox);
        SpringLayoutGrid.makeCompactGrid(panel4, 2, 2, 0, 0, 0, 0);
        panel1.add(panel4);

        JPanel panel5 = new JPanel(new SpringLayout());
        panel5.add(producerButton);
        panel5.add(manufacturerBox);
        SpringLayoutGrid.makeCompactGrid(panel5, 1, 2, 0, 0, 0, 0);
        panel1.add(panel5);

        JPanel panel6 = new JPanel(new SpringLayout());
        panel6.add(chainStoreButton);
        panel6.add(chainStoreBox);
        SpringLayoutGrid.makeCompactGrid(panel6, 1, 2, 0, 0, 0, 0);
        panel1.add(panel6);

        JPanel panel7 = new JPanel(new SpringLayout());
        panel7.add(warehouseButton);
        panel7.add(centralWarehouseBox);
        panel7.add(linkedButton);
        panel7.add(linkedEntityBox);
        SpringLayoutGrid.makeCompactGrid(panel7, 2, 2, 0, 0, 0, 0);
        panel1.add(panel7);
        if (compactMode) {
            recipientBox.setSelected(compactMode);
            payerBox.setSelected(compactMode);
        } else {
            payerBox.setSelected(client.isPayer());
            recipientBox.setSelected(client.isRecipient());
        }
        regularCustomerBox.setSelected(client.isRetail());
        personalDataConsentBox.setSelected(client.isPersonalDataConsent());
        linkedEntityBox.setSelected(client.isLinkedEntity());
        manufacturerBox.setSelected(client.isManufacturer());
        supplierBox.setSelected(client.isSupplier());
        chainStoreBox.setSelected(client.isChainStore());
        centralWarehouseBox.setSelected(client.isCentralWarehouse());
        verifiedBox.setSelected(client.isVerified());
        // A null flag leaves the box unticked. save then keeps the null unless the box gets
        // ticked.
        if (client.getFlag() != null) {
            vatPayerBox.setSelected(client.getFlag());
        }
        // With cards required, the six groups sit in one row; otherwise they form two rows of
        // three.
        if (settings.isCardRequired()) {
            SpringLayoutGrid.makeCompactGrid(panel1, 1, 6, 10, 10, 15, 0);
        } else {
            SpringLayoutGrid.makeCompactGrid(panel1, 2, 3, 10, 10, 15, 5);
        }
        JPanel panel8 = new JPanel(new SpringLayout());
        panel8.add(panel);
        panel8.add(panel1);
        // One column with a row per component: the status row above the flag grid.
        SpringLayoutGrid.makeCompactGrid(panel8, panel8.getComponentCount(), 1, 0, 0, 0, 0);
        return panel8;
    }

    /**
     * Compares by identity against the tabbed pane's children, so it needs buildTabs to have run.
     */
    public boolean isTabShown(JPanel panel) {
        Component[] components = tabbedPane.getComponents();
        for (Component component : components) {
            if (component == panel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Main build step, called once with the view. It creates the dock panel, key bindings and
     * buttons, loads client into the fields, builds the grids, chooses the layout and finally
     * applies setEditMode(editing). The layout methods need keyBindings and the buttons made here.
     */
    @Override
    public void addListener(PanelView view) throws ProcessingException {
        frame = view;
        frame.getContainer().setLayout(new BorderLayout());
        try {
            // Any failure creating the dock panel is rethrown as ProcessingException with the same
            // message.
            dockPanel = host.createDocumentViewAlt(null, getContentComponent(), false, false, false);
        } catch (Exception e) {
            throw new ProcessingException(e.getMessage(), e);
        }
        ceidgUpdateButton = host.createButton(settings.getErrorStyle(), IconPosition.ICON_ON_LEFT);
        ceidgUpdateButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Aktualizacja_danych_CEIDG_GUS"));
        ceidgUpdateButton.addActionListener(new SaveActionListener8(this));
        vatCheckButton = host.createButton(settings.getErrorStyle(), IconPosition.ICON_ON_LEFT);
        vatCheckButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Sprawdz_czynny_podatnik_VAT"));
        vatCheckButton.addActionListener(new NipCheckListener2(this));
        saveButton = host.createButton(settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
        // Only the full layout with cards required gives the bindings the dock panel; every other
        // case gets standalone bindings.
        if (fullLayout) {
            if (settings.isCardRequired()) {
                keyBindings = new ReceiptKeyBindings(dockPanel);
            } else {
                keyBindings = new ReceiptKeyBindings();
            }
        } else {
            keyBindings = new ReceiptKeyBindings();
        }
        saveButton.bindKeys(saveKey.getKeys(), keyBindings, saveKey.getLabel());
        saveButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Zapisz"));
        saveButton.addActionListener(new ChooserSaveListener(this));
        cancelButton = host.createButton(settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKey.getKeys(), keyBindings, cancelKey.getLabel());
        cancelButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Anuluj"));
        cancelButton.addActionListener(new ChooserCloseListener(this));
        prevButton = host.createButton(settings.getLabelStyle(), IconPosition.ICON_ON_LEFT);
        prevButton.bindKeys(prevRecordKey.getKeys(), keyBindings, "");
        prevButton.addActionListener(new ChooserResetListener(this));
        nextButton = host.createButton(settings.getFieldStyle(), IconPosition.ICON_ON_LEFT);
        nextButton.bindKeys(nextRecordKey.getKeys(), keyBindings, "");
        nextButton.addActionListener(new ChooserClearListener(this));
        JLabel label = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Nazwa"), SwingConstants.LEFT);
        label.setFont(settings.getLabelFont());
        nameField.setFont(settings.getHeaderFont());
        // loadFields runs before the focus listeners below and before the combos are put into
        // grids. It replaces the voivodeship and country combos, so the listeners and layout use
        // the new instances.
        loadFields();
        JLabel label1 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Nazwa_skrocona"), SwingConstants.LEFT);
        label1.setFont(settings.getLabelFont());
        shortNameField.setFont(settings.getHeaderFont());
        JLabel label2 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Ulica"), SwingConstants.LEFT);
        label2.setFont(settings.getLabelFont());
        streetField.setFont(settings.getHeaderFont());
        JLabel label3 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.NrDomu"), SwingConstants.LEFT);
        label3.setFont(settings.getLabelFont());
        houseNumberField.setFont(settings.getHeaderFont());
        JLabel label4 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.NrLokalu"), SwingConstants.LEFT);
        label4.setFont(settings.getLabelFont());
        apartmentNumberField.setFont(settings.getHeaderFont());
        JLabel label5 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Kod_pocztowy"), SwingConstants.LEFT);
        label5.setFont(settings.getLabelFont());
        zipField.setFont(settings.getHeaderFont());
        JLabel label6 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Miejscowosc"), SwingConstants.LEFT);
        label6.setFont(settings.getLabelFont());
        cityField.setFont(settings.getHeaderFont());
        cityField.setEditable(true);
        JLabel label7 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Poczta"), SwingConstants.LEFT);
        label7.setFont(settings.getLabelFont());
        postOfficeField.setFont(settings.getHeaderFont());
        JLabel label8 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Kraj"), SwingConstants.LEFT);
        label8.setFont(settings.getLabelFont());
        JLabel label9 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Wojewodztwo"), SwingConstants.LEFT);
        label9.setFont(settings.getHeaderFont());
        JLabel label10 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Powiat"), SwingConstants.LEFT);
        label10.setFont(settings.getLabelFont());
        districtField.setFont(settings.getHeaderFont());
        JLabel label11 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Gmina"), SwingConstants.LEFT);
        label11.setFont(settings.getLabelFont());
        communeField.setFont(settings.getHeaderFont());
        JLabel label12 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.NIP"), SwingConstants.LEFT);
        label12.setFont(settings.getLabelFont());
        nipField.setFont(settings.getHeaderFont());
        nipField.setEditable(true);
        JLabel label13 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Telefon"), SwingConstants.LEFT);
        label13.setFont(settings.getLabelFont());
        phoneField.setFont(settings.getHeaderFont());
        // Phone and e-mail lock once they hold text, but only when settings.isConfirmOnClose() is
        // true and the customer has plates; see canEditText.
        phoneField.setEditable(canEditText(phoneField.getText()));
        phoneField.setEnabled(canEditText(phoneField.getText()));
        JLabel label14 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Email"), SwingConstants.LEFT);
        label14.setFont(settings.getLabelFont());
        emailField.setFont(settings.getHeaderFont());
        emailField.setEditable(canEditText(emailField.getText()));
        emailField.setEnabled(canEditText(emailField.getText()));
        personTypeField.setEnabled(false);
        // Fills the discount level combo in list order and selects the session's current index, so
        // combo index i matches list index i, which save relies on.
        if (priceLevelSelection != null) {
            PaymentSet paymentSet = priceLevelSelection.getController().getList();
            for (int i = 0; i < paymentSet.size(); i++) {
                discountLevelCombo.addItem(new Integer(paymentSet.levelNumberAt(i)).toString());
            }
            if (paymentSet.size() > 0) {
                discountLevelCombo.setSelectedIndex(priceLevelSelection.currentIndex());
            }
        }
        discountField.setFont(settings.getHeaderFont());
        // The balance is shown with two decimals through the "0.00" pattern.
        discountField.setText(client.getBalance().toStringFormatted("0.00"));
        discountField.setHorizontalAlignment(SwingConstants.RIGHT);
        discountField.setVerifyInputWhenFocusTarget(true);
        discountField.setEditable(true);
        discountField.setFocusable(true);
        nameField.addFocusListener(focusHandler);
        shortNameField.addFocusListener(focusHandler);
        cityField.addFocusListener(focusHandler);
        zipField.addFocusListener(focusHandler);
        streetField.addFocusListener(focusHandler);
        houseNumberField.addFocusListener(focusHandler);
        apartmentNumberField.addFocusListener(focusHandler);
        postOfficeField.addFocusListener(focusHandler);
        voivodeshipCombo.addFocusListener(focusHandler);
        countryCombo.addFocusListener(focusHandler);
        districtField.addFocusListener(focusHandler);
        communeField.addFocusListener(focusHandler);
        nipField.addFocusListener(focusHandler);
        phoneField.addFocusListener(focusHandler);
        emailField.addFocusListener(focusHandler);
        // Only the full layout gives the discount field the shared focus listener.
        if (fullLayout) {
            discountField.addFocusListener(focusHandler);
        }
        JPanel panel = new JPanel(new SpringLayout());
        panel.add(streetField);
        panel.add(label3);
        panel.add(houseNumberField);
        panel.add(label4);
        panel.add(apartmentNumberField);
        panel.add(label5);
        panel.add(zipField);
        panel.add(label6);
        panel.add(cityField);
        // Each row panel is a single row with one column per component.
        SpringLayoutGrid.makeCompactGrid(panel, 1, panel.getComponentCount(), 0, 0, 1, 0);
        JPanel panel1 = new JPanel(new SpringLayout());
        panel1.add(nameField);
        panel1.add(label1);
        panel1.add(shortNameField);
        SpringLayoutGrid.makeCompactGrid(panel1, 1, panel1.getComponentCount(), 0, 0, 1, 0);
        personButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        personButton.setText("Osoba fizyczna");
        personButton.addActionListener(new ChooserToggleListener(this));
        personButton.setFocusable(true);
        moreButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        moreButton.setText("...");
        moreButton.setFocusable(true);
        moreButton.addActionListener(new ChooserExportListener(this));
        consentsButton = host.createButton(null, IconPosition.ICON_ON_LEFT);
        consentsButton.setText("Zgody");
        consentsButton.setFocusable(true);
        consentsButton.addActionListener(new ChooserPrintListener(this));
        // Replaces the initial combo with one filled from the customer's price level names.
        // Anything that uses priceLevelCombo must come after this line.
        priceLevelCombo = new JComboBox<>(getPriceLevelNames());
        discountLevelCombo.setFont(settings.getHeaderFont());
        JPanel panel2 = new JPanel(new SpringLayout());
        panel2.add(voivodeshipCombo);
        panel2.add(label10);
        panel2.add(districtField);
        panel2.add(label11);
        panel2.add(communeField);
        panel2.add(label7);
        panel2.add(postOfficeField);
        panel2.add(label8);
        panel2.add(countryCombo);
        SpringLayoutGrid.makeCompactGrid(panel2, 1, panel2.getComponentCount(), 0, 0, 1, 0);
        JPanel panel3 = new JPanel(new SpringLayout());
        panel3.add(nipField);
        panel3.add(label13);
        panel3.add(phoneField);
        panel3.add(label14);
        panel3.add(emailField);
        SpringLayoutGrid.makeCompactGrid(panel3, 1, panel3.getComponentCount(), 0, 0, 0, 0);
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel4.add(personButton);
        panel4.add(vatPayerBox);
        panel4.add(personTypeField);
        panel4.add(moreButton);
        panel4.add(consentsButton);
        fieldsPanel = new JPanel(new SpringLayout());
        fieldsPanel.add(label);
        fieldsPanel.add(panel1);
        fieldsPanel.add(new JLabel(""));
        fieldsPanel.add(panel4);
        fieldsPanel.add(label2);
        fieldsPanel.add(panel);
        fieldsPanel.add(label9);
        fieldsPanel.add(panel2);
        fieldsPanel.add(label12);
        fieldsPanel.add(panel3);
        // Two columns, label and row panel. The empty label fills the label cell of the person
        // row, so ten components give five rows.
        SpringLayoutGrid.makeCompactGrid(fieldsPanel, fieldsPanel.getComponentCount() / 2, 2, 5, 5, 5, 5);
        // Selects the stored price level and keeps it as the baseline for the change log.
        priceLevelCombo.setSelectedIndex(client.getCardTypeChoices().getIndex());
        initialPriceLevel = client.getCardTypeChoices().getIndex();
        priceLevelCombo.setFont(settings.getHeaderFont());
        priceLevelCombo.addActionListener(new ChooserComboListener(this));
        // If nothing got selected but names exist, the first is selected and becomes the baseline.
        // The combo listener added just above already receives this selection.
        if (priceLevelCombo.getSelectedIndex() == -1 && client.getCardTypeChoices().getSource().count() > 0) {
            priceLevelCombo.setSelectedIndex(0);
            initialPriceLevel = 0;
        }
        try {
            if (fullLayout) {
                layoutWindow();
            } else {
                layoutCompact();
            }
        } catch (KeyboardException ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }
        // Edit mode goes last because it switches buttons that the layout methods create: add,
        // edit, delete and the flag toggles.
        setEditMode(editing);
    }

    /**
     * False only when settings.isConfirmOnClose() is true, the customer has at least one plate and
     * the text is non-empty. An empty or null value stays editable.
     */
    private boolean canEditText(String s) {
        if (settings.isConfirmOnClose() && hasRegistrationNumbers() && s != null && s.length() > 0) {
            return false;
        }
        return true;
    }

    private boolean hasRegistrationNumbers() {
        if (client.getRegistrationNumbers() != null && client.getRegistrationNumbers().getPlateCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Lists names in source order, so index i of priceLevelCombo equals index i of the customer's
     * card type choices.
     */
    private String[] getPriceLevelNames() {
        int count = client.getCardTypeChoices().getSource().count();
        String[] ss = new String[count];
        for (int i = 0; i < count; i++) {
            ss[i] = client.getCardTypeChoices().getSource().getValue(i);
        }
        return ss;
    }

    /**
     * Copies the customer into the fields and rebuilds the voivodeship and country combos from
     * their selectors. Any failure in the combo part is rethrown as ProcessingException.
     */
    final void loadFields() throws ProcessingException {
        nameField.setText(client.getName());
        shortNameField.setText(client.getAbbrevName());
        streetField.setText(client.getStreet());
        houseNumberField.setText(client.getHouse());
        apartmentNumberField.setText(client.getApartment());
        zipField.setText(client.getZipCode());
        cityField.setText(client.getCity());
        postOfficeField.setText(client.getPoczta());
        districtField.setText(client.getPowiat());
        communeField.setText(client.getGmina());
        nipField.setText(client.getNip());
        phoneField.setText(client.getPhoneNumber());
        emailField.setText(client.getFax());
        personTypeField.setText(client.getItemGroup().getCategoryNames());
        setTaxStatus(client.getTaxStatus());
        // The birth date field is enabled only while its text is set, and it ends disabled.
        birthDateField.setEnabled(true);
        birthDateField.setText(client.getBirthDate());
        birthDateField.setEnabled(false);
        try {
            voivodeshipCombo = new JComboBox<>();
            // Both combos get a preferred width of 135 pixels and a preferred height of 0.
            voivodeshipCombo.setPreferredSize(new Dimension(135, 0));
            IndexedSelector voivodeships = client.loadDetails();
            for (int i = 0; i < voivodeships.getSource().count(); i++) {
                voivodeshipCombo.addItem(voivodeships.getSource().getValue(i));
            }
            voivodeshipCombo.setSelectedIndex(voivodeships.getIndex());
            countryCombo = new JComboBox<>();
            countryCombo.setPreferredSize(new Dimension(135, 0));
            IndexedSelector countries = client.getDetails();
            for (int i = 0; i < countries.getSource().count(); i++) {
                countryCombo.addItem(countries.getSource().getValue(i));
            }
            countryCombo.setSelectedIndex(countries.getIndex());
            return;
        } catch (Throwable e) {
            throw new ProcessingException(e.getMessage(), e);
        }
    }

    /**
     * Creates add, edit and delete, at 140 pixels in full layout and compact otherwise. It binds
     * their keys into keyBindings and stacks them in one column.
     */
    private JPanel buildButtons() {
        if (fullLayout) {
            addButton = host.createButtonForSize(settings.getHintStyle(), IconPosition.ICON_ON_LEFT, 140);
        } else {
            addButton = host.createCompactButton(settings.getHintStyle(), IconPosition.ICON_ON_LEFT);
        }
        addButton.bindKeys(addKey.getKeys(), keyBindings, addKey.getLabel());
        addButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Dodaj"));
        addButton.addActionListener(new AddActionListener2(this, editInPlace));
        if (fullLayout) {
            editButton = host.createButtonForSize(settings.getErrorStyle(), IconPosition.ICON_ON_LEFT, 140);
        } else {
            editButton = host.createCompactButton(settings.getErrorStyle(), IconPosition.ICON_ON_LEFT);
        }
        editButton.bindKeys(editKey.getKeys(), keyBindings, editKey.getLabel());
        editButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Edytuj"));
        editButton.addActionListener(new CustomerActionListener(this, editInPlace));
        if (fullLayout) {
            deleteButton = host.createButtonForSize(settings.getSummaryStyle(), IconPosition.ICON_ON_LEFT, 140);
        } else {
            deleteButton = host.createCompactButton(settings.getSummaryStyle(), IconPosition.ICON_ON_LEFT);
        }
        deleteButton.bindKeys(deleteKey.getKeys(), keyBindings, deleteKey.getLabel());
        // The delete button reads "Uniewaznij" instead of "Usun" for a read-only customer that is
        // not new.
        if (readOnly && !client.isNew()) {
            deleteButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Uniewaznij"));
        } else {
            deleteButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Usun"));
        }
        deleteButton.addActionListener(new CustomerDeleteListener(this));
        buttonsPanel = new JPanel(new SpringLayout());
        buttonsPanel.add(addButton);
        buttonsPanel.add(editButton);
        buttonsPanel.add(deleteButton);
        SpringLayoutGrid.makeCompactGrid(buttonsPanel, 3, 1, 1, 1, 1, 1);
        return buttonsPanel;
    }

    /**
     * A table over an export model of the customer's records, with one selectable row. Each of the
     * five columns gets its own text-field editor carrying focusHandler, so edits in any cell
     * reach the shared listener.
     */
    private JPanel buildCardsTab() {
        cardsTable = new JTable(DocumentFactory4.createExport(client.getRecords()));
        cardsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cardsTable.setPreferredScrollableViewportSize(new Dimension(500, 75));
        cardsTable.setFont(settings.getTableFont());
        cardsTable.getTableHeader().setFont(settings.getTableFont());
        cardsTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(2));
        cardsTable.getTableHeader().setReorderingAllowed(false);
        cardsTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        cardsTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        cardsTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        cardsTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        cardsTable.getColumnModel().getColumn(4).setPreferredWidth(50);
        DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        cardsTable.getColumnModel().getColumn(0).setCellEditor(editor);
        editor.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor1 = new DefaultCellEditor(new JTextField());
        cardsTable.getColumnModel().getColumn(1).setCellEditor(editor1);
        editor1.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor2 = new DefaultCellEditor(new JTextField());
        cardsTable.getColumnModel().getColumn(2).setCellEditor(editor2);
        editor2.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor3 = new DefaultCellEditor(new JTextField());
        cardsTable.getColumnModel().getColumn(3).setCellEditor(editor3);
        editor3.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor4 = new DefaultCellEditor(new JTextField());
        cardsTable.getColumnModel().getColumn(4).setCellEditor(editor4);
        editor4.getComponent().addFocusListener(focusHandler);
        cardsTable.addFocusListener(new ChooserFocusGainListener(this));
        JScrollPane pane = new JScrollPane(cardsTable);
        pane.getViewport().setBackground(Color.WHITE);
        cardsPanel = new JPanel(new SpringLayout());
        cardsPanel.add(pane);
        SpringLayoutGrid.makeCompactGrid(cardsPanel, 1, 1, 10, 10, 10, 10);
        return cardsPanel;
    }

    /**
     * The table model receives readOnly. Only column 0 gets a text editor with focusHandler.
     */
    private JPanel buildRegistrationTab() {
        registrationNumbersTable = new JTable(new CustomerCardTableModel2(this, readOnly));
        registrationNumbersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        registrationNumbersTable.setPreferredScrollableViewportSize(new Dimension(500, 75));
        registrationNumbersTable.setFont(settings.getTableFont());
        registrationNumbersTable.getTableHeader().setFont(settings.getTableFont());
        registrationNumbersTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(2));
        registrationNumbersTable.getTableHeader().setReorderingAllowed(false);
        registrationNumbersTable.getColumnModel().getColumn(0).setPreferredWidth(250);
        DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        registrationNumbersTable.getColumnModel().getColumn(0).setCellEditor(editor);
        editor.getComponent().addFocusListener(focusHandler);
        registrationNumbersTable.addFocusListener(new ChooserFocusListener(this));
        JScrollPane pane = new JScrollPane(registrationNumbersTable);
        pane.getViewport().setBackground(Color.WHITE);
        registrationPanel = new JPanel(new SpringLayout());
        registrationPanel.add(pane);
        SpringLayoutGrid.makeCompactGrid(registrationPanel, 1, 1, 10, 10, 10, 10);
        return registrationPanel;
    }

    /**
     * Single-column table of authorized persons, built the same way as the registration table.
     */
    private JPanel buildAuthorizedTab() {
        authorizedPersonsTable = new JTable(new DriverTableModel(this));
        authorizedPersonsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        authorizedPersonsTable.setPreferredScrollableViewportSize(new Dimension(500, 75));
        authorizedPersonsTable.setFont(settings.getTableFont());
        authorizedPersonsTable.getTableHeader().setFont(settings.getTableFont());
        authorizedPersonsTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(2));
        authorizedPersonsTable.getTableHeader().setReorderingAllowed(false);
        authorizedPersonsTable.getColumnModel().getColumn(0).setPreferredWidth(250);
        DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        authorizedPersonsTable.getColumnModel().getColumn(0).setCellEditor(editor);
        editor.getComponent().addFocusListener(focusHandler);
        authorizedPersonsTable.addFocusListener(new FocusRefreshListener(this));
        JScrollPane pane = new JScrollPane(authorizedPersonsTable);
        pane.getViewport().setBackground(Color.WHITE);
        authorizedPanel = new JPanel(new SpringLayout());
        authorizedPanel.add(pane);
        SpringLayoutGrid.makeCompactGrid(authorizedPanel, 1, 1, 10, 10, 10, 10);
        return authorizedPanel;
    }

    /**
     * The discount level row appears only in full layout for a customer that is not read-only.
     * Components go two per row, so there are four rows with it and three without: percent,
     * default price level, and the blocked label beside the verified box.
     */
    private JPanel buildDiscountTab() {
        JPanel panel = new JPanel(new SpringLayout());
        if ((fullLayout && !readOnly ? 1 : 0) != 0) {
            JLabel label = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Poziom_rabatu"), SwingConstants.LEFT);
            label.setFont(settings.getLabelFont());
            discountLevelCombo.setFont(settings.getHeaderFont());
            panel.add(label);
            panel.add(discountLevelCombo);
        }
        JLabel label = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Rabat_proc") + ": ", SwingConstants.LEFT);
        label.setFont(settings.getLabelFont());
        panel.add(label);
        panel.add(discountField);
        JLabel label1 = new JLabel(MessageBundle6.getInstance().getString("TVECustomer.Domyslny_poziom_cen_sprzedazy"));
        label1.setFont(settings.getLabelFont());
        panel.add(label1);
        panel.add(priceLevelCombo);
        panel.add(blockedLabel);
        panel.add(verifiedBox);
        SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount() / 2, 2, 3, 3, 5, 2);
        JScrollPane pane = new JScrollPane(panel);
        pane.getViewport().setBackground(Color.WHITE);
        recipientParamsPanel = new JPanel(new SpringLayout());
        recipientParamsPanel.add(pane);
        SpringLayoutGrid.makeCompactGrid(recipientParamsPanel, 1, 1, 10, 10, 10, 10);
        return recipientParamsPanel;
    }

    /**
     * Six columns, each with its own text editor carrying focusHandler, built the same way as the
     * cards table.
     */
    private JPanel buildBankTab() {
        bankAccountsTable = new JTable(new BankAccountTableModel2(this));
        bankAccountsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        bankAccountsTable.setPreferredScrollableViewportSize(new Dimension(500, 75));
        bankAccountsTable.setFont(settings.getTableFont());
        bankAccountsTable.getTableHeader().setFont(settings.getTableFont());
        bankAccountsTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(2));
        bankAccountsTable.getTableHeader().setReorderingAllowed(false);
        bankAccountsTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        bankAccountsTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        bankAccountsTable.getColumnModel().getColumn(2).setPreferredWidth(110);
        bankAccountsTable.getColumnModel().getColumn(3).setPreferredWidth(40);
        bankAccountsTable.getColumnModel().getColumn(4).setPreferredWidth(40);
        bankAccountsTable.getColumnModel().getColumn(5).setPreferredWidth(40);
        DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        bankAccountsTable.getColumnModel().getColumn(0).setCellEditor(editor);
        editor.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor1 = new DefaultCellEditor(new JTextField());
        bankAccountsTable.getColumnModel().getColumn(1).setCellEditor(editor1);
        editor1.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor2 = new DefaultCellEditor(new JTextField());
        bankAccountsTable.getColumnModel().getColumn(2).setCellEditor(editor2);
        editor2.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor3 = new DefaultCellEditor(new JTextField());
        bankAccountsTable.getColumnModel().getColumn(3).setCellEditor(editor3);
        editor3.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor4 = new DefaultCellEditor(new JTextField());
        bankAccountsTable.getColumnModel().getColumn(4).setCellEditor(editor4);
        editor4.getComponent().addFocusListener(focusHandler);
        DefaultCellEditor editor5 = new DefaultCellEditor(new JTextField());
        bankAccountsTable.getColumnModel().getColumn(5).setCellEditor(editor5);
        editor5.getComponent().addFocusListener(focusHandler);
        bankAccountsTable.addFocusListener(new FocusRefreshListener2(this));
        JScrollPane pane = new JScrollPane(bankAccountsTable);
        pane.getViewport().setBackground(Color.WHITE);
        bankPanel = new JPanel(new SpringLayout());
        bankPanel.add(pane);
        SpringLayoutGrid.makeCompactGrid(bankPanel, 1, 1, 10, 10, 10, 10);
        return bankPanel;
    }

    /**
     * Always builds the cards, discount and bank panels but adds them conditionally. Cards appear
     * for a regular customer, recipient parameters for a supplier or regular customer,
     * registration numbers and authorized persons only with auto save, and bank accounts always.
     * The choice follows the stored customer, not the boxes.
     */
    private JTabbedPane buildTabs() {
        buildCardsTab();
        buildDiscountTab();
        buildBankTab();
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        if (client.isRetail()) {
            tabbedPane.addTab(MessageBundle6.getInstance().getString("TVECustomer.Karty"), cardsPanel);
        }
        if (client.isSupplier() || client.isRetail()) {
            tabbedPane.addTab("Parametry odbiorcy", recipientParamsPanel);
        }
        if (settings.isAutoSave()) {
            buildRegistrationTab();
            buildAuthorizedTab();
            tabbedPane.addTab(MessageBundle6.getInstance().getString("TVECustomer.Numery_rejestracyjne"), registrationPanel);
            tabbedPane.addTab(MessageBundle6.getInstance().getString("TVECustomer.Osoby_upowaznione"), authorizedPanel);
        }
        tabbedPane.addTab(MessageBundle6.getInstance().getString("TVECustomer.Konta_bankowe"), bankPanel);
        tabbedPane.addChangeListener(new TabStateListener(this));
        if (tabbedPane.getComponentCount() == 0) {
            disableEditButtons();
        }
        return tabbedPane;
    }

    /**
     * Full layout: the field grid on top, then the VAT status row and the tabs with their side
     * buttons. Below that comes the dock panel when cards are required, and the save/cancel bar is
     * at the bottom.
     */
    protected void layoutWindow() throws KeyboardException {
        // saveButton and cancelButton are added here and then to panel1. A Swing component has
        // only one parent, so they end up in panel1, and this panel's 1x3 grid holds the three
        // sub-panels.
        JPanel panel = new JPanel(new SpringLayout());
        panel.add(saveButton);
        panel.add(cancelButton);
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        panel1.add(saveButton);
        panel1.add(cancelButton);
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel2.add(vatCheckButton);
        panel.add(panel2);
        panel.add(panel1);
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel3.add(ceidgUpdateButton);
        panel.add(panel3);
        SpringLayoutGrid.makeCompactGrid(panel, 1, 3, 0, 0, 1, 1);
        JPanel panel4 = new JPanel(new SpringLayout());
        panel4.add(prevButton);
        panel4.add(nextButton);
        SpringLayoutGrid.makeCompactGrid(panel4, panel4.getComponentCount(), 1, 5, 5, 5, 5);
        JPanel panel5 = buildButtons();
        tabsPanel = new JPanel(new SpringLayout());
        if (!settings.isAutoSave()) {
        }
        tabsPanel.add(buildTabs());
        tabsPanel.add(panel5);
        // Without cards required, the prev/next column sits beside the tabs; otherwise it goes
        // east of the dock panel below.
        if (!settings.isCardRequired()) {
            tabsPanel.add(panel4);
        }
        SpringLayoutGrid.makeCompactGrid(tabsPanel, 1, tabsPanel.getComponentCount(), 5, 5, 5, 5);
        JPanel panel6 = new JPanel(new BorderLayout());
        panel6.add(fieldsPanel, "North");
        JPanel panel7 = new JPanel(new BorderLayout());
        panel7.add(buildVatStatusPanel(), "North");
        panel7.add(tabsPanel, "South");
        panel6.add(panel7, "South");
        Dimension dimension = host.getPreferredSize();
        // Below 700 pixels of height with cards required, the upper part goes into a
        // 300-pixel-high scroll pane, and getSize2 starts reporting 800x600.
        if (dimension.height < 700 && settings.isCardRequired()) {
            JScrollPane pane = new JScrollPane(panel6);
            Dimension preferredSize = pane.getVerticalScrollBar().getPreferredSize();
            pane.getVerticalScrollBar().setPreferredSize(new Dimension(scrollBarPad + preferredSize.width, scrollBarPad + preferredSize.height));
            Dimension preferredSize1 = pane.getHorizontalScrollBar().getPreferredSize();
            pane.getHorizontalScrollBar().setPreferredSize(new Dimension(scrollBarPad + preferredSize1.width, scrollBarPad + preferredSize1.height));
            JPanel panel8 = new JPanel(new BorderLayout());
            panel8.add(pane, "Center");
            panel8.setPreferredSize(new Dimension(dimension.width, 300));
            frame.getContainer().add(panel8, "North");
            this.preferredSize = new Dimension(800, 600);
        } else {
            frame.getContainer().add(panel6, "North");
        }
        if (settings.isCardRequired()) {
            JPanel panel8 = new JPanel(new BorderLayout());
            panel8.add(dockPanel.getComponent(), "Center");
            panel8.add(panel4, "East");
            // On short screens the dock panel area is 280 pixels high and scrolls only
            // horizontally.
            if (dimension.height < 700) {
                JScrollPane pane = new JScrollPane(panel8);
                pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                Dimension preferredSize = pane.getHorizontalScrollBar().getPreferredSize();
                pane.getHorizontalScrollBar().setPreferredSize(new Dimension(scrollBarPad + preferredSize.width, scrollBarPad + preferredSize.height));
                JPanel panel9 = new JPanel(new BorderLayout());
                panel9.add(pane, "Center");
                panel9.setPreferredSize(new Dimension(dimension.width, 280));
                frame.getContainer().add(panel9, "Center");
            } else {
                frame.getContainer().add(panel8, "Center");
            }
        }
        frame.getContainer().add(panel, "South");
        // The title is the localized label followed by the customer's name.
        frame.setTitle(MessageBundle6.getInstance().getString("TVECustomer.Klient") + client.getName());
        if (debugLayout) {
            panel4.setBorder(BorderFactory.createTitledBorder("panUpDown"));
            panel6.setBorder(BorderFactory.createTitledBorder("panNorth"));
            fieldsPanel.setBorder(BorderFactory.createTitledBorder("panFields"));
            panel.setBorder(BorderFactory.createTitledBorder("panBtns"));
            tabsPanel.setBorder(BorderFactory.createTitledBorder("panCards"));
        }
    }

    /**
     * Compact layout: fields, status row and tabs on top, with the dock panel and button bar at
     * the bottom. There is no prev/next column and no scroll pane, so preferredSize stays null.
     */
    protected void layoutCompact() throws KeyboardException {
        // The same re-parenting as in layoutWindow happens here: the save and cancel buttons end
        // up inside panel1.
        JPanel panel = new JPanel(new SpringLayout());
        panel.add(saveButton);
        panel.add(cancelButton);
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        panel1.add(saveButton);
        panel1.add(cancelButton);
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel2.add(vatCheckButton);
        panel.add(panel2);
        panel.add(panel1);
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel3.add(ceidgUpdateButton);
        panel.add(panel3);
        SpringLayoutGrid.makeCompactGrid(panel, 1, 3, 0, 0, 1, 1);
        JPanel panel4 = buildButtons();
        tabsPanel = new JPanel(new SpringLayout());
        if (!settings.isAutoSave()) {
        }
        tabsPanel.add(buildTabs());
        tabsPanel.add(panel4);
        SpringLayoutGrid.makeCompactGrid(tabsPanel, 1, 2, 5, 5, 5, 5);
        JPanel panel5 = new JPanel(new BorderLayout());
        panel5.add(fieldsPanel, "Center");
        JPanel panel6 = new JPanel(new BorderLayout());
        panel6.add(buildVatStatusPanel(), "North");
        panel6.add(tabsPanel, "South");
        panel5.add(panel6, "South");
        frame.getContainer().add(panel5, "North");
        JPanel panel7 = new JPanel(new BorderLayout());
        if (settings.isCardRequired()) {
            panel7.add(dockPanel.getComponent(), "Center");
        }
        panel7.add(panel, "South");
        frame.getContainer().add(panel7, "South");
        frame.setTitle(MessageBundle6.getInstance().getString("TVECustomer.Klient") + client.getName());
        if (debugLayout) {
            panel5.setBorder(BorderFactory.createTitledBorder("panNorth"));
            fieldsPanel.setBorder(BorderFactory.createTitledBorder("panFields"));
            panel.setBorder(BorderFactory.createTitledBorder("panBtns"));
            tabsPanel.setBorder(BorderFactory.createTitledBorder("panCards"));
            panel7.setBorder(BorderFactory.createTitledBorder("panSouth"));
        }
    }

    /**
     * The name field is the component addListener passes when it creates the dock panel.
     */
    @Override
    public Component getContentComponent() {
        return nameField;
    }

    @Override
    public void refresh() {
        if (keyBindings != null) {
            host.getKeyboard().setDispatcher(keyBindings);
        }
    }

    @Override
    public void close() {
        host.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean value) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Always true when plate editing is allowed. Otherwise only the selected row may be edited,
     * and only if it is not saved yet. A CustomerException in the check is printed and allows the
     * edit.
     */
    final boolean canEditRegistrationNumber() {
        if (!settings.isPlateEditAllowed()) {
            try {
                if (!client.getRegistrationNumbers().isSavedAt(registrationNumbersTable.getSelectedRow())) {
                    return true;
                }
                host.showError(MessageBundle6.getInstance().getString("TVECustomer.Nie_mozna_edytowac_zapisanego_numeru_rejestracyjnego"),
                        MessageBundle6.getInstance().getString("TVECustomer.Nie_mozna_edytowac_zapisanego_numeru_rejestracyjnego2"));
                return false;
            } catch (CustomerException ex) {
                ex.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * Like canEditRegistrationNumber, but the restriction applies only to a read-only customer.
     */
    final boolean canDeleteRegistrationNumber() {
        if (readOnly && !settings.isPlateEditAllowed()) {
            try {
                if (!client.getRegistrationNumbers().isSavedAt(registrationNumbersTable.getSelectedRow())) {
                    return true;
                }
                host.showError(MessageBundle6.getInstance().getString("TVECustomer.Nie_mozna_kasowac_zapisanych_numerow_rejestracyjnych"),
                        MessageBundle6.getInstance().getString("TVECustomer.Nie_mozna_kasowac_zapisanych_numerow_rejestracyjnych2"));
                return false;
            } catch (CustomerException ex) {
                ex.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * A customer that is not read-only only has the edit button updated here. A read-only customer
     * needs editing mode and then either permission to edit plates or a registration number that
     * is not saved yet.
     */
    final void updateEditButtons() {
        if (!client.getRecords().isFirst()) {
            editButton.setEnabled(editing);
        } else if (!editing) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else if (settings.isPlateEditAllowed()) {
            editButton.setEnabled(settings.isPlateEditAllowed());
            deleteButton.setEnabled(settings.isPlateEditAllowed());
        } else {
            boolean d = client.getRegistrationNumbers().hasUnsaved();
            editButton.setEnabled(d);
            deleteButton.setEnabled(d);
        }
    }

    /**
     * Switches every editable control to the given state. The discount level combo, verified box
     * and blocked label stay disabled in both modes. The consents and "..." buttons are disabled
     * first and, when enabling, re-evaluated by updatePersonControls.
     */
    private void setEditMode(boolean enabled) {
        nameField.setEditable(enabled);
        shortNameField.setEditable(enabled);
        streetField.setEditable(enabled);
        houseNumberField.setEditable(enabled);
        apartmentNumberField.setEditable(enabled);
        postOfficeField.setEditable(enabled);
        voivodeshipCombo.setEnabled(enabled);
        countryCombo.setEnabled(enabled);
        districtField.setEditable(enabled);
        communeField.setEditable(enabled);
        zipField.setEditable(enabled);
        cityField.setEditable(enabled);
        nipField.setEditable(enabled);
        // When disabling, phone and e-mail only lose editability and keep their enabled state.
        // When enabling, canEditText decides both.
        if (!enabled) {
            phoneField.setEditable(enabled);
        } else {
            phoneField.setEditable(canEditText(phoneField.getText()));
            phoneField.setEnabled(canEditText(phoneField.getText()));
        }
        if (!enabled) {
            emailField.setEditable(enabled);
        } else {
            emailField.setEditable(canEditText(emailField.getText()));
            emailField.setEnabled(canEditText(emailField.getText()));
        }
        priceLevelCombo.setEnabled(enabled);
        discountLevelCombo.setEnabled(false);
        consentsButton.setEnabled(false);
        moreButton.setEnabled(false);
        if (enabled) {
            updatePersonControls();
        }
        if (saveButton != null) {
            saveButton.setEnabled(enabled);
        }
        if (discountField != null) {
            if (enabled) {
                discountField.setEnabled(discountEditable);
            } else {
                discountField.setEnabled(enabled);
            }
        }
        if (addButton != null) {
            if (enabled) {
                // When enabling, the add button follows settings.isEnabledFor(false).
                addButton.setEnabled(settings.isEnabledFor(false));
            } else {
                addButton.setEnabled(false);
            }
        }
        // Enables edit and delete for every customer. This overrides any earlier updateEditButtons
        // result until that method runs again.
        if (editButton != null) {
            editButton.setEnabled(enabled);
        }
        if (deleteButton != null) {
            deleteButton.setEnabled(enabled);
        }
        if (supplierBox != null) {
            supplierBox.setEnabled(enabled);
        }
        if (centralWarehouseBox != null) {
            centralWarehouseBox.setEnabled(enabled);
        }
        if (recipientBox != null) {
            recipientBox.setEnabled(enabled);
        }
        if (manufacturerBox != null) {
            manufacturerBox.setEnabled(enabled);
        }
        if (regularCustomerBox != null) {
            regularCustomerBox.setEnabled(enabled);
        }
        if (personalDataConsentBox != null) {
            personalDataConsentBox.setEnabled(enabled);
        }
        if (linkedEntityBox != null) {
            linkedEntityBox.setEnabled(enabled);
        }
        payerBox.setEnabled(enabled);
        verifiedBox.setEnabled(false);
        blockedLabel.setEnabled(false);
        vatStatusCombo.setEnabled(enabled);
        eufCombo.setEnabled(enabled);
        nonEufCombo.setEnabled(enabled);
        if (supplierButton != null) {
            supplierButton.setEnabled(enabled);
        }
        if (recipientButton != null) {
            recipientButton.setEnabled(enabled);
        }
        if (regularButton != null) {
            regularButton.setEnabled(enabled);
        }
        if (producerButton != null) {
            producerButton.setEnabled(enabled);
        }
        if (warehouseButton != null) {
            warehouseButton.setEnabled(enabled);
        }
        if (payerButton != null) {
            payerButton.setEnabled(enabled);
        }
        if (ceidgUpdateButton != null) {
            ceidgUpdateButton.setEnabled(enabled);
        }
        if (vatCheckButton != null) {
            vatCheckButton.setEnabled(enabled);
        }
        if (consentButton != null) {
            consentButton.setEnabled(enabled);
        }
    }

    /**
     * Assigned person types lock the flag box and the person button. A ticked flag box enables the
     * consents and "..." buttons.
     */
    final void updatePersonControls() {
        consentsButton.setEnabled(false);
        moreButton.setEnabled(false);
        if (client.getItemGroup().getCategoryNames().trim().length() > 0) {
            vatPayerBox.setEnabled(false);
            personButton.setEnabled(false);
        } else {
            vatPayerBox.setEnabled(true);
            personButton.setEnabled(true);
        }
        if (vatPayerBox.isSelected()) {
            consentsButton.setEnabled(true);
            moreButton.setEnabled(true);
        }
    }

    /**
     * Requires buildButtons to have run, because all three buttons are used without null checks.
     */
    final void disableEditButtons() {
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);
        addButton.setEnabled(false);
    }

    /**
     * The inverse of taxStatuses: it selects the combo index of a status. Any other value leaves
     * the selection unchanged, and a null status throws NullPointerException as any enum switch
     * does.
     */
    void setTaxStatus(RegistrationStatus status) {
        switch (status) {
            case ZarejestrowanyJakoCzynny:
                vatStatusCombo.setSelectedIndex(1);
                break;
            case ZarejestrowanyJakoZwolniony:
                vatStatusCombo.setSelectedIndex(2);
                break;
            case NieZarejestrowany:
                vatStatusCombo.setSelectedIndex(0);
                break;
            default:
                break;
        }
    }
}
