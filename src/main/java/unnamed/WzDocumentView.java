/*
 * Builds and drives the Swing form for a WZ dispatch document held in a ReceiptEditor2. The
 * constructor reads the document number and date and prepares the contractor and payment setup,
 * with one branch for existing true and another for existing false. addListener then builds the
 * grid of areas, read-only fuel fields and buttons inside the PanelView host, and binds keys
 * through one shared ReceiptKeyBindings. Action objects that receive this view, and setResizable2,
 * reach methods that change the document's transaction context (recipient) and checkout (payer),
 * refresh the text areas and raise the change flags that set the print button label.
 * updatePrintButton and updateButtons dereference buttons created in addListener, so addListener
 * must run before them, and confirm sets isConfirmed only after the optional payment step
 * succeeds.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

import pl.com.galnolix.pcpos7.application.main.ButtonIcon;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class WzDocumentView implements DialogContent {
    /**
     * These buttons are created in addListener and stay null until then; every method that enables
     * them or sets their text depends on that call having run.
     */
    private KeyboardButton recipientButton = null;
    private KeyboardButton payerButton = null;
    private KeyboardButton fuelButton = null;
    private KeyboardButton printButton = null;
    /**
     * Created only for an existing document that already has a contractor while the clear-customer
     * setting is on; otherwise it stays null, which is why updateButtons and addListener test it
     * before use.
     */
    KeyboardButton removeRecipientButton = null;
    private KeyboardButton paymentButton = null;
    /**
     * Both areas are read-only, five rows by 25 columns; refreshCustomerAreas fills them from the
     * transaction context (recipient) and the checkout (payer).
     */
    private JTextArea recipientArea = new JTextArea(5, 25);
    private JTextArea payerArea = new JTextArea(5, 25);
    /**
     * The five fuel fields are built only for WZ_PETROL in addListener and stay null for other
     * types; chooseCustomer and changePayer test each for null, while editFuelData writes to them
     * directly.
     */
    JTextField driverField = null;
    JTextField registrationField = null;
    JTextField meterField = null;
    JTextField vehicleTypeField = null;
    JTextField remarksField = null;
    private PanelView windowHost;
    PosWindow parentWindow = null;
    /**
     * Shared by every key binding in addListener; refresh installs it as the keyboard dispatcher
     * so the bound keys reach this view's buttons.
     */
    private ReceiptKeyBindings buttonListener = null;
    private String title = null;
    private JComboBox<String> paymentCombo = new JComboBox<String>();
    ReceiptEditor2 document = null;
    /**
     * Default only; the constructor replaces it from the icon-on-top setting.
     */
    private IconPosition buttonIconPlacement = IconPosition.ICON_ON_TOP;
    /**
     * Shown in a grid row only when non-empty; the constructor sets it to an empty string when
     * reading the receipt node throws before a number is read.
     */
    private String documentNumber = null;
    private CalendarDate documentDate = null;
    /**
     * recipientChanged, dataChanged and payerChanged are only ever set to true in the methods
     * below; any one of them switches the print button to its save-and-print label.
     */
    boolean recipientChanged = false;
    boolean dataChanged = false;
    boolean payerChanged = false;
    boolean existing = false;
    /**
     * Becomes true only on the last step of confirm, after every payment step has passed.
     */
    private boolean confirmed = false;
    private DocumentType6 documentType = null;
    JLabel totalLabel = null;
    /**
     * Id of the contractor found on the transaction context at construction, for existing
     * documents only; setModal uses it to restore that contractor, and updateButtons uses it to
     * decide whether the recipient button stays enabled.
     */
    Value2 customer = null;
    private Action2 refreshCallback = null;
    /**
     * For existing documents it comes from the training flag in the database config; for new ones
     * it is true only when the checkout already has a payer. It controls whether the payer and
     * payment-form rows are built.
     */
    private boolean payable = false;
    /**
     * Parallel arrays: the index selected in paymentCombo is used directly as an index into
     * paymentMethods, so both must always be replaced together.
     */
    private String[] paymentNames = new String[0];
    private PaymentForm3[] paymentMethods = new PaymentForm3[0];
    /**
     * Payment entries of the default currency from a PAY_IN cash document; confirm takes the
     * currency from it and creates it on demand when it is still null.
     */
    private SaleItemView paymentRecords = null;
    /**
     * Set only after the user agrees to pay; it enables the payment controls and makes confirm add
     * a payment document.
     */
    boolean payRequested = false;
    /**
     * Snapshot of the customer info taken for new documents; changePayer compares it with the
     * current contractor to notice edited contractor data even when the id is unchanged.
     */
    protected CustomerInfo2 payerCustomer = null;
    /**
     * Starts as the factory's null id and is replaced by the transaction context's customer id for
     * new documents.
     */
    protected Value2 customerRef = UdrIdFactoryProvider.create().nullId();

    public boolean isConfirmed() {
        return confirmed;
    }

    public WzDocumentView(PosWindow parentWindow, ReceiptEditor2 document, DocumentType6 documentType, String title,
                          boolean existing, Action2 refreshCallback) throws DateException {
        super();

        this.parentWindow = parentWindow;
        this.title = title;
        this.document = document;
        this.documentType = documentType;
        this.existing = existing;
        // Created before any button exists because addListener passes it to every bindKeys call.
        buttonListener = new ReceiptKeyBindings();
        this.refreshCallback = refreshCallback;

        try {
            // If the receipt node cannot be read, a number not read stays empty, the date stays
            // null and the error is only printed. editFuelData then dereferences the date.
            documentNumber = document.getXmlData().getNode("Receipt").getString("DocNumber");
            documentDate = DateFactory.fromCompact(document.getXmlData().getNode("Receipt").getValue("DateTime"));
        } catch (DataException2 e) {
            e.printStackTrace();
            if (documentNumber == null)
                documentNumber = "";
        }

        // Ustawiamy kontrahenta
        if (existing) {
            // The contractor id is captured only when the document reports a sale customer and the
            // transaction context actually holds one; otherwise customer stays null.
            if (this.document.hasSaleCustomer()) {
                if (this.document.getTransactionContext().getCustomer() != null)
                    customer = this.document.getTransactionContext().getCustomer().getId();
            }
            payable = MainApplication.getDatabase().getConfig().isTraining();

            // Pobieramy dostepne metody platnosci
            loadPaymentMethods();
            // The combo shows paymentNames in order, so its indexes line up with paymentMethods.
            paymentCombo.setModel(new DefaultComboBoxModel<String>(paymentNames));

            // Jeśli kontrahent wymaga płatności, to od razu pytamy o płatność
            if (customer != null && payable) {
                Validity period = this.document.getTransactionContext().getCustomer().getValidity();
                if (period != null) {
                    if (period.isActive()) {
                        if (this.parentWindow.askQuestion("Pytanie", "Czy chcesz dokona\u0107 p\u0142atno\u015bci za dokument WZ ? ") ==
                                YesNoOption.YES) {
                            payRequested = true;
                            fillPayer();
                        }
                    }
                }
            }
        } else {
            // A payer already present on the checkout makes a new document payable.
            if (document.getCheckout().getCustomer() != null) {
                payable = true;
            }

            if (document.getTransactionContext().getCustomerId() != null) {
                customerRef = document.getTransactionContext().getCustomerId();
            }

            // Ustaw domyślnego płatnika, sprawdź czy są ustawione metody płatności w dokumencie
            payerCustomer = document.getTransactionContext().getCustomerInfo();
            try {
                PaymentForm3 form = null;
                // Only the first payment entry of each currency payment is checked. The loop stops
                // at the first one that has an entry, so the combo holds at most one form.
                for (SaleTotals paym : document.getHeader().getComponents()) {
                    // Tylko pierwsza pozycja płatności
                    for (SaleItemGroup prd : paym.getPayments()) {
                        form = prd.getPaymentForm();
                        break;
                    }
                    // The first payment group that yields a form becomes the single combo entry;
                    // if none does, the combo keeps its empty default model and confirm later
                    // reports that no payment form is available, because the selected index is -1.
                    if (form != null) {
                        paymentNames = new String[]{form.getName()};
                        paymentMethods = new PaymentForm3[]{form};
                        paymentCombo.setModel(new DefaultComboBoxModel<String>(paymentNames));

                        break;
                    }
                }

            } catch (Exception ex) {
                // Any failure while reading the header payments is only printed; the payment
                // arrays keep their empty defaults.
                ex.printStackTrace();
            }
        }

        // Metoda wyświetlania przycisków
        buttonIconPlacement = ApplicationContext.getSettings().isIconOnTop() ? IconPosition.ICON_ON_TOP
                        : IconPosition.ICON_ON_LEFT;
    }

    /**
     * Pobieramy listę metod płatności z programu
     */
    public void loadPaymentMethods() {
        // A temporary PAY_IN cash document is created only to read its default-currency payment
        // entries; only CASH, CARD and CREDIT forms are kept, in the order they appear, and any
        // other type falls through the switch unused.
        List<String> names = new ArrayList<String>();
        List<PaymentForm3> methods = new ArrayList<PaymentForm3>();

        try {
            paymentRecords = PosServices.createCashDocument(DocumentType7.PAY_IN, MainApplication.getCashierEventSource(),
                    ApplicationContext.getSettings().getSaleOptions(), false, false).getDefaultCurrency();

            for (int i = 0; i < paymentRecords.size(); ++i) {
                PaymentForm3 form = paymentRecords.getPayment(i).getPaymentType();
                switch (form.getType()) {
                    case CASH:
                    case CARD:
                    case CREDIT:
                        names.add(form.getName());
                        methods.add(form);
                        break;
                }
            }
        } catch (Exception e) {
            // On failure the arrays hold whatever was collected before the exception.
            // paymentRecords may stay null; confirm checks it before reading its currency.
            e.printStackTrace();
        }

        // The arrays are replaced after the try block, so a failed load still resets both to what
        // was gathered, keeping them the same length.
        paymentNames = names.toArray(new String[names.size()]);
        paymentMethods = methods.toArray(new PaymentForm3[methods.size()]);
    }

    @Override
    public Component getComponent2() {
        // No component is returned here; the form is placed straight into the host container by
        // addListener.
        return null;
    }

    @Override
    public Component getContentComponent() throws ApplicationException {
        throw new ApplicationException("");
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
    public Dimension getSize2() {
        return null;
    }

    @Override
    public void refresh() {
        // The keyboard is reset first, then this view's bindings are installed, so keys bound by
        // an earlier view no longer fire.
        MainApplication.getKeyboard().reset();
        MainApplication.getKeyboard().setDispatcher(buttonListener);
    }

    @Override
    public void close() {
        // Only resets the keyboard; closeWindow calls this after closing the host.
        MainApplication.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean enabled) {
        // For an existing document, enabling with no contractor on the transaction context starts
        // contractor selection at once; other calls do nothing.
        if (existing)
            if (enabled) {
                if (document.getTransactionContext().getCustomer() == null)
                    chooseCustomer();
            }
    }

    @Override
    public void setModal(boolean enabled) {
        // The host is closed before any document change, whatever the argument value; a cancelled
        // document then keeps its state untouched.
        closeWindow();

        // Jeżeli dokument anulowany
        if (document.isCancelled())
            return;

        // Dla WZ paliwowej usuwamy pozycje
        if (documentType == DocumentType6.WZ_PETROL)
            document.removeItems();

        // Czyścimy płatnika
        document.getCheckout().finish();

        // Ustawiamy kontrahenta
        try {
            if (customer != null) {
                // customer is non-null only for existing documents whose contractor was set at
                // construction. A removed contractor counts as none.
                Value2 l = document.getTransactionContext().getCustomer() == null ? null : document.getTransactionContext().getCustomer().getId();
                // transfer is called only when the context lost its contractor or holds a
                // different one; for example, captured id 5 with current id 7 hands id 5 to
                // transfer, while 5 and 5 leaves it as is.
                if (l == null || customer.compareTo(l) != 0)
                    document.getTransactionContext().transfer(customer, null, true);
            } else {
                // Zaznaczamy brak ustawienia kontrahenta
                document.getTransactionContext().setChanged(false);
                document.getTransactionContext().setCleared(false);
                document.getTransactionContext().setText("");
                document.getTransactionContext().resetLists();
                document.getTransactionContext().resetCustomer(true, false);
                document.unlinkCustomer();
            }
        } catch (Exception e) {
            // Failures are only printed; the window is already closed at this point.
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(PanelView buttonHost_) throws ProcessingException {
        // Kept until closeWindow, which closes the host and sets this to null.
        this.windowHost = buttonHost_;

        if (title != null)
            this.windowHost.setTitle(title);

        // The label exists only to read the default label font, so the areas and fuel fields use
        // that font in bold at the same size.
        JLabel sampleLabel = new JLabel("d");
        // Bold, with the default label font name and size.
        Font rteFont = new Font(sampleLabel.getFont().getName(), Font.BOLD, sampleLabel.getFont().getSize());
        // One gray one-pixel line border is shared by the areas, the fuel panel and the value
        // labels.
        Border border = BorderFactory.createLineBorder(new Color(150, 150, 150), 1, false);

        recipientButton = parentWindow.createButton(ButtonIcon.EDIT, buttonIconPlacement);
        recipientButton.setText(Translations.getBundle().getString("TVEInvoice.Wybierz_odbiorce"));
        // The keys defined as payerKey trigger the recipient button; the payer button below gets
        // no key binding and works only by click.
        recipientButton.bindKeys(PosKeyDefinitions.payerKey.getKeys(), buttonListener, PosKeyDefinitions.payerKey.getLabel());
        recipientButton.addActionListener(new ToggleViewAction(this));

        payerButton = parentWindow.createButton(ButtonIcon.EDIT, buttonIconPlacement);
        payerButton.setText("Wybierz p\u0142atnika");
        payerButton.addActionListener(new EditAction(this));

        paymentButton = parentWindow.createButton(ButtonIcon.PAYMENT, buttonIconPlacement);
        paymentButton.setText(Translations.getBundle().getString("TVEInvoice.Forma_platnosci_button"));
        paymentButton.bindKeys(PosKeyDefinitions.paymentFormKey.getKeys(), buttonListener, PosKeyDefinitions.paymentFormKey.getLabel());
        paymentButton.addActionListener(new NoOpAction2(this));

        recipientArea.setBackground(new Color(238, 238, 238));
        recipientArea.setBorder(border);
        recipientArea.setEditable(false);
        recipientArea.setLineWrap(true);
        recipientArea.setFont(rteFont);

        payerArea.setBackground(new Color(238, 238, 238));
        payerArea.setBorder(border);
        payerArea.setEditable(false);
        payerArea.setLineWrap(true);
        payerArea.setFont(rteFont);

        // Counts the rows of the three-column grid; every block below adds exactly three
        // components, so makeGrid gets a matching count. For example, an existing, payable petrol
        // document with a number gets 1+2+1+1+1+1+1 = 8 rows.
        int rows = 0;

        JPanel dodatkowe = new JPanel(new SpringLayout());
        dodatkowe.add(new JLabel(Translations.getBundle().getString("TVEWZ.Odbiorca")));
        dodatkowe.add(wrapInScroll(recipientArea));

        // The remove button requires an existing document, a contractor already on the transaction
        // context and the clear-customer setting.
        if (existing && (document.getTransactionContext().getCustomer() != null) && ApplicationContext.getSettings().isClearCustomerEnabled()) {
            removeRecipientButton = createRemoveButton();
        }

        if (removeRecipientButton != null) {
            JPanel row = new JPanel(new SpringLayout());
            row.add(recipientButton);
            row.add(removeRecipientButton);
            // Stacks the recipient and remove buttons in one grid cell, two rows by one column.
            SpringLayoutGrid.makeGrid(row, 2, 1, 0, 0, 0, 2);
            dodatkowe.add(row);
        } else {
            dodatkowe.add(recipientButton);
        }
        rows++;

        // The payer and payment-form rows appear only for payable documents; otherwise their
        // controls are built but never added.
        if (payable) {
            dodatkowe.add(new JLabel("P\u0142atnik"));
            dodatkowe.add(wrapInScroll(payerArea));
            dodatkowe.add(payerButton);
            rows++;

            dodatkowe.add(new JLabel("Forma p\u0142atno\u015bci"));
            dodatkowe.add(paymentCombo);
            dodatkowe.add(paymentButton);
            rows++;
        }

        if (documentType == DocumentType6.WZ_PETROL) {
            fuelButton = parentWindow.createButton(ButtonIcon.EDIT, buttonIconPlacement);
            fuelButton.bindKeys(PosKeyDefinitions.fuelKey.getKeys(), buttonListener, PosKeyDefinitions.fuelKey.getLabel());
            // The fuel button text depends on existing; the same button serves both cases.
            if (existing)
                fuelButton.setText("Uzupe\u0142nij");
            else
                fuelButton.setText(Translations.getBundle().getString("TVEWZ.Zmien"));
            fuelButton.addActionListener(new RunWithErrorLogAction(this));

            dodatkowe.add(new JLabel(Translations.getBundle().getString("TVEWZ.Informacje_o_tankowaniu")));

            JPanel row = new JPanel(new SpringLayout());
            row.add(new JLabel(Translations.getBundle().getString("TVEWZ.Kierowca") + ":"));
            // The fuel fields map to document fields as follows: driver from getSaleTitle,
            // registration from getSaleSymbol, meter from getSaleSplitNote, vehicle type from
            // getSaleDisplay and remarks from getSaleCashier. editFuelData, chooseCustomer and
            // changePayer rely on this mapping when they redisplay values.
            driverField = new JTextField(document.getSaleTitle());
            driverField.setEditable(false);
            driverField.setFont(rteFont);
            row.add(driverField);
            row.add(new JLabel(Translations.getBundle().getString("TVEWZ.Nr_Rejestracyjny") + ":"));
            registrationField = new JTextField(document.getSaleSymbol());
            registrationField.setEditable(false);
            registrationField.setFont(rteFont);
            row.add(registrationField);
            row.add(new JLabel(Translations.getBundle().getString("TVEWZ.Stan_licznika") + ":"));
            meterField = new JTextField(document.getSaleSplitNote());
            meterField.setEditable(false);
            meterField.setFont(rteFont);
            row.add(meterField);
            row.add(new JLabel(Translations.getBundle().getString("TVEWZ.Rodzaj_samochodu") + ":"));
            vehicleTypeField = new JTextField(document.getSaleDisplay());
            vehicleTypeField.setEditable(false);
            vehicleTypeField.setFont(rteFont);
            row.add(vehicleTypeField);
            row.add(new JLabel(Translations.getBundle().getString("TVEWZ.Uwagi") + ":"));
            remarksField = new JTextField(document.getSaleCashier());
            remarksField.setEditable(false);
            remarksField.setFont(rteFont);
            row.add(remarksField);
            row.setBorder(border);
            // Five label and field pairs in a five-row, two-column grid.
            SpringLayoutGrid.makeGrid(row, 5, 2, 1, 1, 3, 1);
            dodatkowe.add(row);
            dodatkowe.add(fuelButton);
            rows++;
        }

        if (documentNumber.length() > 0) {
            dodatkowe.add(new JLabel(Translations.getBundle().getString("TVEWZ.Numer_dokumentu")));
            JLabel nlabel = new JLabel(documentNumber);
            nlabel.setBorder(border);
            // add returns the label it was given, so the label itself goes into the grid cell and
            // the new panel is not kept.
            dodatkowe.add(new JPanel(new SpringLayout()).add(nlabel));
            dodatkowe.add(new JLabel());
            rows++;
        }

        dodatkowe.add(new JLabel(Translations.getBundle().getString("TVEWZ.Numer_systemowy")));

        JLabel idlabel;
        try {
            // A failure reading the system number ends layout with a ProcessingException before
            // the buttons panel is built.
            idlabel = new JLabel(String.valueOf(document.getSystemNumber()));
        } catch (ReceiptException2 ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }
        idlabel.setBorder(border);
        dodatkowe.add(idlabel);
        dodatkowe.add(new JLabel());
        rows++;

        dodatkowe.add(new JLabel(Translations.getBundle().getString("TVEWZ.Kwota")));
        // Formatted with two decimals, for example 12.5 becomes "12.50"; chooseCustomer re-reads
        // it after a contractor change.
        totalLabel = new JLabel(document.getTotal().toStringFormatted("0.00"));
        totalLabel.setBorder(border);
        dodatkowe.add(totalLabel);
        dodatkowe.add(new JLabel());
        rows++;

        dodatkowe.add(new JLabel(Translations.getBundle().getString("TVEWZ.Data_Wystawienia")));

        // A null document date shows as an empty label instead of failing.
        JLabel datelabel = new JLabel(documentDate != null ? documentDate.format2("dd-MM-yyyy HH:mm:ss") : "");
        datelabel.setBorder(border);
        dodatkowe.add(datelabel);
        dodatkowe.add(new JLabel());
        rows++;

        // Fills both areas from the document before the grid is laid out.
        refreshCustomerAreas();

        SpringLayoutGrid.makeGrid(dodatkowe, rows, 3, 15, 22, 30, 15);

        windowHost.getContainer().add(dodatkowe, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout());
        printButton = parentWindow.createButton(ButtonIcon.OK, IconPosition.ICON_ON_LEFT);
        printButton.bindKeys(PosKeyDefinitions.ACCEPT.getKeys(), buttonListener, PosKeyDefinitions.ACCEPT.getLabel());
        printButton.setSize(300, 300);
        printButton.addActionListener(new SaveDocumentAction6(this));
        buttons.add(printButton);

        KeyboardButton exitButton = parentWindow.createButton(ButtonIcon.CANCEL, IconPosition.ICON_ON_LEFT);
        exitButton.setText(Translations.getBundle().getString("TVEInvoice.Wyjscie"));
        exitButton.bindKeys(PosKeyDefinitions.CANCEL.getKeys(), buttonListener, PosKeyDefinitions.CANCEL.getLabel());
        exitButton.addActionListener(new ReloadAction6(this));
        buttons.add(exitButton);

        // Both calls use printButton, recipientButton and the payment controls, so they can only
        // run after all buttons above exist.
        updatePrintButton();
        updateButtons();

        windowHost.getContainer().add(dodatkowe, BorderLayout.CENTER);
        windowHost.getContainer().add(buttons, BorderLayout.SOUTH);
    }

    final void onPaymentChanged() {
        // The original payer id is kept so that, after the search, a real change can be told apart
        // from choosing the same payer again.
        Value2 orgContacId = null;
        if (document.getCheckout() != null)
            if (document.getCheckout().getCustomer() != null)
                if (document.getCheckout().getCustomer().getId() != null)
                    orgContacId = document.getCheckout().getCustomer().getId();

        // The search works on the checkout, so the payer chosen in the dialog is set there and
        // read back after showTabDialog returns.
        DialogContent win = (DialogContent) ApplicationContext.getInstance().createCustomerSearchPlain(parentWindow, document.getCheckout(), true, ApplicationContext.getInstance().createCustomerList(), CustomerCheckFactory.createRestricted());
        parentWindow.showTabDialog(win, true);
        Customer2 payer = document.getCheckout().getCustomer();

        if (payer != null) {
            // The payer area turns blue whenever a payer is present, even when it did not change.
            payerArea.setForeground(Color.BLUE);
        }

        try {
            if (payer != null)
                if (payer.getId() != null) {
                    // payerChanged is set when there was no original payer or the ids differ; for
                    // example, original 12 and chosen 12 leaves it false, while no original and
                    // chosen 12 sets it.
                    if (orgContacId != null && orgContacId.compareTo(payer.getId()) != 0 || orgContacId == null) {
                        payerChanged = true;
                        updatePrintButton();
                    }
                }
        } catch (DataException e) {
            e.printStackTrace();
        }

        refreshCustomerAreas();
    }

    final void refreshCustomerAreas() {
        // The local variable shadows the customer field, which this method never touches; an empty
        // area means no recipient or no payer.
        Customer2 customer = document.getTransactionContext().getCustomer();
        if (customer != null) {
            recipientArea.setText(customer.getDescription());
        } else
            recipientArea.setText("");

        customer = document.getCheckout().getCustomer();
        if (customer != null) {
            payerArea.setText(customer.getDescription());
        } else
            payerArea.setText("");
    }

    private JScrollPane wrapInScroll(JTextArea area_) {
        JScrollPane temp = new JScrollPane(area_);
        // The scroll pane drops its own border, so only the area's line border is visible.
        temp.setBorder(null);
        return temp;
    }

    private KeyboardButton createRemoveButton() {
        // The local variable shadows the field of the same name; addListener stores the returned
        // button in that field.
        KeyboardButton removeRecipientButton = parentWindow.createButton(ButtonIcon.CANCEL,
                buttonIconPlacement);
        removeRecipientButton.setText(Translations.getBundle().getString("TVEWZ.Usun_odbiorce"));
        removeRecipientButton.bindKeys(PosKeyDefinitions.clearCustomer
                .getKeys(), buttonListener, PosKeyDefinitions.clearCustomer.getLabel());
        removeRecipientButton.addActionListener(new UnlinkCustomerActionListener(this));

        return removeRecipientButton;
    }

    /**
     * Zmiana danych o paliwie
     */
    final void editFuelData() // Modyfikacja paliwowej
    {
        // Only saved documents (existing is false for them) need the permission to change fuel data
        // after saving. A new document (existing true) skips that check here.
        if (!existing)
            if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeRefuelingInformationOnWzPetrol,
                    "Zmiana informacji o tankowaniu po zapisaniu WZ paliwowej"))
                return;

        // Sprawdzamy czy okres jest zamknięty
        CalendarDate lockedTime = MainApplication.getDatabase().getConfig().getTimeout();
        // Editing is refused when the document date is on or before the locked time; the date is
        // copied before comparing. This same check appears again in changePayer.
        if (lockedTime != null) {
            CalendarDate dok = documentDate.copy();
            if (dok.compareDates(lockedTime) <= 0) {
                parentWindow.showError("", Translations.getBundle().getString("TVEWZ.Dokument_z_okresu_zamknietego"));
                return;
            }

        }

        // The five values are read before the dialog so that each can be compared with what the
        // dialog wrote back into the document.
        String meter = document.getSaleSplitNote();
        String driver = document.getSaleTitle();
        String reg = document.getSaleSymbol();
        String type = document.getSaleDisplay();
        String notes = document.getSaleCashier();

        // The dialog edits the document through the header adapter, so the new values are read
        // from the document afterwards and not from the dialog.
        AdditionalParamsPanel dialog = new AdditionalParamsPanel(parentWindow, PosKeyDefinitions.CANCEL,
                PosKeyDefinitions.ACCEPT, PosKeyDefinitions.EDIT, new ReceiptHeaderAdapter(document));


        parentWindow.showTabDialog(dialog, true);

        // Nothing changes on cancel; on confirm only fields whose value changed are redisplayed in
        // blue, and dataChanged is raised only when existing is false.
        if (dialog.isConfirmed()) {
            if (!meter.equals(document.getSaleSplitNote())) {
                if (!existing)
                    dataChanged = true;
                meterField.setText(document.getSaleSplitNote());
                meterField.setForeground(Color.blue);

            }

            if (!driver.equals(document.getSaleTitle())) {
                if (!existing)
                    dataChanged = true;
                driverField.setText(document.getSaleTitle());
                driverField.setForeground(Color.blue);
            }

            if (!reg.equals(document.getSaleSymbol())) {
                if (!existing)
                    dataChanged = true;
                registrationField.setText(document.getSaleSymbol());
                registrationField.setForeground(Color.blue);
            }

            if (!type.equals(document.getSaleDisplay())) {
                if (!existing)
                    dataChanged = true;
                vehicleTypeField.setText(document.getSaleDisplay());
                vehicleTypeField.setForeground(Color.blue);
            }

            if (!notes.equals(document.getSaleCashier())) {
                if (!existing)
                    dataChanged = true;
                remarksField.setText(document.getSaleCashier());
                remarksField.setForeground(Color.blue);
            }
            // Relabels the print button in case dataChanged was just set, then relays out the host
            // so the new text shows.
            updatePrintButton();

            windowHost.relayout(); // Odświeżamy widok
        }
    }

    // wybiera kontrahenta
    final void chooseCustomer() {
        // The three lookups (licence plate, NIP, contractor list) run in that order, and each
        // later one runs only while addedCustomer is still false.
        boolean addedCustomer = false;
        String initialName = "";

        // Czyścimy dane związane z odbiorcą dokumentu
        document.getTransactionContext().setCleared(true);
        document.getTransactionContext().resetLists();
        clearCarData();

        // Pobieramy kod aktualnego kontrahenta
        Value2 orgCustomer = null;
        // Registration and contractor id are captured before any search so the
        // registration-clearing rule below can compare old and new values.
        String orgReg = document.getSaleSymbol();
        if (document.getTransactionContext().getCustomer() != null)
            orgCustomer = document.getTransactionContext().getCustomer().getId();

        // Wyszukiwanie po numerze rejestracyjnym
        boolean cardRequired = MainApplication.isPetrolProduct() && (ApplicationContext.getSettings().isLicensePlateSearchEnabled());
        if (cardRequired) {
            TextFieldEdit dialog = new TextFieldEdit(parentWindow, PosKeyDefinitions.ACCEPT, ButtonIcon.OK,
                    PosKeyDefinitions.CANCEL, ButtonIcon.CANCEL, ApplicationContext.getSettings()
                    .getKeyboardLayout(),
                    Translations.getBundle().getString("TVEReceipt.Wprowadz_numer_rejestracyjny"), "", "", ApplicationContext.getSettings().getInputMode()
            );

            parentWindow.showTabDialog(dialog, true);

            try {
                if (dialog.isConfirmed())
                    if (dialog.getValue().trim().length() > 0) {
                        // The plate is kept in the window state under CarLicensePlate for the
                        // duration of the search and is removed near the end of this method.
                        parentWindow.getStateHolder().set("CarLicensePlate", dialog.getValue());

                        // The lookup's enable flag is true only when the document has no linked
                        // document.
                        boolean enable = (document.getLinkedDocument() == null);
                        document.getTransactionContext().findByLicensePlate(dialog.getValue(), new ReceiptWindowFactory(this, orgCustomer), enable);
                        addedCustomer = true;
                    }
            } catch (Exception e) {
                // Any failure in the plate lookup is printed and leaves addedCustomer false, so
                // the NIP step runs next.
                e.printStackTrace();
            }
        }

        // Szukaj po nipie
        if (!addedCustomer) {
            // Wpisz NIP
            boolean findByNip = false;
            try {
                // Asking for a NIP depends on the isLocal config flag; if reading it fails, the
                // step is skipped.
                findByNip = MainApplication.getDatabase().getConfig().isLocal();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (findByNip) {
                TextFieldEdit dialog = new TextFieldEdit(parentWindow, PosKeyDefinitions.ACCEPT,
                        ButtonIcon.OK, PosKeyDefinitions.CANCEL, ButtonIcon.CANCEL,
                        ApplicationContext.getSettings().getKeyboardLayout(),
                        "Wprowad\u017a NIP", "", "", ApplicationContext.getSettings().getInputMode()
                );
                parentWindow.showTabDialog(dialog, true);

                if (dialog.isConfirmed())
                    if (dialog.getValue().trim().length() > 0) {
                        // This local id shadows the customer field and is passed to the window
                        // factory used by the NIP lookup.
                        Value2 customer = null;

                        if (document.getTransactionContext().getCustomer() != null)
                            customer = document.getTransactionContext().getCustomer().getId();

                        initialName = dialog.getValue();

                        // Walidacja NIPU
                        RiskLevel checkMode = getNipWarningLevel();
                        // With RiskLevel NO the check is skipped. With WARNING, a NO answer to the
                        // question stops; with any other level an error is shown and the method
                        // stops. Returning here also skips the state cleanup, the callback and the
                        // button update at the end.
                        if ((initialName.length() > 0) && (checkMode != RiskLevel.NO)) {
                            CustomerSearchOptions checkResults = DocumentFactory4.validateNip(initialName);
                            if (checkResults.useFilter && (!checkResults.exactMatch)) {
                                boolean breaek = false;
                                if (checkMode == RiskLevel.WARNING) {
                                    if (parentWindow.askQuestion("B\u0142\u0119dny numer NIP", "Numer NIP jest nieprawdi\u0142owy. Czy napewno chcesz kontynuowa\u0107?") ==
                                            YesNoOption.NO)
                                        breaek = true;
                                } else {
                                    parentWindow.showError("Numer NIP jest nieprawdi\u0142owy", "Numer NIP jest nieprawdi\u0142owy");
                                    breaek = true;
                                }

                                if (breaek)
                                    return;
                            }
                        }

                        try {
                            boolean enable = (document.getLinkedDocument() == null);
                            document.getTransactionContext().findByNip(initialName, new ReceiptWindowFactory(this, customer), enable);

                            addedCustomer = true;
                        } catch (CustomerException cErr) {
                            // A NIP_NOT_FOUND result hands the typed NIP to loadAndShowCode, whose
                            // result decides addedCustomer; other codes leave it false.
                            if (cErr.getCode() == CustomerExceptionCode.NIP_NOT_FOUND) {
                                addedCustomer = ApplicationContext.getInstance().loadAndShowCode(parentWindow, document.getTransactionContext(), initialName);
                            }
                        }
                    }
            }
        }

        try {
            if (!addedCustomer) {

                DialogContent dialog = (DialogContent) ApplicationContext.getInstance().createCustomerSearchPlain(parentWindow, document.getTransactionContext(), true, ApplicationContext.getInstance().createCustomerList(), CustomerCheckFactory.createStrict());
                // The contractor dialog is assumed to be a CustomerListPanel. Any other type throws,
                // which the catch below turns into addedCustomer = false.
                CustomerListPanel bItem = (CustomerListPanel) dialog;

                // A typed NIP pre-fills the list search, and findByNip is tried again only when a
                // contractor is already on the transaction context.
                if (initialName.length() > 0) {
                    bItem.setSearchText(initialName);

                    try {
                        if (document.getTransactionContext().getCustomer() != null) {
                            document.getTransactionContext().findByNip(initialName, new ReceiptWindowFactory(this,
                                    document.getTransactionContext().getCustomer().getId()), true);
                            addedCustomer = true;
                        }
                    } catch (CustomerException cErr) {
                        if (cErr.getCode() == CustomerExceptionCode.NIP_NOT_FOUND) {
                            addedCustomer = ApplicationContext.getInstance().loadAndShowCode(parentWindow, document.getTransactionContext(), initialName);
                        }
                    }
                }

                if (!addedCustomer) {
                    // The list dialog is shown only when the database config reports remote; a
                    // contractor present after it closes counts as added.
                    if (MainApplication.getDatabase().getConfig().isRemote()) {
                        parentWindow.showTabDialog(dialog, true);

                        if (document.getTransactionContext().getCustomer() != null)
                            addedCustomer = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the list step, including the cast above, counts as no contractor
            // added.
            addedCustomer = false;
            e.printStackTrace();
        }

        TransactionContext customerSource = document.getTransactionContext();

        // The follow-up steps run only when some lookup succeeded and the transaction context
        // holds a contractor.
        if (addedCustomer && customerSource.getCustomer() != null) {
            if (payable) {
                // Czy chcemy zapłacić
                payRequested = false;
                Validity period = customerSource.getCustomer().getValidity();
                if (period != null) {
                    if (period.isActive()) {
                        if (parentWindow.askQuestion("Pytanie", "Czy chcesz dokona\u0107 p\u0142atno\u015bci za dokument WZ ? ") ==
                                YesNoOption.YES) {
                            payRequested = true;
                        }
                    }
                }

                // Jeśli chcemy zapłacić, a nie ma płatnika to go ustaw
                Customer2 payer = document.getCheckout().getCustomer();
                // Agreeing to pay fills a payer only when the checkout has none; declining
                // finishes the checkout, which removes any earlier payer.
                if (payRequested) {
                    if (payer == null) {
                        fillPayer();
                    }
                } else {
                    // Usuwamy wcześniejszego płatnika
                    if (payer != null)
                        document.getCheckout().finish();
                }
                refreshCustomerAreas();
                updateButtons();
            }

            // Kontrahent jest zapisany
            if (customerSource.getCustomerInfo() != null) {
                recipientArea.setText(getCustomerText());
                recipientArea.setForeground(Color.BLUE);

                // In the petrol edition, a registration that stayed the same is cleared when the
                // contractor id changed and the type read from the now-current contractor is 0.
                // For example, plate ABC kept while moving from contractor 3 to contractor 4 of
                // type 0 is cleared.
                if (MainApplication.getAppMode() ==
                        ProgramEdition.PcPos7Petrol) {
                    String reg = document.getSaleSymbol();
                    Value2 customerCode = null;

                    if (customerSource.getCustomer() != null)
                        customerCode = customerSource
                                .getCustomer().getId();

                    int oldCustomerType = customerSource.getCustomer().getCustomerType();
                    if (orgReg.length() > 0) {
                        if (reg.equals(orgReg)) {

                            // Ten sam numer rejestracyjny u innego kontrahenta - czyścimy numer
                            if (orgCustomer != null && customerCode != null && oldCustomerType == 0) {
                                try {
                                    if (customerCode.compareTo(orgCustomer) != 0) {
                                        document.setSaleSymbol("");
                                    }
                                } catch (DataException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    // Wyświetlamy nowe dane kierowcy
                    if (this.driverField != null) {
                        this.driverField.setText(document.getSaleTitle());
                        this.driverField.setForeground(Color.blue);
                    }

                    if (registrationField != null) {
                        registrationField.setText(document.getSaleSymbol());
                        registrationField.setForeground(Color.blue);
                    }

                    // The meter, vehicle type and remarks fields are blanked on screen; the
                    // document's meter value is left as is, while vehicle type and remarks were
                    // already cleared by clearCarData.
                    if (meterField != null) {
                        meterField.setText(""); //Resetuj
                        meterField.setForeground(Color.blue);
                    }

                    if (vehicleTypeField != null) {
                        vehicleTypeField.setText("");
                        vehicleTypeField.setForeground(Color.blue);
                    }

                    if (remarksField != null) {
                        remarksField.setText("");
                        remarksField.setForeground(Color.blue);
                    }
                }

                // Re-reads the document total into the label after the contractor change.
                totalLabel.setText(document.getTotal().toStringFormatted("0.00"));
            }
        }
        parentWindow.getStateHolder().remove("CarLicensePlate");

        // The callback and button update run on every path that reaches the end, whether or not a
        // contractor was found.
        refreshCallback.perform();

        updateButtons();
    }

    /**
     * Aktualizuje stan przycisków
     */
    private void updateButtons() {
        // Disable if not requested
        paymentButton.setEnabled(payRequested);
        // The payer button is also enabled for a new payable document without a payment request;
        // the payment button and combo need payRequested.
        payerButton.setEnabled(payRequested || (!existing && payable));
        paymentCombo.setEnabled(payRequested);

        // Only disables: a non-editable sale locks both recipient buttons, and an editable one
        // with a linked document locks removal and allows choosing a recipient only when no
        // contractor was captured. In all other cases the buttons keep their current state.
        if (!document.isSaleEditable()) {
            if (removeRecipientButton != null)
                removeRecipientButton.setEnabled(false);
            recipientButton.setEnabled(false);
        } else
        if (document.getLinkedDocument() != null) {
            // Disable add
            if (removeRecipientButton != null)
                removeRecipientButton.setEnabled(false); // Usuń nie ma sensu

            recipientButton.setEnabled(customer == null);
        }
    }

    private String getCustomerText() {
        // Stored contractor text wins; when it is empty the current contractor's description is
        // used, which needs a contractor on the transaction context.
        TransactionContext pair = document.getTransactionContext();

        String customerText = pair.getText();
        if (customerText.length() == 0)
            customerText = pair.getCustomer().getDescription();

        return customerText;
    }

    /**
     * Zmienia odbiorcę dokumentu
     */
    final void changePayer() {
        try {

            // Sprawdzamy czy okres jest zamknięty
            CalendarDate lockedTime = MainApplication.getDatabase().getConfig().getTimeout();
            // Same closed-period refusal as in editFuelData, based on the document date.
            if (lockedTime != null) {
                CalendarDate dok = documentDate.copy();
                if (dok.compareDates(lockedTime) <= 0) {
                    parentWindow.showError("", Translations.getBundle().getString("TVEWZ.Dokument_z_okresu_zamknietego"));
                    return;
                }
            }
            // Any filled registration, vehicle type or meter value calls for the petrol WZ
            // privilege instead of the plain WZ one; for example, a meter of "0", as confirm
            // writes it, is enough to need the petrol privilege.
            if (document.getSaleSymbol().length() > 0 || document.getSaleDisplay().length() > 0 || document.getSaleSplitNote().length() > 0) {
                // Sprawdzenie uprawnień
                if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeCustomerOnWzPetrol, Translations.getBundle()
                        .getString("TVEWZ.Mozliwosc_zmiany_odbiorcy_na_WZ_paliwowej")))
                    return;
            } else if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeCustomerOnWz, Translations.getBundle().getString("TVEWZ.Mozliwosc_zmiany_odbiorcy_na_WZ")))
                return;

            // The registration and contractor id are taken before the search; reading the id needs
            // a current contractor, and any failure ends in the catch at the bottom.
            String tablica = document.getSaleSymbol();
            Value2 id = document.getTransactionContext().getCustomer().getId();
            // The transaction context is marked changed and its lists reset before the strict
            // contractor search opens.
            document.getTransactionContext().setChanged(true);
            document.getTransactionContext().resetLists();

            // Wybieramy z dostępnej listy

            DialogContent dialog = (DialogContent) ApplicationContext.getInstance()
                    .createCustomerSearchPlain(parentWindow, document.getTransactionContext(), true, ApplicationContext.getInstance().createCustomerList(),
                            CustomerCheckFactory.createStrict());
            parentWindow.showTabDialog(dialog, true);

            // A different contractor clears the car data, redisplays the recipient and sets
            // recipientChanged; the same id with data that no longer matches the payerCustomer
            // snapshot only redisplays the text and sets the flag.
            if (id.compareTo(document.getTransactionContext().getCustomer().getId()) != 0) // Sprawdzamy czy to ten sam kontrahent, jesli tak to nie zmieniaj informacji o tankowaniu
            {
                clearCarData();
                recipientArea.setText(getCustomerText());
                recipientChanged = true;
                updatePrintButton();

                String reg = document.getSaleSymbol();
                int oldCustomerType = document.getTransactionContext().getCustomer().getCustomerType();
                if (tablica.length() > 0) {
                    if (reg.equals(tablica)) {
                        // Same registration rule as in chooseCustomer, but without an id check,
                        // since this branch is reached only when the id changed.
                        if (oldCustomerType == 0) {
                            document.setSaleSymbol("");
                        }
                    }
                }

                recipientArea.setForeground(Color.BLUE);

                // Wyświetlamy nowe dane kierowcy
                if (this.driverField != null) {
                    this.driverField.setText(document.getSaleTitle());
                    this.driverField.setForeground(Color.blue);
                }
                if (registrationField != null) {
                    registrationField.setText(document.getSaleSymbol());
                    registrationField.setForeground(Color.blue);
                }
                // The meter, vehicle type and remarks fields are blanked on screen only, as in
                // chooseCustomer.
                if (meterField != null) {
                    meterField.setText(""); //Resetuj
                    meterField.setForeground(Color.blue);
                }
                if (vehicleTypeField != null) {
                    vehicleTypeField.setText("");
                    vehicleTypeField.setForeground(Color.blue);
                }
                if (remarksField != null) {
                    remarksField.setText("");
                    remarksField.setForeground(Color.blue);
                }
            } else if (payerCustomer != null)
                if (!DocumentFactory4.matchesSnapshot(document.getTransactionContext().getCustomer(), payerCustomer)) {
                    recipientArea.setText(getCustomerText());
                    recipientChanged = true;
                    updatePrintButton();
                }

            // Removes the plate entry that chooseCustomer may have stored in the window state.
            parentWindow.getStateHolder().remove("CarLicensePlate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Usuwa dane o kierowcy i samochodzie
    final void clearCarData() {
        // Clears driver, vehicle type and remarks, per the field mapping in addListener;
        // registration and meter stay.
        document.setSaleTitle("");
        document.setSaleDisplay("");
        document.setSaleCashier("");
    }

    final void confirm() {
        // An empty meter becomes "0" before any payment step, so the value is written even when
        // confirm later returns early.
        if (document.getSaleSplitNote().equals(""))
            document.setSaleSplitNote("0");

        if (payRequested) {
            // Dodaj dowód płatności
            if (paymentRecords == null) {
                try {
                    paymentRecords = PosServices.createCashDocument(DocumentType7.PAY_IN, MainApplication.getCashierEventSource(),
                            ApplicationContext.getSettings().getSaleOptions(), false, false).getDefaultCurrency();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // No records or no selected form shows an error and returns with confirmed still
            // false.
            if (paymentRecords == null || paymentCombo.getSelectedIndex() < 0) {
                parentWindow.showError("", "Brak dost\u0119pnej formy p\u0142atno\u015bci");
                return;
            }
            // The combo index picks the form from the parallel array.
            PaymentForm3 fc = paymentMethods[paymentCombo.getSelectedIndex()];
            PaymentFormType pt = fc.getType();

            INumber totalPayment = document.getTotal();
            // A single payment of the whole total in the record's currency, for example total
            // 123.45 as one entry under the chosen form; the two zero amounts are passed to the
            // constructor unchanged.
            CurrencyPayment p = new CurrencyPayment(paymentRecords.getCurrency(), TNumbersFactory.ZERO, TNumbersFactory.ZERO);
            p.addPayment(fc, "", totalPayment);

            if (pt == PaymentFormType.CASH) {
                // Cash opens the payment view limited to the chosen form; when it is not accepted
                // the method returns and the document stays unconfirmed.
                HashSet<Integer> cashDrawers = new HashSet<>();
                // The cash dialog is limited to the chosen payment form, by its id parsed as an
                // integer. This assumes the id's string form is numeric; a non-numeric id throws
                // NumberFormatException out of confirm.
                cashDrawers.add(Integer.valueOf(fc.getId().toString()));

                ReceiptPaymentDialog terminal = ApplicationContext.getInstance().createPaymentView(parentWindow, document,
                        null, null, false, null, cashDrawers, true, false);

                parentWindow.showTabDialog(terminal, true);

                if (!terminal.isAccepted())
                    return;
            }


            // A card payment is written into the sale document only after the terminal approves
            // it. Cash payments never reach setComponents here and are carried only by the payment
            // document below.
            if (pt == PaymentFormType.CARD) {
                // A card payment that is not approved returns before anything is written to the
                // document.
                if (!requestCardApproval(fc))
                    return;

                // Sprzedaż zaakceptowana - zapisujemy płatność w dokumencie
                document.getHeader().setComponents(new CurrencyPayment[]{p});
            }

            // If creating or filling the payment document throws, an error is shown and no
            // payment document is added.
            ReceiptFormView dok = null;
            try {
                // tworzymy dokument płatności
                dok = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_IN);
                dok.setRate(DateFactory.now());
                dok.setCounter(19);

                dok.addComponent(p);
                dok.setOwner(ReceiptRefundFactory.getSession().getCustomers().find(document.getOperatorSession().getOperator().getId()));
                // Ten sam kontrahent co dok sprzedaży
                dok.setView(document.getTransactionContext().getCustomer());

            } catch (Exception e) {
                e.printStackTrace();
                parentWindow.showError("", "Nie uda\u0142o si\u0119 utworzy\u0107 dokumentu p\u0142atno\u015bci");
                return;
            }

            // Attached only after the payment document was fully built.
            document.addPaymentDocument(dok);
        }

        // Reached only when every payment step passed, or when no payment was requested.
        confirmed = true;
    }

    /**
     * Prosi terminal o potwierdzenie płatności kartą.
     */
    private boolean requestCardApproval(PaymentForm3 dg) {
        // When isAllowedNip accepts the form's code, approval is returned at once and no terminal
        // dialog is shown.
        if (isAllowedNip(dg.getCode()))
            return true;

        // Each lookup below logs its failure and keeps its default (0, empty text, null), so the
        // terminal operation is still built; cashdeskNumber always stays 0.
        int workstationNumber = 0;
        String sessionId = "";
        Company company = null;
        int cashdeskNumber = 0;

        try {
            workstationNumber = MainApplication.getDatabase().getCount();
        } catch (Exception tex1) {
            MainApplication.getLogger().log(Level.WARNING, tex1.getMessage());
        }


        try {
            sessionId = MainApplication.getCoreService().getSession().getSettings().getOperatorName();
        } catch (PosOperationException sex1) {
            MainApplication.getLogger().log(Level.WARNING, sex1.getMessage());
        }

        try {
            company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        } catch (ShiftException cex) {
            MainApplication.getLogger().log(Level.SEVERE, cex.getMessage());
        }

        boolean approve = false;

        // Stwórz dokument dla terminala
        INumber totalWithTip = document.getTotal();
        // The document total is the sale amount and the second amount is zero; register number,
        // program title, version and license date come from the application.
        TransactionData operation = PaymentFactory.createOperation(CpdOperation.CPD_Sale, true, totalWithTip, TNumbersFactory.ZERO,
                MainApplication.getCardPrinter().getRegisterNumber(), cashdeskNumber, workstationNumber, sessionId, company, dg.getCode(), null, MainApplication.getProgramTitle(),
                MainApplication.getVersion(), MainApplication.getLicenseDate());
        try {
            parentWindow.showTabDialog(ApplicationContext.createCardPaymentDialog(parentWindow, operation), true);
            // Approval is read from the operation after the dialog returns; a ServiceException7 is
            // logged and leaves it false.
            approve = operation.isSuccessful();
        } catch (ServiceException7 tex1) {
            tex1.printStackTrace();
            MainApplication.getLogger().log(Level.WARNING, tex1.getMessage());
        }

        return approve;
    }

    private boolean isAllowedNip(String nip) {
        try {
            // Returns false only when the list entry for this code is blocked.
            if (MainApplication.getNipList().find(nip).isBlocked())
                return false;

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    final void openEditor() {
        try {
            // Printing goes through an accept task built for this document type; a
            // GeneralException is only printed.
            ReceiptAcceptTask receiptTask = new ReceiptAcceptTask(parentWindow, true, documentType, document.getDocumentType());
            document.print(receiptTask, null, documentType);
        } catch (GeneralException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * reprintujemy dokument
     */
    final void reprint() {
        // Passed as the last print argument; it becomes false only when the stored contractor data
        // differs from the current record and the user answers YES to using the historical data.
        boolean originalENV = true;

        TransactionContext d = document.getTransactionContext();
        if (!(DocumentFactory4
                .matchesSnapshot(d.getCustomer(), d.getCustomerInfo()))) {
            YesNoOption response = parentWindow
                    .askQuestion("Zmiana danych kontrahenta",
                            "Z dokumentem s\u0105 zapami\u0119tane wcze\u015bniejsze dane kontrahenta inne ni\u017c aktualne w kartotece.\n\nCzy w wydruku u\u017cy\u0107 danych historycznych, zapami\u0119tanych z dokumentem?");

            if (response == YesNoOption.YES) {
                originalENV = false;
            }
        }

        // The progress panel created here is handed to print, which reports through it.
        EventQueueCallback progressDialog = parentWindow.createPanel(Translations.getBundle()
                .getString("TVEWZ.Ponowny_wydruk_dokumentu"), 0, true, true, true, true);

        try {
            document.print(progressDialog, documentType, false, originalENV);
        } catch (PrintException exception) {
            exception.printStackTrace();
            parentWindow.showError("", "Nie uda\u0142o si\u0119 wydrukowa\u0107 dokumentu WZ");
            return;
        }

        // The info message is shown only when printing succeeded.
        parentWindow.showInfo("", Translations.getBundle()
                .getString("TVEWZ.Dokument_WZ_zostal_ponownie_wydrukowany"));
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    final void closeWindow() {
        // The host is closed once and the reference is then cleared, so a second call skips it and
        // only resets the keyboard again.
        if (windowHost != null)
            windowHost.close();

        windowHost = null;

        close();
    }

    public void fillPayer() {
        // Pobieramy odpowiednich płatników
        Customer2 customer = document.getTransactionContext().getCustomer();
        // Without a contractor there is nothing to derive a payer from.
        if (customer == null) {
            return;
        }

        try {
            Customer2 payer = null;

            Checkout checkout = document.getCheckout();
            // With no payer yet, a taxpayer contractor becomes its own payer as a copy; otherwise
            // the contractor's payer id is looked up and dropped when blocked. When a payer
            // exists, it is only re-read when it is the contractor itself, and a different payer
            // is kept.
            if (checkout.getCustomer() == null) {
                if (customer.isTaxPayer()) {
                    payer = customer.copy(true);
                } else {
                    Value2 idao = customer.getPayerId();
                    if (idao != null) {
                        payer = MainApplication.getDatabase().getPaymentTypes()
                                .findDiscount(idao);
                        if (payer != null)
                            if (payer.isBlocked())
                                payer = null;
                    }
                }
            } else {
                // Sprawdza czy płatnikiem jest ten sam kontrahent
                if (customer.getId().compareTo(checkout.getCustomer().getId()) == 0)
                    payer = MainApplication.getDatabase().getPaymentTypes().findDiscount(customer.getId());
            }

            // Sets the payer only when one was found; the payer area text is left for the callers,
            // which run refreshCustomerAreas.
            if (payer != null) {
                document.getCheckout().setCustomer(payer);
                payerArea.setForeground(Color.BLUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sprawdzamy tryb walidacji NIPu
     */
    protected RiskLevel getNipWarningLevel() {
        try {
            // The validation level comes from the config; any failure falls back to WARNING, so
            // the NIP check in chooseCustomer asks the user instead of being skipped.
            return MainApplication.getDatabase().getConfig().getNetwork();
        } catch (Exception e) {
            return RiskLevel.WARNING;
        }
    }

    /**
     * Ustawia etykietę dla przycisku drukowania
     * Drukuj zapisz
     * Drukuj
     */
    public void updatePrintButton() {
        // Any of the three change flags selects the save-and-print label; with none set, the label
        // reads print only.
        if (recipientChanged || dataChanged || payerChanged)
            printButton.setText(Translations.getBundle().getString("TVEWZ.Zapisz_i_wydrukuj"));
        else
            printButton.setText(Translations.getBundle().getString("TVEWZ.Wydruk"));
    }

}
