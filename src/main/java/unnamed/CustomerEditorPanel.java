/*
 * Builds and drives a Swing editor for one customer's name, delivery address, phone,
 * physical-person flag, person types and consents, acting as a WindowHandle for the host
 * PosWindow. The constructor opens the customer's edit session and loads its details; the host
 * then calls addListener with a PanelView, which creates buttons, fields and panels, copies
 * customer values into the fields and lays them out. Small listener classes send button, checkbox
 * and focus events back to package-private methods here. saveCustomer writes values back, while
 * setModal discards them after a question; both then drop the customer and dialog references, so
 * the panel cannot be reused.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardException;

final class CustomerEditorPanel implements WindowHandle {

    private final PosWindow window;
    /**
     * Customer being edited; set to null once the panel saves or cancels, so any method that reads
     * it must not run after that.
     */
    private CustomerInfo customer;
    /**
     * May be null; saveCustomer then records no per-field change entries.
     */
    private final FieldList changeLog;
    /**
     * Used only to build ConsentDialog in editConsents.
     */
    private final DocumentSender session;
    private final JTextField nameField = new JTextField(20);
    private final JTextField cityField = new JTextField(20);
    private final JTextField streetField = new JTextField(25);
    private final JTextField houseNumberField = new JTextField(5);
    private final JTextField apartmentNumberField = new JTextField(5);
    private final JTextField phoneField = new JTextField(3);
    /**
     * Read-only display of the assigned person type names; disabled in addListener and refreshed
     * after editPersonTypes changes the categories.
     */
    private final JTextField personTypeField = new JTextField(20);
    /**
     * Package-private so ConsentButtonListener can toggle it; cleared by updateEnabledState
     * whenever physicalPersonCheck is unticked.
     */
    JCheckBox personalDataCheck;
    /**
     * Mirrors the customer's tri-state flag; its state gates the consent and person-type controls
     * in updateEnabledState.
     */
    JCheckBox physicalPersonCheck;
    /**
     * Key maps read once from the settings in the constructor; in addListener the
     * personTypesShortcut key is bound to the name lookup button and consentShortcut to the
     * address lookup button.
     */
    private final Key2 cancelShortcut;
    private final Key2 saveShortcut;
    private final Key2 personTypesShortcut;
    private final Key2 consentShortcut;
    private KeyboardButton nameLookupButton;
    private KeyboardButton addressLookupButton;
    private KeyboardButton saveButton;
    private KeyboardButton cancelButton;
    /**
     * Key binding dispatcher built in addListener; refresh installs it on the keyboard and skips
     * while it is still null.
     */
    private ReceiptKeyBindings viewState;
    /**
     * Host view passed to addListener; layoutContent and both focus methods dereference it, so
     * they need addListener to have run first.
     */
    private PanelView dialog = null;
    /**
     * Document view created in addListener; FocusHandler2 and the lookup buttons change its
     * current component.
     */
    KeyNavigable focusTarget = null;
    private final FocusHandler2 focusListener = new FocusHandler2(this);
    private JPanel contentPanel;
    /**
     * Set to 800x600 only by layoutContent on screens under 700 pixels high in card mode; getSize2
     * throws while it stays null.
     */
    private Dimension preferredSize = null;
    private CustomerPanelSettings settings = null;
    /**
     * Extra pixels added to both dimensions of the scroll bars in layoutContent; taken from
     * settings.getMaxCards().
     */
    private int scrollPadding = 0;
    private KeyboardButton personalDataConsentButton = null;
    private KeyboardButton physicalPersonButton = null;
    private KeyboardButton personTypesButton = null;
    private KeyboardButton consentsButton = null;

    /**
     * Stores the collaborators, reads the four shortcut key maps and opens the edit session; no
     * Swing layout happens here, which is left to addListener.
     */
    public CustomerEditorPanel(final PosWindow window, final CustomerInfo customer, CustomerPanelSettings settings, final FieldList changeLog, final DocumentSender session) throws CustomerEditingException {
        this.window = window;
        this.customer = customer;

        this.settings = settings;
        this.changeLog = changeLog;
        this.session = session;

        this.physicalPersonCheck = new JCheckBox();
        this.personalDataCheck = new JCheckBox();
        this.scrollPadding = settings.getMaxCards();

        this.cancelShortcut = settings.getCancelKeyMap();
        this.saveShortcut = settings.getOkKeyMap();
        this.personTypesShortcut = settings.getPrevKeyMap();
        this.consentShortcut = settings.getSearchKeyMap();

        // The edit session is opened before the panel reads the customer. A
        // CustomerEditingException or ShiftException stops the panel from being built, and the
        // caller shows the error.
        try {
            customer.openSession();
            customer.loadDetails();
        } catch (ShiftException ex) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_EDITOR_CREATION_ERROR, ex);
        }
    }

    /**
     * Save sequence: consent guard, general confirmation, change log, copying fields to the
     * customer, saving person-type categories and records, saving the customer, then closing; any
     * no answer or a save failure returns with the panel still open.
     */
    final void saveCustomer() {
        // When the physical-person box is ticked and getNewActiveRecords() is non-empty, a new
        // customer cannot be saved at all, while an existing one needs an extra YES to go on.
        if (physicalPersonCheck.isSelected() && customer.getItemGroup().getNewActiveRecords().size() > 0) {
            if (customer.isNew()) {
                window.showMessage("Brak zgody wymaganej", "Nie zaznaczono zgody wymaganej. Nie można zapisać nowego kontrahenta.");
                return;
            }
            if (window.askQuestion("Brak zgody wymaganej", "Nie zaznaczono zgody wymaganej.\nCzy chcesz kontynuować zapis kontrahenta?") != YesNoOption.YES) {
                return;
            }
        }
        // Anything other than YES leaves the editor open with nothing written to the customer.
        if (window.askQuestion(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Pytanie"),
                GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Czy_potwierdzasz_wprowadzone_zmiany")) != YesNoOption.YES) {
            return;
        }

        // Each field whose text differs from the stored value is logged as old and new before the
        // setters below overwrite the old values, so this block must stay first; equals is called
        // on the getters' results, so they are expected to be non-null.
        if (changeLog != null) {
            if (!customer.getName().equals(nameField.getText())) {
                changeLog.addText(customer.getName(), nameField.getText(), CustomerChangeTypes.changeCustomerName);
            }

            if (!customer.getCity().equals(cityField.getText())) {
                changeLog.addText(customer.getCity(), cityField.getText(), CustomerChangeTypes.changeCustomerCity);
            }

            if (!customer.getStreet().equals(streetField.getText())) {
                changeLog.addText(customer.getStreet(), streetField.getText(), CustomerChangeTypes.changeCustomerStreet);
            }

            if (!customer.getHouse().equals(houseNumberField.getText())) {
                changeLog.addText(customer.getHouse(), houseNumberField.getText(), CustomerChangeTypes.changeCustomerHouseNumber);
            }

            if (!customer.getApartment().equals(apartmentNumberField.getText())) {
                changeLog.addText(customer.getApartment(), apartmentNumberField.getText(), CustomerChangeTypes.changeCustomerApartmentNumber);
            }

            if (!customer.getPhoneNumber().equals(phoneField.getText())) {
                changeLog.addText(customer.getPhoneNumber(), phoneField.getText(), CustomerChangeTypes.changeCustomerPhone);
            }
        }

        try {
            customer.setName(nameField.getText());
            // The abbreviated name is the full name cut to its first 40 characters, e.g. a
            // 45-character name keeps characters 0 to 39, while a name of 40 or fewer is used as
            // it is.
            String skrotNazwy = nameField.getText();
            if (skrotNazwy != null && skrotNazwy.length() > 40) {
                skrotNazwy = skrotNazwy.substring(0, 40);
            }

            customer.setAbbrevName(skrotNazwy);
            customer.setCity(cityField.getText());
            customer.setStreet(streetField.getText());
            customer.setPhoneNumber(phoneField.getText());

            customer.setPersonalDataConsent(personalDataCheck.isSelected());
            // This panel has no customer type boxes, so every customer saved here is a recipient;
            // save() refuses a customer with no type set.
            customer.setRecipient(true);
            customer.setHouse(houseNumberField.getText());
            customer.setApartment(apartmentNumberField.getText());

            // The flag is a Boolean with three states: a ticked box sets it to true when it is
            // null or false, while an unticked box only clears a true flag, so a null flag stays
            // null.
            if (physicalPersonCheck.isSelected()) {
                if (customer.getFlag() == null
                        || (customer.getFlag() != null && customer.getFlag() == false)) {
                    customer.setFlag(true);
                }
            } else {
                if (customer.getFlag() != null && customer.getFlag()) {
                    customer.setFlag(false);
                }
            }

            // Categories are saved before records, and both before customer.save(), so the item
            // group is written in that order.
            customer.getItemGroup().saveCategories();
            customer.getItemGroup().saveRecords();

            customer.save();
        } catch (final CustomerEditingException ex) {
            window.getLogger().log(Level.SEVERE, "", ex);
            window.showError(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Blad"),
                    GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Blad_podczas_zapisu_klienta") + ex.getMessage(), ex);
            return;
        }

        // Closes the host view, drops the customer and dialog references and resets the keyboard
        // through close().
        if (dialog != null) {
            dialog.close();
        }
        this.customer = null;
        this.dialog = null;
        this.close();
    }

    /**
     * Opens ConsentDialog for the customer as a tab, but only when the item group has at least one
     * category and at least one record; otherwise a message is shown and nothing opens.
     */
    final void editConsents() {
        if (customer.getItemGroup().getCategories().length == 0) {
            window.showMessage("Brak przypisanego typu osoby fizycznej", "Brak przypisanego typu osoby fizycznej");
            return;
        }
        if (customer.getItemGroup().getRecords().length == 0) {
            window.showMessage("Brak zgód", "Brak zgód przypisanych do typu osoby");
            return;
        }
        final ConsentDialog dialog = new ConsentDialog(settings, window, customer, true, session);
        window.showTab(dialog, true);
    }

    /**
     * Lets the user pick person types from the available categories and, when the choice changed,
     * clears the stored records and replaces the customer's categories.
     */
    final void editPersonTypes() {
        final CategoryInfo[] categories = customer.getItemGroup().getAvailableCategories();
        if (categories.length == 0) {
            window.showMessage("Brak osób fizycznych", "Brak dostępnych typów osób fizycznych");
            return;
        }

        // Preselection and items both use the account id as a string key, and each item row is
        // {id, code}; e.g. categories with ids 3 and 7 give rows {"3", code} and {"7", code}.
        final CategoryInfo[] selected = customer.getItemGroup().getCategories();
        String[] preselected = new String[selected.length];
        for (int i = 0; i < selected.length; i++) {
            CategoryInfo sel = selected[i];
            preselected[i] = sel.getAccountId().toString();
        }
        ArrayList<String[]> categoryItems = new ArrayList<>();
        for (CategoryInfo item : categories) {
            categoryItems.add(new String[]{item.getAccountId().toString(), item.getCode()});
        }
        String[][] items = categoryItems.toArray(new String[categoryItems.size()][]);

        // The selection opens read-only for a new customer and for one whose flag is null or
        // false, so only an existing customer with the flag set to true can change types.
        boolean readOnly = false;
        if (customer.isNew() || customer.getFlag() == null || customer.getFlag() == false) {
            readOnly = true;
        }
        final SelectionPanel categoryPanel = new SelectionPanel(window, items, preselected, false, false,
                "Typy osób fizycznych",
                "Typy osób fizycznych",
                settings.getChangeKeyMap(),
                settings.getPrimaryKeyMap(),
                settings.getCancelKeyMap(),
                settings.getPrintKeyMap(),
                settings.getHintStyle(),
                settings.getFooterStyle(),
                settings.getBorderStyle(),
                settings.getTitleStyle(), readOnly);

        // isChanged and getSelected are read straight after showTab returns.
        window.showTab(categoryPanel, false);

        if (categoryPanel.isChanged()) {
            ArrayList<CategoryInfo> cats = new ArrayList<>();
            // Maps each selected id back to its CategoryInfo by comparing account id strings; an
            // id with no match is skipped, and the result keeps the order of getSelected().
            for (String index : categoryPanel.getSelected()) {
                for (CategoryInfo cat : categories) {
                    if (cat.getAccountId().toString().equals(index)) {
                        cats.add(cat);
                        break;
                    }
                }
            }

            // Records are first replaced by an empty array and saved, so the stored records are
            // emptied, then set to null before the new categories are assigned and their names
            // shown.
            customer.getItemGroup().setRecords(new CustomerRecord[0]);
            customer.getItemGroup().saveRecords();
            customer.getItemGroup().setRecords((CustomerRecord[]) null);

            customer.getItemGroup().setCategories(cats.toArray(new CategoryInfo[cats.size()]));
            personTypeField.setText(customer.getItemGroup().getCategoryNames());
        }
    }

    /**
     * Acts as cancel and ignores its parameter: it asks whether to drop the edits and, on YES,
     * calls resetDetails on the customer, closes the host view, clears the references and resets
     * the keyboard.
     */
    @Override
    public void setModal(final boolean modal) {
        if (window.askQuestion(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Pytanie"),
                GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Czy_rezygnujesz_z_wprowadzonych_zmian")) != YesNoOption.YES) {
            return;
        }

        customer.resetDetails();

        if (dialog != null) {
            dialog.close();
        }
        this.customer = null;
        this.dialog = null;
        this.close();
    }

    /**
     * Returns the fixed size chosen by layoutContent for small screens in card mode; in every
     * other layout it throws ProcessingException.
     */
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
     * Points focusTarget at the dialog's body component; needs addListener to have set both dialog
     * and focusTarget.
     */
    final void focusNameLookup() {
        Component bodyComponent = this.dialog.getBodyComponent();
        this.focusTarget.setComponent(bodyComponent);
    }

    /**
     * Same as focusNameLookup but with the dialog's header component.
     */
    final void focusAddressLookup() {
        Component headerComponent = this.dialog.getHeaderComponent();
        this.focusTarget.setComponent(headerComponent);
    }

    /**
     * Builds the whole UI into the given PanelView: focus target, key bindings, buttons and their
     * listeners, field styling and values, nested panels, layout and the initial enabled state;
     * must run before refresh, as viewState and focusTarget come from here.
     */
    @Override
    public void addListener(final PanelView window) throws ProcessingException {
        this.dialog = window;
        this.dialog.getContainer().setLayout(new BorderLayout());
        try {
            // The document view wraps nameField, the result of getContentComponent; any failure is
            // rethrown as ProcessingException with the cause kept.
            this.focusTarget = this.window.createDocumentView(null, this.getContentComponent(),
                    false,
                    false, false);
        } catch (Exception ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }

        // In card mode the key bindings are tied to the focus target; otherwise a plain binding
        // set is used.
        if (settings.isCardRequired()) {
            this.viewState = new ReceiptKeyBindings(this.focusTarget);
        } else {
            this.viewState = new ReceiptKeyBindings();
        }

        // Each of the four key buttons is bound to its shortcut key in viewState; the two lookup
        // buttons get an empty key label and no text.
        this.saveButton = this.window.createButton(settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(this.saveShortcut.getKey(), this.viewState,
                this.saveShortcut.getLabel());
        this.saveButton.setText(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Zapisz"));
        this.saveButton.addActionListener(new SaveListener3(this));

        this.cancelButton = this.window.createButton(settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
        this.cancelButton.bindKeys(this.cancelShortcut.getKey(), this.viewState,
                this.cancelShortcut.getLabel());
        this.cancelButton.setText(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Anuluj"));
        this.cancelButton.addActionListener(new CancelListener4(this));

        this.nameLookupButton = this.window.createButton(settings.getLabelStyle(), IconPosition.ICON_ON_LEFT);
        this.nameLookupButton.bindKeys(this.personTypesShortcut.getKey(), this.viewState, "");
        this.nameLookupButton.addActionListener(new NameLookupListener(this));

        this.addressLookupButton = this.window.createButton(
                settings.getFieldStyle(),
                IconPosition.ICON_ON_LEFT);
        this.addressLookupButton.bindKeys(this.consentShortcut.getKey(), this.viewState, "");
        this.addressLookupButton.addActionListener(new AddressLookupListener(this));

        physicalPersonButton = this.window.createButton(null, IconPosition.ICON_ON_LEFT);
        physicalPersonButton.setText("Osoba fizyczna");
        physicalPersonButton.addActionListener(new PhysicalPersonToggleListener(this));
        physicalPersonButton.setFocusable(true);
        physicalPersonButton.setEnabled(true);

        personTypesButton = this.window.createButton(null, IconPosition.ICON_ON_LEFT);
        personTypesButton.setText("...");
        personTypesButton.setFocusable(true);
        personTypesButton.addActionListener(new PersonTypesListener(this));
        // Person types, consents and personal-data consent start disabled; updateEnabledState at
        // the end enables them when the physical-person box is ticked.
        personTypesButton.setEnabled(false);

        consentsButton = this.window.createButton(null, IconPosition.ICON_ON_LEFT);
        consentsButton.setText("Zgody");
        consentsButton.setFocusable(true);
        consentsButton.addActionListener(new ConsentsListener(this));
        consentsButton.setEnabled(false);

        personalDataConsentButton = this.window.createButton(null, IconPosition.ICON_ON_LEFT);
        personalDataConsentButton.setText(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Zgoda_na_dane_osobowe"));
        personalDataConsentButton.setFocusable(true);
        personalDataConsentButton.addActionListener(new ConsentButtonListener(this));
        personalDataConsentButton.setEnabled(false);

        // Clicks on the checkboxes themselves also refresh the enabled state.
        physicalPersonCheck.addActionListener(new PhysicalPersonCheckListener(this));

        personalDataCheck.addActionListener(new ConsentCheckListener(this));

        personTypeField.setEnabled(false);

        Font titleFont = settings.getTitleFont();
        Font headerFont = settings.getHeaderFont();

        // Label and field fonts are the title and header fonts scaled by 1.25, e.g. a 16-point
        // title font gives 20-point labels.
        Font labelFont = titleFont.deriveFont((float) (titleFont.getSize() * 1.25));
        Font fieldFont = headerFont.deriveFont((float) (headerFont.getSize() * 1.25));
        final JLabel nameLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Nazwa"), SwingConstants.LEFT);
        nameLabel.setFont(labelFont);
        this.nameField.setFont(fieldFont);
        // The name starts disabled and read-only; updateEnabledState unlocks it only when the
        // personal-data box is ticked.
        this.nameField.setEditable(false);
        this.nameField.setEnabled(false);
        this.nameField.addFocusListener(this.focusListener);

        final JLabel streetLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Ulica"), SwingConstants.LEFT);
        streetLabel.setFont(labelFont);
        this.streetField.setFont(fieldFont);
        this.streetField.setEditable(true);
        this.streetField.addFocusListener(this.focusListener);

        final JLabel houseNumberLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.NrDomu"), SwingConstants.LEFT);
        houseNumberLabel.setFont(labelFont);
        this.houseNumberField.setFont(fieldFont);
        this.houseNumberField.setEditable(true);
        this.houseNumberField.addFocusListener(this.focusListener);

        final JLabel apartmentNumberLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.NrLokalu"), SwingConstants.LEFT);
        apartmentNumberLabel.setFont(labelFont);
        this.apartmentNumberField.setFont(fieldFont);
        this.apartmentNumberField.setEditable(true);
        this.apartmentNumberField.addFocusListener(this.focusListener);

        final JLabel cityLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Miejscowosc"), SwingConstants.LEFT);
        cityLabel.setFont(labelFont);
        this.cityField.setFont(fieldFont);
        this.cityField.setEditable(true);
        this.cityField.addFocusListener(this.focusListener);

        final JLabel phoneLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Telefon"), SwingConstants.LEFT);
        phoneLabel.setFont(labelFont);
        this.phoneField.setFont(fieldFont);
        this.phoneField.setEditable(true);
        this.phoneField.addFocusListener(this.focusListener);

        // Fields and checkboxes are filled before updateEnabledState runs, since it reads the
        // checkbox states loaded here.
        loadFromCustomer();

        final JPanel personNamePanel = new JPanel(new SpringLayout());
        final JPanel personAddressPanel = new JPanel(new SpringLayout());
        final JPanel contactDataPanel = new JPanel(new SpringLayout());
        final JPanel personTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel consentsPanel = new JPanel(new SpringLayout());

        personNamePanel.add(nameLabel);
        personNamePanel.add(this.nameField);
        personNamePanel.add(this.physicalPersonButton);
        personNamePanel.add(this.physicalPersonCheck);
        // Every makeCompactGrid call here takes getComponentCount() as a row or column count, so
        // all children must be added before it.
        SpringLayoutGrid.makeCompactGrid(personNamePanel, 1, personNamePanel.getComponentCount(), 0, 0, 1, 0);

        consentsPanel.add(this.personalDataConsentButton);
        consentsPanel.add(this.personalDataCheck);

        personTypePanel.add(this.personTypeField);
        personTypePanel.add(personTypesButton);
        personTypePanel.add(consentsButton);

        // personTypePanel, a FlowLayout row of the type field and two buttons, becomes the third
        // cell of the consents grid.
        consentsPanel.add(personTypePanel);

        SpringLayoutGrid.makeCompactGrid(consentsPanel, 1, consentsPanel.getComponentCount(), 0, 0, 0, 0);

        contactDataPanel.add(phoneLabel);
        contactDataPanel.add(phoneField);
        contactDataPanel.add(cityLabel);
        contactDataPanel.add(cityField);

        SpringLayoutGrid.makeCompactGrid(contactDataPanel, 1, contactDataPanel.getComponentCount(), 0, 0, 0, 0);

        personAddressPanel.add(streetLabel);
        personAddressPanel.add(streetField);
        personAddressPanel.add(houseNumberLabel);
        personAddressPanel.add(houseNumberField);
        personAddressPanel.add(apartmentNumberLabel);
        personAddressPanel.add(apartmentNumberField);
        SpringLayoutGrid.makeCompactGrid(personAddressPanel, 1, personAddressPanel.getComponentCount(), 0, 0, 1, 0);

        // contentPanel stacks the name and consents box above the delivery address box in one
        // column; layoutContent places it in the dialog.
        contentPanel = new JPanel(new SpringLayout());

        final JPanel panel1 = new JPanel(new SpringLayout());
        panel1.setBorder(BorderFactory.createTitledBorder(""));
        panel1.add(personNamePanel);
        panel1.add(consentsPanel);
        SpringLayoutGrid.makeCompactGrid(panel1, panel1.getComponentCount(), 1, 5, 5, 5, 5);

        final JPanel panel2 = new JPanel(new SpringLayout());
        final TitledBorder panel2Border = BorderFactory.createTitledBorder(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Adres_dostawy"));
        panel2Border.setTitleJustification(TitledBorder.CENTER);
        panel2.setBorder(panel2Border);
        panel2.add(personAddressPanel);
        panel2.add(contactDataPanel);
        SpringLayoutGrid.makeCompactGrid(panel2, panel2.getComponentCount(), 1, 5, 5, 5, 5);

        this.contentPanel.add(panel1);
        this.contentPanel.add(panel2);
        SpringLayoutGrid.makeCompactGrid(this.contentPanel,
                this.contentPanel.getComponentCount(), 1, 5, 5, 5, 5);

        // layoutContent needs contentPanel and all buttons to exist, so it runs after them; a
        // KeyboardException is only printed and building goes on.
        try {
            if (false) {
                throw (KeyboardException) null;
            }
            this.layoutContent();
        } catch (KeyboardException ex) {
            ex.printStackTrace();
        }

        // Sets the initial enabled state from the loaded checkbox values.
        updateEnabledState();
    }

    /**
     * Copies customer values into the fields; the two checkboxes are set only when the flag is
     * non-null, so with a null flag both keep their state, unticked on a fresh panel.
     */
    private void loadFromCustomer() {
        this.nameField.setText(customer.getName());
        this.streetField.setText(customer.getStreet());
        this.houseNumberField.setText(customer.getHouse());
        this.apartmentNumberField.setText(customer.getApartment());
        this.cityField.setText(customer.getCity());
        this.phoneField.setText(customer.getPhoneNumber());
        this.personTypeField.setText(customer.getItemGroup().getCategoryNames());

        if (customer.getFlag() != null) {
            this.physicalPersonCheck.setSelected(customer.getFlag());
            this.personalDataCheck.setSelected(customer.isPersonalDataConsent());
        }
    }

    /**
     * Fills the dialog's BorderLayout container: content at NORTH, the card area at CENTER in card
     * mode, buttons at SOUTH, and sets the title to a prefix plus the customer's name.
     */
    private void layoutContent() {
        final JPanel buttonPanel = new JPanel(new SpringLayout());
        // Save and cancel are first added here and then to jPanel; a component has only one
        // parent, so they move and buttonPanel ends with the single jPanel cell.
        buttonPanel.add(this.saveButton);
        buttonPanel.add(this.cancelButton);
        final JPanel jPanel = new JPanel(
                new FlowLayout(FlowLayout.CENTER, 5, 0));
        jPanel.add(this.saveButton);
        jPanel.add(this.cancelButton);
        buttonPanel.add(jPanel);
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 1,
                buttonPanel.getComponentCount(), 0, 0, 1, 1);

        // searchPanel stacks the two lookup buttons in one column; it is shown only in card mode.
        final JPanel searchPanel = new JPanel(new SpringLayout());
        searchPanel.add(this.nameLookupButton);
        searchPanel.add(this.addressLookupButton);
        SpringLayoutGrid.makeCompactGrid(searchPanel,
                searchPanel.getComponentCount(), 1, 5, 5, 5, 5);

        final JPanel lowerPanel = new JPanel(new BorderLayout());
        lowerPanel.add(this.contentPanel, BorderLayout.NORTH);

        final Dimension size = this.window.getScreenSize();
        // Screens under 700 pixels high in card mode get the content in a scroll pane 300 pixels
        // high, with both scroll bars grown by scrollPadding in width and height, e.g. padding 10
        // turns a 17-pixel bar into 27, and preferredSize fixed at 800x600.
        if (size.height < 700 && settings.isCardRequired()) {

            final JScrollPane scroller = new JScrollPane(lowerPanel);
            Dimension dim = scroller.getVerticalScrollBar().getPreferredSize();
            scroller.getVerticalScrollBar().setPreferredSize(new Dimension(
                    (scrollPadding + dim.width),
                    (scrollPadding + dim.height)));
            dim = scroller.getHorizontalScrollBar().getPreferredSize();
            scroller.getHorizontalScrollBar().setPreferredSize(
                    new Dimension((scrollPadding + dim.width),
                            (scrollPadding + dim.height)));

            final JPanel scrollerPanel = new JPanel(new BorderLayout());
            scrollerPanel.add(scroller, BorderLayout.CENTER);
            scrollerPanel.setPreferredSize(new Dimension(size.width, 300));
            this.dialog.getContainer().add(scrollerPanel, BorderLayout.NORTH);

            this.preferredSize = new Dimension(800, 600);
        } else {
            this.dialog.getContainer().add(lowerPanel, BorderLayout.NORTH);
        }

        // Card mode shows the focus target's component with the lookup buttons to its east; under
        // 700 pixels this is wrapped in a scroll pane 280 pixels high with no vertical bar.
        if (settings.isCardRequired()) {
            final JPanel cardPanel = new JPanel(new BorderLayout());
            cardPanel.add(this.focusTarget.getComponent(),
                    BorderLayout.CENTER);
            cardPanel.add(searchPanel, BorderLayout.EAST);

            if (size.height < 700) {
                final JScrollPane scrollPanel = new JScrollPane(cardPanel);
                scrollPanel.setVerticalScrollBarPolicy(
                        JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                Dimension dim2 = scrollPanel.getHorizontalScrollBar().
                        getPreferredSize();
                scrollPanel.getHorizontalScrollBar().
                        setPreferredSize(new Dimension(
                                        (scrollPadding + dim2.width),
                                        (scrollPadding + dim2.height)));

                final JPanel scrollingCardPanel = new JPanel(new BorderLayout());
                scrollingCardPanel.add(scrollPanel, BorderLayout.CENTER);
                scrollingCardPanel.setPreferredSize(new Dimension(size.width, 280));

                this.dialog.getContainer().add(scrollingCardPanel,
                        BorderLayout.CENTER);
            } else {
                this.dialog.getContainer().add(cardPanel, BorderLayout.CENTER);
            }
        }
        this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);

        this.dialog.setTitle(GastroMessages.getGastroBundle().getString("TVECustomerSimplified.Klient") + customer.getName());
    }

    /**
     * The name field is the component handed to createDocumentView in addListener.
     */
    @Override
    public Component getContentComponent() {
        return this.nameField;
    }

    /**
     * Installs this panel's key bindings as the keyboard dispatcher; does nothing before
     * addListener has built them.
     */
    @Override
    public void refresh() {
        if (this.viewState != null) {
            this.window.getKeyboard().setDispatcher(this.viewState);
        }
    }

    /**
     * Only resets the keyboard; saveCustomer and setModal close the dialog themselves before
     * calling this.
     */
    @Override
    public void close() {
        this.window.getKeyboard().reset();
    }

    @Override
    public void setResizable2(final boolean resizable) {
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
     * Applies two linked rules: the physical-person box enables the consents, person types and
     * personal-data controls, and unticking it also unticks personal-data consent; the
     * personal-data box then decides whether the name field is enabled and editable.
     */
    final void updateEnabledState() {
        boolean enabled = this.physicalPersonCheck.isSelected();
        consentsButton.setEnabled(enabled);
        personTypesButton.setEnabled(enabled);
        personalDataConsentButton.setEnabled(enabled);
        personalDataCheck.setEnabled(enabled);
        if (!enabled) {
            this.personalDataCheck.setSelected(false);
        }

        // Read after the reset above, so unticking physical person also locks the name field.
        enabled = this.personalDataCheck.isSelected();
        nameField.setEnabled(enabled);
        nameField.setEditable(enabled);
    }
}
