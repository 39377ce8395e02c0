/*
 * Builds a modal form for creating or editing one of a customer's bank accounts, and writes the
 * result into a BankAccountList. addListener must run first: it stores the frame, creates the key
 * bindings and the two buttons, and fills the bank, VAT, default and currency combos from the
 * client's selectors. In EDIT mode it then copies the given account into the fields. refresh
 * installs the bindings and registers the editor with the row renderer and table model, and close
 * resets them. save checks the default/VAT rules and the number, stores the account and closes the
 * frame; setModal closes without saving.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Widok pozwalający na edycje kont kontrahenta.
 */
class BankAccountEditor implements WindowHandle, TrackDataListener, MatchPredicate {

    protected KeyNavigable form = null; /*** formatka, na której zmapowane są kontrolki */
    protected ListenerList model; /*** obiekt wszystkich obsługiwanych zdarzeń */
    protected BankAccountList accountList; /*** kolekcja kont bankowych */
    protected BankAccount2 account; /*** edytowane konto bankowe */
    protected EditMode3 mode = EditMode3.NEW; /*** tryb otwarcia okna */
    protected PanelView frame = null; /*** okno modalne w którym jest wyświetlany widok*/
    protected final PosWindow uiFactory; /*** biblioteka widoków */
    protected KeyboardButton saveButton = null; /*** przycisk zapisz */
    protected KeyboardButton cancelButton = null; /*** przycisk anuluj */
    protected boolean active; /*** czy rachunek jest aktywny */
    protected boolean initialized; /*** czy widok jest zainicjalizowany */
    protected ReceiptKeyBindings binding; /*** obsługa klawiatury */

    /**
     * Filled in the same order as defaultCombo, so index i here is the label of combo item i; save
     * reads the selected choice through this list.
     */
    private ArrayList defaultChoices; /*** lista wyboru czy konto jest domyślne*/
    /**
     * Parallel to vatCombo in the same way: index 0 is "TAK" and index 1 is "NIE".
     */
    private ArrayList vatChoices; /*** lista wyboru czy konto jest na wykazie VAT*/

    /*** lista bankow */
    IndexedSelector banks = null;
	/**
	 * Supplies the settings, save/cancel keys, host window and client data that every step of
	 * building and saving reads.
	 */
	final CustomerPanel owner;

    /**
     * konstruktor klasy.
     *
     * @param controller referencja do biblioteki widoków
     * @param accounts   lista kont bankowych
     * @param mode       tryb edycji
     * @param active     czy konto bankowe jest aktywne
     * @param account    referencja do edytownawego konta bankowego
     */
    public BankAccountEditor(CustomerPanel owner, PosWindow controller, BankAccountList accounts, EditMode3 mode, boolean active, BankAccount2 account) {
        this.owner = owner;
        this.model = new ListenerList(owner);
        this.accountList = accounts;
        uiFactory = controller;
        this.mode = mode;
        this.active = active;
        this.account = account;
    }

    /**
     * Closing the view marks the account list clean and drops the frame so a later save or close
     * does not close it again.
     */
    @Override
    public void setModal(boolean visible) throws ApplicationException {
        if (frame != null) frame.close();
        accountList.markClean();
        frame = null;

        // Runs the same reset that follows a successful save, so closing by either path leaves the
        // keyboard and table state alike.
        close();
    }

    /**
     * Zdejmuje powiązania klawiszy i słuchaczy widoku.
     */
    @Override
    public void close() {
        // Undoes what refresh sets up: the keyboard is reset and the row renderer and table model
        // buffer are cleared.
        uiFactory.getKeyboard().reset();

        owner.settings.getRowRenderer().reset();
        owner.settings.getTableModel().clearBuffer();
    }

    /**
     * Builds the whole view into the given container and must run before save or loadAccount,
     * because it creates every field, combo and selector they read. The form and its key bindings
     * are made first, since both buttons bind their keys to that binding object. The button strip
     * sits below the form in one panel docked SOUTH, and the label/field grid fills CENTER. In
     * EDIT mode the account is loaded last, after every combo holds its items.
     */
    @Override
    public void addListener(PanelView container) throws ApplicationException {
        // widok
        this.frame = container;
        container.getContainer().setLayout(new BorderLayout());
        JPanel formPanel = new JPanel(new BorderLayout());
        // formatka
        try {
            // getContentComponent returns null here, so the document view is created without a
            // content component; any failure is rethrown as ApplicationException and the view is
            // left unfinished.
            this.form = uiFactory.createDocumentView(null, this.getContentComponent(), false, false, false);
            binding = new ReceiptKeyBindings(this.form);
            formPanel.add(form.getComponent(), BorderLayout.CENTER);
        } catch (Exception e2) {
            throw new ApplicationException(e2.getMessage(), e2);
        }
        // bottom panel
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // przycisk zapisz
        saveButton = uiFactory.createButton(owner.settings.getBorderStyle(), IconPosition.ICON_ON_LEFT);
        // binding has to exist at this point, so this step cannot move above the try block.
        saveButton.bindKeys(owner.saveKey.getKeyCode(), binding, owner.saveKey.getModifiers());
        saveButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Zapisz"));
        saveButton.addActionListener(new ForwardActionListener(this));
        bottomPanel.add(saveButton);
        // przycisk anuluj
        cancelButton = uiFactory.createButton(owner.settings.getTitleStyle(), IconPosition.ICON_ON_LEFT);
        cancelButton.setText(MessageBundle6.getInstance().getString("TVECustomer.Anuluj"));
        cancelButton.bindKeys(owner.cancelKey.getKeyCode(), binding, owner.cancelKey.getModifiers());
        cancelButton.addActionListener(new CloseActionListener7(this));
        bottomPanel.add(cancelButton);
        formPanel.add(bottomPanel, BorderLayout.SOUTH);

        container.getContainer().add(formPanel, BorderLayout.SOUTH);

        // formularz
        // etykiety
        accountNumberLabel = new JLabel(MessageBundle6.getInstance().getString("TCustomerBankAccountModel.Nr_konta"));
        bankLabel = new JLabel(MessageBundle6.getInstance().getString("TCustomerBankAccountModel.Bank"));
        descriptionLabel = new JLabel(MessageBundle6.getInstance().getString("TCustomerBankAccountModel.Opis"));
        vatLabel = new JLabel(MessageBundle6.getInstance().getString("TCustomerBankAccountModel.Wykaz_vat"));
        defaultLabel = new JLabel(MessageBundle6.getInstance().getString("TCustomerBankAccountModel.Domyslne"));
        currencyLabel = new JLabel(MessageBundle6.getInstance().getString("TCustomerBankAccountModel.Waluta"));

        accountNumberField = new JTextField(30);
        // Both text fields report focus changes to this editor through a FocusForwarder.
        accountNumberField.addFocusListener(new FocusForwarder(this));

        descriptionField = new JTextField();
        descriptionField.addFocusListener(new FocusForwarder(this));

        JPanel numberPanel = new JPanel(new SpringLayout());
        numberPanel.add(this.accountNumberLabel);
        numberPanel.add(this.accountNumberField);
        numberPanel.add(this.descriptionLabel);
        numberPanel.add(this.descriptionField);

        bankCombo = new JComboBox();
        try {
            // A failure here is rethrown as ApplicationException, so the loop below never sees a
            // null banks.
            banks = owner.client.getAddressSelector();
        } catch (Exception e1) {
            throw new ApplicationException(e1.getMessage(), e1);
        }
        // Items are added in source order, so combo index i always equals source index i;
        // loadAccount and save both rely on that to map between combo and source values.
        for (int bItr = 0; bItr < banks.getSource().count(); bItr++)
            bankCombo.addItem(banks.getSource().getValue(bItr));
        // An empty bank list would make setSelectedIndex(0) throw IllegalArgumentException, so the
        // selection is only set when there are items.
        if (bankCombo.getItemCount() > 0)
            bankCombo.setSelectedIndex(0);

        numberPanel.add(bankLabel);
        numberPanel.add(bankCombo);

        vatCombo = new JComboBox();
        vatChoices = new ArrayList();
        // Each label goes into the choice list and the combo in the same order, which keeps the
        // two index-aligned.
        vatChoices.add(new String("TAK"));
        vatCombo.addItem("TAK");
        vatChoices.add(new String("NIE"));
        vatCombo.addItem("NIE");
        vatCombo.setSelectedIndex(0);

        numberPanel.add(vatLabel);
        numberPanel.add(vatCombo);

        defaultCombo = new JComboBox();
        defaultChoices = new ArrayList();
        defaultChoices.add(new String("TAK"));
        defaultCombo.addItem("TAK");
        defaultChoices.add(new String("NIE"));
        defaultCombo.addItem("NIE");
        defaultCombo.setSelectedIndex(0);

        numberPanel.add(defaultLabel);
        numberPanel.add(defaultCombo);

        currencyCombo = new JComboBox();
        try {
            currencies = owner.client.getContactSelector();
        } catch (Exception e) {
            throw new ApplicationException(e.getMessage(), e);
        }
        for (int bItr = 0; bItr < currencies.getSource().count(); bItr++)
            currencyCombo.addItem(currencies.getSource().getValue(bItr));

        // Opens on the index held by the currency selector; save writes the chosen index back
        // there, so the next editor starts on the last saved currency.
        currencyCombo.setSelectedIndex(currencies.getIndex());

        numberPanel.add(currencyLabel);
        numberPanel.add(currencyCombo);

        // The panel holds 12 components (six label/control pairs), so 12 / 2 gives 6 rows by 2
        // columns; the four 10s are the grid's starting offsets and cell padding.
        SpringLayoutGrid.makeCompactGrid(numberPanel, numberPanel.getComponentCount() / 2, 2, 10, 10, 10, 10);
        container.getContainer().add(numberPanel, BorderLayout.CENTER);

        container.setTitle(MessageBundle6.getInstance().getString("TVECustomer.Konto_bankowe_kontrahenta"));

        form.setComponent(this.accountNumberField);
        // jesli edycja konta
        if (mode == EditMode3.EDIT)
            loadAccount(this.account);
    }

    /**
     * Ładuje wartości danych z eksemplarza klasy BankAccount2
     */
    private void loadAccount(BankAccount2 newAccount) {
        accountNumberField.setText(newAccount.getNumber());
        descriptionField.setText(newAccount.getDescription());

        // Any label other than exactly "TAK", including an unexpected value, selects index 1
        // ("NIE").
        if (newAccount.getVatReportLabel().equals("TAK"))
            vatCombo.setSelectedIndex(0);
        else
            vatCombo.setSelectedIndex(1);

        if (newAccount.getDefaultLabel().equals("TAK"))
            defaultCombo.setSelectedIndex(0);
        else
            defaultCombo.setSelectedIndex(1);

        // Matching ignores case and does not stop at the first hit, so the last matching bank
        // wins. With no match the combo keeps index 0 from addListener.
        for (int bItr = 0; bItr < banks.getSource().count(); bItr++) {
            if (newAccount.getBank().equalsIgnoreCase(banks.getSource().getValue(bItr)))
                bankCombo.setSelectedIndex(bItr);
        }

        // Same scan for the currency; with no match the combo keeps the selector's index set in
        // addListener.
        for (int bItr = 0; bItr < currencies.getSource().count(); bItr++) {
            if (newAccount.getCurrency().equalsIgnoreCase(currencies.getSource().getValue(bItr)))
                currencyCombo.setSelectedIndex(bItr);
        }
    }

    /**
     * Returns null; addListener passes this value to createDocumentView as the content component.
     */
    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() throws ApplicationException {
        // Every call fails with an ApplicationException that carries an empty message.
        throw new ApplicationException("");
    }

    @Override
    public void setResizable2(boolean resizeable) {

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
     * binding is null until addListener has run; a refresh before that skips the dispatcher and
     * only registers with the row renderer and table model.
     */
    @Override
    public void refresh() {
        if (binding != null) uiFactory.getKeyboard().setDispatcher(binding);

        owner.settings.getRowRenderer().reset();
        owner.settings.getRowRenderer().addListener(this);
        owner.settings.getTableModel().clearBuffer();
        owner.settings.getTableModel().addFilter(this);
    }

    // events

    @Override
    public void onTrackData(String track1, String track2, String track3, String track4) {
    }

    @Override
    public boolean matches(String keyCode) {
        return false;
    }


    // save/load account

    protected void save() {
        // sprawdzenie czy jest ustawione konto domyslne

        boolean isDefault = true;
        // Looks for an account that already counts as the default. Each account whose getCurrency
        // value equals "TAK" sets isDefault to false and stores its number, so the last such
        // account wins. The scan reads owner.client's account list, not accountList.
        String defaultAccount = "";
        for (int accItr = 0; accItr < owner.client.getBankAccounts().getCount(); accItr++) {
            try {
                if (owner.client.getBankAccounts().getCurrency(accItr).equals("TAK")) {
                    isDefault = false;
                    defaultAccount = owner.client.getBankAccounts().getNumber(accItr);
                }
            } catch (CustomerException e3) {
                // An account that fails to read is printed and skipped, and the scan goes on with
                // the next index.
                e3.printStackTrace();
            }
        }

        // First rule: choosing TAK is refused when another default exists under a different
        // number. Example: if "111" is the default, saving "222" as TAK fails, while re-saving
        // "111" as TAK passes.
        if (((String) defaultChoices.get(defaultCombo.getSelectedIndex())).equals("TAK") && (isDefault == false) && (defaultAccount.equals(accountNumberField.getText()) == false)) {
            String errMsg = MessageBundle6.getInstance().getString("TVECustomer.Kontrahent_posiada_inne_konto_domyslne");
            uiFactory.showError(errMsg, errMsg);
            return;
        }

        // Second rule: NIE is refused when no default exists yet and the account is on the VAT
        // list, because the customer would be left with no default.
        if (((String) defaultChoices.get(defaultCombo.getSelectedIndex())).equals("NIE") && (isDefault == true) && (((String) vatChoices.get(vatCombo.getSelectedIndex())).equals("TAK"))) {
            String errMsg = MessageBundle6.getInstance().getString("TVECustomer.Kontrahent_musi_miec_wskazane_konto_domyslne");
            uiFactory.showError(errMsg, errMsg);
            return;
        }

        // Third rule: an account marked NIE on the VAT list cannot be made the default. The checks
        // run in order and the first one that fails shows its message and returns, so nothing is
        // stored.
        if (((String) defaultChoices.get(defaultCombo.getSelectedIndex())).equals("TAK") && (((String) vatChoices.get(vatCombo.getSelectedIndex())).equals("NIE"))) {
            String errMsg = MessageBundle6.getInstance().getString("TVECustomer.Kontrahent_musi_miec_wskazane_konto_domyslne");
            uiFactory.showError(errMsg, MessageBundle6.getInstance().getString("TVECustomer.Konto_ktore_nie_jest_zgloszone_w_wykazie_podatnikow_VAT_nie_moze_byc_ustawione_jako_domyslne"));
            return;
        }

        // A number that is empty or holds only whitespace is rejected after the default/VAT rules.
        if (accountNumberField.getText().trim().length() == 0) {
            String errMsg = MessageBundle6.getInstance().getString("TVECustomer.Numer_konta_nie_moze_byc_pusty");
            uiFactory.showError(errMsg, errMsg);
            return;
        }

        // odczyt wartości z formularza
        String bank = "";
        // bank stays "" when the list is empty; otherwise the name is read from the source at the
        // combo's index, which matches by construction.
        if (bankCombo.getItemCount() > 0)
            bank = banks.getSource().getValue(bankCombo.getSelectedIndex());

        // Flags are stored as 1 for TAK and 0 for NIE.
        BankAccount2 newAccount = new BankAccount2(accountNumberField.getText(), bank);
        newAccount.setDescription(descriptionField.getText());

        if (((String) defaultChoices.get(defaultCombo.getSelectedIndex())).equals("TAK"))
            newAccount.setDefaultFlag(1);
        else
            newAccount.setDefaultFlag(0);

        if (((String) vatChoices.get(vatCombo.getSelectedIndex())).equals("TAK"))
            newAccount.setVatReport(1);
        else
            newAccount.setVatReport(0);

        newAccount.setCurrency(currencies.getSource().getValue(currencyCombo.getSelectedIndex()));
        // The account is marked active with 1 whatever the active field holds.
        newAccount.setActive(1);

        // dodanie do listy kont
        try {
            // NEW mode hands the built account to updateAccount. EDIT mode takes the object
            // returned by addAccount(account) and copies every edited field onto it; the active
            // flag is not copied in that branch.
            if (mode == EditMode3.NEW)
                accountList.updateAccount(newAccount);
            else {
                BankAccount2 currentAccount = accountList.addAccount(account);
                currentAccount.setNumber(newAccount.getNumber());
                currentAccount.setDescription(newAccount.getDescription());

                currentAccount.setDefaultFlag(newAccount.getDefaultFlag());
                currentAccount.setVatReport(newAccount.getVatReport());
                currentAccount.setBank(newAccount.getBank());
                currentAccount.setCurrency(newAccount.getCurrency());

            }

            // Saving the chosen indexes back into the client's selectors is what makes the next
            // editor open on this currency.
            owner.client.getContactSelector().setIndex(currencyCombo.getSelectedIndex());
            if (bankCombo.getItemCount() > 0)
                owner.client.getAddressSelector().setIndex(bankCombo.getSelectedIndex());
        } catch (Exception e2) {
            e2.printStackTrace();
            uiFactory.showError(e2.getMessage(), e2.getMessage());
            return;
        }

        // Reached only after a successful store: the frame is closed and dropped, then close
        // resets the keyboard and table state. Unlike setModal, this path does not call markClean.
        if (frame != null) frame.close();
        frame = null;

        close();
    }

    // controllers
    JLabel accountNumberLabel; /*** etykieta dla numeru konta */
    JLabel descriptionLabel; /*** etykieta dla opisu konta */
    JLabel bankLabel; /*** etykieta dla banku */
    JLabel vatLabel; /*** etykieta dla vatu */
    JLabel defaultLabel; /*** etykieta dla defaulta */
    JLabel currencyLabel; /*** etykieta dla waluty */

    JTextField accountNumberField; /*** pole na numer konta */
    JTextField descriptionField; /*** pole na opis konta */
    /**
     * Item i holds the same text as banks.getSource().getValue(i).
     */
    JComboBox bankCombo; /*** lista rozwijana na bank */
    JComboBox vatCombo; /*** lista rozwijana na vat */
    JComboBox defaultCombo; /*** lista rozwijana na domyslne */
    JComboBox currencyCombo; /*** lista rozwijana na walute */

    /*** lista walut */
    IndexedSelector currencies = null;
}
