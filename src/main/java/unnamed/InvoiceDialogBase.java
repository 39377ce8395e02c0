/*
 * Abstract base for an invoice dialog hosted in a PosWindow. The constructor only stores mode
 * flags and shortcut keys; addListener later builds buttons, fields and key bindings for a given
 * PanelView, and subclasses supply the actions behind those buttons. Change flags, raised by the
 * mark methods, decide both the save button caption in updateSaveButtonText and the path
 * InvoiceSaveButtonListener takes. Configuration reads fall back to fixed answers on failure, and
 * several view accessors return fixed values (null, false, true, or an exception).
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public abstract class InvoiceDialogBase {
    /**
     * Key binding table created in addListener; every bindKeys call there registers into it, so it
     * is null before that.
     */
    protected ReceiptKeyBindings layout = null;
    /**
     * Null until addListener stores the view it is given.
     */
    protected PanelView window;
    /**
     * Window that creates the buttons and shows messages and tab dialogs; the listeners and
     * ReportSink reach it through this field.
     */
    protected PosWindow host;
    protected DateField lookupField;
    protected KeyboardButton shortcutFieldA = null;
    protected KeyboardButton shortcutFieldB = null;
    protected KeyboardButton buyerButton = null;
    protected KeyboardButton payerButton = null;
    protected KeyboardButton checkPayerButton = null;
    protected KeyboardButton fuelInfoButton = null;
    protected KeyboardButton paymentFormButton = null;
    protected JLabel titleLabel = null;
    protected JLabel statusLabel = null;
    protected KeyboardButton registrationPicker = null;
    protected JLabel bankAccountLabel = null;
    protected JLabel bankAccountValueLabel = null;
    protected KeyboardButton bankAccountButton = null;
    /**
     * Unlike the other widgets this exists from construction; disableControls still needs
     * addListener first, because the buttons it touches are null until then.
     */
    protected JComboBox accountCombo = new JComboBox<>();
    protected KeyboardButton saveButton = null;
    protected boolean active = true;
    protected KeyboardButton exitButton = null;
    protected KeyboardButton cancelButton = null;
    protected KeyboardButton commentButton = null;
    protected KeyboardButton extraButton = null;
    protected Key2 shortcutEdit = null;
    protected Key2 shortcutPayer = null;
    protected Key2 shortcutFuel = null;
    protected Key2 shortcutPaymentForm = null;
    protected Key2 shortcutProcess = null;
    protected Key2 shortcutAccount = null;
    protected Key2 shortcutSave = null;
    protected Key2 shortcutExit = null;
    protected Key2 shortcutComment = null;
    protected Key2 shortcutBuyer = null;
    /**
     * Overwritten in the constructor from settings; save and exit buttons ignore it and always put
     * the icon on the left.
     */
    protected IconPosition iconPlacement = IconPosition.ICON_ON_TOP;
    protected JTextField totalField;
    protected JTextField paidField;
    protected JTextField remainingField;
    protected JTextField summaryField;
    protected JTextField vatField;
    protected JTextField netField;
    protected JTextField cashAmountField;
    protected JPanel topPanel;
    protected JPanel centerPanel;
    protected JPanel bottomPanel;
    protected JScrollPane scrollPane = null;
    protected JLabel headerLabel;
    protected JLabel cashLabel;
    protected KeyboardButton cashPaidLabel = null;
    protected JTextArea noteArea = null;
    protected JTextArea remarksArea = null;
    protected JLabel payerLabel;
    protected JCheckBox optionCheckBox;
    protected String labelText = "";
    protected boolean receiptMode = false;
    protected boolean fuelMode = false;
    protected String headerTitle = null;
    /**
     * Read by BuyerButtonListener and InvoiceSaveButtonListener at each press; it also fixes the
     * label and button captions when addListener runs.
     */
    protected boolean editMode;
    /**
     * Change flags, visible in the package so InvoiceSaveButtonListener can read them; in edit
     * mode any true flag, printed included, selects the save-and-print path.
     */
    boolean printed = false;
    boolean headerChanged = false;
    boolean payerChanged = false;
    boolean paymentChanged = false;
    boolean buyerChanged = false;
    boolean accountChanged = false;
    protected String invoiceNumber = "";
    protected String invoiceText = "";
    protected CustomerInfo2 buyerData = null;
    protected CustomerInfo2 payerData = null;
    protected Value2 vatRates = UdrIdFactoryProvider.create().nullId();
    protected Value2 vatRatesAlt = UdrIdFactoryProvider.create().nullId();

    /**
     * Builds no Swing component except accountCombo; all other widgets are null until addListener
     * runs.
     */
    protected InvoiceDialogBase(PosWindow host, boolean receiptMode, boolean fuelMode, boolean editMode, String headerTitle) {
        this.host = host;
        this.receiptMode = receiptMode;
        this.fuelMode = fuelMode;
        this.editMode = editMode;
        this.headerTitle = headerTitle;
        this.shortcutEdit = PosKeyDefinitions.editKey;
        this.shortcutPayer = PosKeyDefinitions.payerKey;
        this.shortcutSave = PosKeyDefinitions.saveKey;
        this.shortcutExit = PosKeyDefinitions.exitKey;
        this.shortcutComment = PosKeyDefinitions.commentKey;
        this.shortcutBuyer = PosKeyDefinitions.buyerKey;
        this.shortcutFuel = PosKeyDefinitions.fuelKey;
        this.shortcutPaymentForm = PosKeyDefinitions.paymentFormKey;
        this.shortcutProcess = PosKeyDefinitions.processKey;
        this.shortcutAccount = PosKeyDefinitions.accountKey;
        this.iconPlacement = ApplicationContext.getSettings().isIconOnTop() ? IconPosition.ICON_ON_TOP : IconPosition.ICON_ON_LEFT;
    }

    /**
     * Must run before any method that touches buttons, fields or the save caption. The order
     * inside matters: layout before the bindings and saveButton before updateSaveButtonText.
     */
    public void addListener(PanelView window) {
        this.window = window;
        if (this.headerTitle != null) {
            this.window.setTitle(this.headerTitle);
        } else {
            this.window.setTitle(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"));
        }
        this.layout = new ReceiptKeyBindings();
        // payerLabel text: empty in edit mode, otherwise the custom header title, otherwise the
        // default invoice-for-receipt message.
        if (this.editMode) {
            this.payerLabel = new JLabel("");
        } else if (this.headerTitle != null) {
            this.payerLabel = new JLabel(this.headerTitle);
        } else {
            this.payerLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"));
        }
        this.payerLabel.setFont(ApplicationContext.getScaledFont());
        this.buyerButton = this.host.createButton(IconRegistry.loyaltyCard, this.iconPlacement);
        this.buyerButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wybierz_odbiorce"));
        if (this.editMode) {
            this.buyerButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Edycja_danych_klienta"));
        }
        // The buyer button takes its key binding from shortcutPayer; the payer button below gets
        // no key binding at all.
        this.buyerButton.bindKeys(this.shortcutPayer.getKeyCode(), this.layout, this.shortcutPayer.getModifiers());
        this.buyerButton.addActionListener(new BuyerButtonListener(this));
        this.payerButton = this.host.createButton(IconRegistry.loyaltyCard, this.iconPlacement);
        this.payerButton.setText("Wybierz p\u0142atnika");
        if (this.editMode) {
            this.payerButton.setText("Edycja danych p\u0142atnika");
        }
        this.payerButton.addActionListener(new PayerSelectListener(this));
        this.checkPayerButton = this.host.createButton(IconRegistry.checkPayer, this.iconPlacement);
        this.checkPayerButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Sprawdz_platnika"));
        this.checkPayerButton.addActionListener(new NipCheckListener(this));
        this.fuelInfoButton = this.host.createButton(IconRegistry.newReceipt, this.iconPlacement);
        this.fuelInfoButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Informacje_o_tankowaniu"));
        // The fuel shortcut is bound only in fuel mode, but the listener is attached in every
        // mode, so pointer presses still reach onTaxInfo.
        if (this.fuelMode) {
            this.fuelInfoButton.bindKeys(this.shortcutFuel.getKeyCode(), this.layout, this.shortcutFuel.getModifiers());
        }
        this.fuelInfoButton.addActionListener(new TaxInfoListener(this));
        this.saveButton = this.host.createButton(IconRegistry.save, IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(this.shortcutSave.getKeyCode(), this.layout, this.shortcutSave.getModifiers());
        this.saveButton.addActionListener(new InvoiceSaveButtonListener(this));
        // Sets the initial caption; it depends on saveButton created just above and on editMode.
        updateSaveButtonText();
        this.exitButton = this.host.createButton(IconRegistry.exit, IconPosition.ICON_ON_LEFT);
        this.exitButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wyjscie"));
        this.exitButton.bindKeys(this.shortcutExit.getKeyCode(), this.layout, this.shortcutExit.getModifiers());
        this.exitButton.addActionListener(new InvoiceExitButtonListener(this));
        this.paymentFormButton = this.host.createButton(IconRegistry.paymentForm, this.iconPlacement);
        this.paymentFormButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Forma_platnosci_button"));
        this.paymentFormButton.bindKeys(this.shortcutPaymentForm.getKeyCode(), this.layout, this.shortcutPaymentForm.getModifiers());
        this.totalField = new JTextField(20);
        this.totalField.setEditable(false);
        this.noteArea = new JTextArea(2, 30);
        // Both text areas copy the background and border of the read-only totalField so they look
        // alike.
        this.noteArea.setBackground(this.totalField.getBackground());
        this.noteArea.setBorder(this.totalField.getBorder());
        this.remarksArea = new JTextArea(2, 30);
        this.remarksArea.setBackground(this.totalField.getBackground());
        this.remarksArea.setBorder(this.totalField.getBorder());
        // The date field reports its messages through ReportSink, which passes them to
        // host.showMessage.
        this.lookupField = new DateField(new ReportSink(this));
        this.lookupField.setEditable(false);
        this.paidField = new JTextField(15);
        this.centerPanel = new JPanel(new SpringLayout());
        this.cashLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Zaplacono_w_kasie"));
        this.cashLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        // The cash amount starts at 0.00, while paidField is set to 0 a few lines below.
        this.cashAmountField = new JTextField("0.00");
        this.cashAmountField.setFont(ApplicationContext.getSettings().getAmountFont());
        this.paidField.setText("0");
        this.lookupField.setValues(DateFactory.now());
        this.summaryField = new JTextField("");
        this.summaryField.setEditable(false);
        this.commentButton = this.host.createButton(IconRegistry.newReceipt, this.iconPlacement);
        this.commentButton.setText(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Komentarz_button"));
        this.bankAccountLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.KontoBankowe") + ":");
        this.bankAccountValueLabel = new JLabel("");
        this.bankAccountButton = this.host.createButton(IconRegistry.transferPayment, this.iconPlacement);
        this.bankAccountButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.WyborKonta"));
        this.bankAccountButton.bindKeys(this.shortcutAccount.getKeyCode(), this.layout, this.shortcutAccount.getModifiers());
    }

    /**
     * Needs addListener to have run, as these buttons are null before it; save and exit buttons
     * stay enabled.
     */
    protected void disableControls() {
        this.commentButton.setEnabled(false);
        this.fuelInfoButton.setEnabled(false);
        this.payerButton.setEnabled(false);
        this.buyerButton.setEnabled(false);
        this.paymentFormButton.setEnabled(false);
        this.accountCombo.setEnabled(false);
    }

    /**
     * Both warnings use the shared warning title and show through host.showMessage.
     */
    protected void showDateWarning() {
        this.host.showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Ostrzezenie"), NonFoodMessages.getInstance().getString("TVEInvoiceVAT.Zmiany_na_fakturze_mozliwe_sa_tylko_w_ramach_biezacego_miesiaca"));
    }

    protected void showPaymentFormWarning() {
        this.host.showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Ostrzezenie"), NonFoodMessages.getInstance().getString("TVEInvoiceVAT.Zmiana_formy_platnosci_dla_paragonu_mozliwa_jest_wylacznie_przed_wykonaniem_raportu_dobowego"));
    }

    /**
     * Touches neither the view nor the widgets; it only resets the keypad held by MainApplication.
     */
    public void close() {
        MainApplication.getKeypad().reset();
    }

    /**
     * Always throws, with an empty message, so callers must handle ApplicationException.
     */
    public Component getContentComponent() throws ApplicationException {
        throw new ApplicationException("");
    }

    public Point getLocation() {
        return null;
    }

    public boolean isVisibleOnScreen() {
        return false;
    }

    public boolean isActive() {
        return true;
    }

    public Dimension getSize2() {
        return null;
    }

    /**
     * Hooks for subclasses: onCreate and onEdit run from the buyer button, onSelectPayer from the
     * payer button, onTaxInfo from the fuel info button, and beforePrint, onSaveOnly and
     * onSaveAndPrint from the save button.
     */
    abstract void onCreate();

    abstract void onEdit();

    abstract void onSelectPayer();

    /**
     * Read by NipCheckListener; a null result means no payer was chosen yet.
     */
    abstract Customer2 getPayer();

    abstract void onTaxInfo();

    abstract void beforePrint();

    abstract void onSaveOnly();

    abstract void onSaveAndPrint();

    /**
     * The save listener calls this with false, true in edit mode when nothing has changed; any
     * Throwable it raises is logged there.
     */
    abstract PrintResult buildInvoice(boolean viewOnly, boolean printOnly) throws FormatException, PrintException, VatRateException, DataException;

    abstract void setModal(boolean modal) throws ApplicationException;

    /**
     * Any failure reading settings is printed and treated as false, so the NIP prompt is skipped rather
     * than failing.
     */
    protected boolean isAutoCashEnabled() {
        // Answers the config's isLocal flag; catching Exception covers database access and config
        // lookup failures alike.
        try {
            return MainApplication.getDatabase().getConfig().isLocal();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern as isAutoCashEnabled but reads isRemote; any failure prints the stack trace and
     * yields false.
     */
    protected boolean isAutoPrintEnabled() {
        try {
            return MainApplication.getDatabase().getConfig().isRemote();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike the two boolean readers, a failure is not printed; it yields RiskLevel.WARNING in
     * place of the network value.
     */
    protected RiskLevel getFiscalStatus() {
        try {
            return MainApplication.getDatabase().getConfig().getNetwork();
        } catch (Exception e) {
            return RiskLevel.WARNING;
        }
    }

    /**
     * Each mark method raises one flag and refreshes the caption; nothing in this class resets
     * these flags, so once raised they stay for the dialog's life.
     */
    public void markHeaderChanged() {
        this.headerChanged = true;
        updateSaveButtonText();
    }

    public void markPayerChanged() {
        this.payerChanged = true;
        updateSaveButtonText();
    }

    public void markBuyerChanged() {
        this.buyerChanged = true;
        updateSaveButtonText();
    }

    public void markPaymentChanged() {
        this.paymentChanged = true;
        updateSaveButtonText();
    }

    /**
     * Unlike the mark methods this does not refresh the caption; the new value shows only at the
     * next updateSaveButtonText call.
     */
    protected void setPrinted(boolean printed) {
        this.printed = printed;
    }

    protected void markAccountChanged() {
        this.accountChanged = true;
        updateSaveButtonText();
    }

    /**
     * Outside edit mode the caption is always the plain save text. In edit mode any raised flag or
     * printed gives save-and-print, otherwise the TVEInvoice.Wydrukuj caption; e.g. editing with
     * only buyerChanged true shows save-and-print. InvoiceSaveButtonListener tests the same
     * condition, so caption and action match.
     */
    private void updateSaveButtonText() {
        if (!this.editMode) {
            this.saveButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Zapisz"));
        } else if (this.headerChanged || this.payerChanged || this.buyerChanged || this.paymentChanged || this.accountChanged || this.printed) {
            this.saveButton.setText(NonFoodMessages.getInstance().getString("TVEWZ.Zapisz_i_wydrukuj"));
        } else {
            this.saveButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wydrukuj"));
        }
    }
}
