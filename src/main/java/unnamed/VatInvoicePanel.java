/*
 * Runs a Swing panel for issuing a new VAT invoice or editing a stored one, either from a receipt
 * or issued directly. The constructor fills a payment-form list whose order matches the
 * accountCombo entries. addListener then builds a three-column grid of labels, values and buttons,
 * and selects the current or default payment form. Button and combo events go through
 * actionPerformed, and the recipient, payer and refuelling data are chosen in onCreate, onEdit,
 * onSelectPayer and onTaxInfo. onSaveOnly and onSaveAndPrint validate, save, print and close.
 * setModal undoes receipt-side changes when the window is left without saving.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Acts as its own ActionListener for the payment-days, cash, comment and payment-form buttons and
 * for accountCombo; actionPerformed tells them apart by event source.
 */
public class VatInvoicePanel extends InvoiceDialogBase implements WindowHandle, ActionListener {

    /**
     * Read at the start of both save methods, which return at once while it is true. onSaveOnly
     * sets it just before document.save, so a save that has reached that point cannot be started
     * again from this panel; onSaveAndPrint only ever resets it.
     */
    private boolean saving = false;

    /**
     * Position of the chosen comment in paymentSelector's list, -1 for none. chooseComment opens
     * the selection dialog at savedIndex + 1, so -1 opens it at the first entry, and afterwards
     * writes savedIndex back into paymentSelector.
     */
    int savedIndex = -1;
    /**
     * Index into both payments and accountCombo of the last chosen form, -1 before any choice.
     * selectCurrentPayment, selectDefaultPayment and choosePaymentForm set it, and it also serves
     * as the starting row of the payment-form dialog.
     */
    int lastSelectedIndex = -1;
    /** The focus cycle's discount stop; nothing turns it on. */
    boolean discountEnabled = false;
    /**
     * The focus cycle's discount and VAT rate stops (FocusNavigationKeyHandler); the panel lays out
     * neither, so they stay empty and focus requests on them have no effect.
     */
    JTextField discountField = new JTextField();
    JTextField vatRateField = new JTextField();
    /**
     * Built from the constructor's paymentsOptions. Its source feeds the comment dialog. Both save
     * methods put invoiceNumber into its text and then store that text as the document comment.
     */
    StringEditor paymentSelector = null;
    /**
     * Holds the names of payments in the same order as accountCombo and serves as the source of
     * the payment-form dialog. It stays null until selectCurrentPayment gets past its early return
     * for a document without a first payment form.
     */
    private StringEditor editPaymentSelector = null;
    /**
     * When true, validateInvoice refuses to save while invoiceNumber is blank or only spaces.
     */
    private boolean commentRequired = false;
    /**
     * Every action reads and writes this document; several methods cast it to
     * DeliveryDocumentEditor for the setters they need.
     */
    VatInvoiceDocument document = null;
    /**
     * Rows of payment types offered for this sale; loadPaymentForms reads each row's form, and the
     * save paths take the currency from here for the payment line.
     */
    SaleItemView paymentItems = null;

    /**
     * Parallel to the accountCombo model: combo index i is payments[i]. loadPaymentForms replaces
     * both together, so every lookup through getSelectedIndex relies on the two being rebuilt at
     * the same time.
     */
    private PaymentForm3[] payments = null;

    /**
     * Set only at the end of a successful onSaveOnly and exposed through isSaved.
     */
    private boolean saved = false;
    /**
     * Run by setModal after the receipt has been recalculated, and at the end of onCreate when it
     * is not null.
     */
    Action2 changeCallback = null;
    /**
     * The recipient id the window was opened with. setModal compares it with the receipt context's
     * current customer to decide what to undo on exit.
     */
    private Value2 originalRecipient = null;
    /**
     * The recipient's card number; setModal reassigns it to the receipt context when a different
     * recipient has to be rolled back.
     */
    private String originalRecipientCode = null;
    /**
     * Read once in the constructor and left null if that read fails. addListener takes the bank
     * account from it for existing documents, and authorizeCardPayment passes it into the card
     * sale.
     */
    Company receiptSettings = null;
    /**
     * Copy of the constructor's active2 flag; while false, addListener overwrites the document's
     * bank account with the one from receiptSettings.
     */
    private boolean newDocument = false;
    /** The invoice-type button; the base class's shortcutFuel is the fuel-info key it binds. */
    private KeyboardButton shortcutFuel = null;

    /**
     * Stores the document and the callbacks and takes snapshots for later change checks, then
     * fills the payment forms. The UI itself is built later in addListener.
     */
    public VatInvoicePanel(PosWindow host, VatInvoiceDocument document, boolean editMode, String title, boolean active2,
            String[] paymentsOptions, boolean commentRequired, Action2 changeCallback, Value2 originalRecipient, String originalKontrahentCode, SaleItemView paymentItems) {
        // The second argument is false, which the base class receives as its fuel-mode flag in the
        // order it expects.
        super(host, false, editMode, active2, title);

        this.document = document;
        this.paymentSelector = new SelectionModel(this, paymentsOptions);
        this.commentRequired = commentRequired;
        this.changeCallback = changeCallback;
        this.originalRecipient = originalRecipient;
        this.originalRecipientCode = originalKontrahentCode;
        this.paymentItems = paymentItems;
        this.newDocument = active2;

        // For a new document, snapshot the comment plus the recipient and payer ids and data.
        // onEdit and onSelectPayer later compare against vatRates/buyerData and
        // vatRatesAlt/payerData to see whether a person or their data changed.
        if (active2) {
            this.invoiceNumber = document.getComment();

            if (document.getCalculatorCash().getCustomerId() != null) {
                this.vatRates = document.getCalculatorCash().getCustomerId();
            }

            this.buyerData = document.getCalculatorCash().getCustomerInfo();

            if (document.getCalculatorCard().getCustomerId() != null) {
                this.vatRatesAlt = document.getCalculatorCard().getCustomerId();
            }
            this.payerData = document.getCalculatorCard().getCustomerInfo();
        }
        // Must run before addListener, which selects entries by index in payments and builds
        // editPaymentSelector from it.
        loadPaymentForms(document, paymentItems);

        // A failure here is only logged; receiptSettings then stays null for the rest of the
        // panel's life.
        try {
            receiptSettings = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
        } catch (ShiftException | DocumentDataException ex) {
            MainApplication.getLogger().log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * Decides whether the invoice must use split payment, either because of its document type or
     * because of its total.
     */
    private boolean isSplitPayment() {

        boolean result = false;

        // An invoice already typed as split payment always counts, whatever its amount.
        if (document.getDocumentType() == InvoiceType.tdFakturaVatSplitPayment.getCode())
            result = true;

        // Automatyczne wykrycie czy do faktury nalezy ustawic metode podzielonej platnosci
        if (document.getTotalAmount().compareTo(TNumbersFactory.createNumber("15000")) > 0)
            result = true;

        return result;
    }

    /**
     * Rebuilds payments and the combo model from the sale's payment rows. Split-payment invoices
     * get only money transfers. Other invoices get transfer, cash, card and credit forms that the
     * document accepts.
     */
    private void loadPaymentForms(VatInvoiceDocument document1, SaleItemView paymentItems1) {
        String[] x;
        // s collects the names shown in the combo and p the matching forms, added together so that
        // index i is the same form in both.
        ArrayList<String> s = new ArrayList<>();
        ArrayList<PaymentForm3> p = new ArrayList<>();

        try {
            Set<Integer> paymentsAccepted = document1.getPaymentFormIds();

            for (int i = 0; i < paymentItems1.getCount(); i++) {
                PaymentForm3 paymentForm = paymentItems1.getRow(i).getPaymentType();

                // Evaluated once per row; the answer only depends on the document, so every row
                // takes the same branch.
                if (isSplitPayment()) {
                    switch (paymentForm.getType()) {
                        case MONEY_TRANSFER:
                            s.add(paymentForm.getName());
                            p.add(paymentForm);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (paymentForm.getType()) {
                        case MONEY_TRANSFER:
                        case CASH:
                        case CARD:
                        case CREDIT: {
                            // The form id is turned into an int so it can be looked up in the
                            // document's set of accepted form ids.
                            int formId = UdrIdFactoryProvider.create().toInt(paymentForm.getId());
                            // An empty accepted set lets every form of these four types through.
                            // For example, with accepted ids {3}, cash forms with ids 3 and 5
                            // yield only form 3 in the combo.
                            if (paymentsAccepted.size() == 0 || paymentsAccepted.contains(formId)) {
                                s.add(paymentForm.getName());
                                p.add(paymentForm);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // payments and the combo model are replaced from the same lists, which keeps their indexes
        // matched.
        this.payments = p.toArray(new PaymentForm3[p.size()]);

        x = s.toArray(new String[s.size()]);
        accountCombo.setModel(new DefaultComboBoxModel<>(x));

        // active is the flag beforePrint checks; it is reset here on every reload because a
        // changed recipient or total can change the outcome.
        active = true;

        // A split-payment invoice with no transfer form cannot be paid, so the user is told and
        // active turns false, which makes beforePrint refuse to continue.
        if (isSplitPayment() && p.size() == 0) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Brak_formy_platnosci_przelew"), Translations.getInstance().getString("TVEInvoiceVAT.Faktura_z_podzielona_platnoscia_musi_miec_przelew"));
            active = false;
        }
    }

    /**
     * Handles leaving the window without saving. For a receipt-based invoice it asks about and
     * undoes recipient-related discount changes, recalculates, and then reverts and releases the
     * receipt. A direct invoice has its changes cancelled instead. A refusal surfaces as
     * ApplicationException; other failures are only printed.
     */
    @Override
    public void setModal(boolean flag) throws ApplicationException {

        try {
            if (document.getReceipt() != null) {

                final boolean clearLinkages;
                boolean removeLoyaltyDiscounts = false;
                boolean recalculate = false;

                Value2 recipientToValidate = null;

                TransactionContext transCTX = document.getReceipt().getTransactionContext();
                if (transCTX.getCustomer() != null) {
                    recipientToValidate = transCTX.getCustomer().getId();
                }

                // A recipient picked in this window when there was none on opening: its
                // customer-based discounts would otherwise remain on the receipt.
                if (originalRecipient == null && recipientToValidate != null) {
                    clearLinkages = true;
                } else {
                    clearLinkages = false;
                }

                // Answering anything but yes throws, so the caller sees the exit refused and
                // nothing below runs.
                if (clearLinkages == true) {

                    String message = Translations.getInstance().getString("TVEInvoiceVAT.Wyjscie_z_tego_okna");

                    if (host.askQuestion(Translations.getInstance().getString("TVEInvoiceVAT.Uwaga"), message) != YesNoOption.YES) {
                        throw new ApplicationException(Translations.getInstance().getString("TVEInvoiceVAT.Uzytkownik_nie_zrezygnowal_z_zapisania_paragonu_jako_faktury_vat"));
                    } else {
                        MainApplication.getLogger().log(Level.WARNING, "Wyjście z okna faktury, bez zapisu dokumentu. " + "Użytkownik potwierdził skasowanie warunków rabatowych w oparciu o wybranego kontrahenta, ");
                    }

                }

                // a different recipient was chosen than the one the window was opened with
                if (originalRecipient != null && recipientToValidate != null && originalRecipient.compareTo(recipientToValidate) != 0) {

                    removeLoyaltyDiscounts = true;

                    String message = Translations.getInstance().getString("TVEInvoiceVAT.Po_wyjsciu_z_okna_nastapi_proba_przywrocenia_rabatow");

                    if (host.askQuestion(Translations.getInstance().getString("TVEInvoiceVAT.Uwaga"), message) != YesNoOption.YES) {
                        throw new ApplicationException(Translations.getInstance().getString("TVEInvoiceVAT.Uzytkownik_nie_zrezygnowal_z_zapisania_paragonu_jako_faktury_vat"));
                    } else {
                        MainApplication.getLogger().log(Level.WARNING, "Wyjście z okna faktury, bez zapisu dokumentu. " + "Użytkownik potwierdza wyjście rabaty zostaną wycofane i następnie " + "naliczone w oparciu o pierwotnego odbiorcę. ");
                    }
                }

                // The recipient text and the customer's lists are cleared and the customer is
                // removed, so that the recalculation below starts with no customer discounts.
                if (clearLinkages == true || removeLoyaltyDiscounts == true) {
                    transCTX.setText("");
                    transCTX.resetLists();
                    transCTX.resetCustomer(true, false);
                    recalculate = true;
                }

                // The original recipient can only be restored when its card number was passed in.
                // The receipt is switched back to the receipt print format before that.
                if (removeLoyaltyDiscounts == true && this.originalRecipientCode != null) {

                    if (document.getReceipt() != null) {
                        document.getReceipt().setPrintFormat(PrintFormat.JakParagon);
                    }

                    // restore the recipient the window was opened with
                    transCTX.assignCardNumber(this.originalRecipientCode, null);
                }

                // Only recalculate when the context was reset above, so that discounts come from
                // the restored recipient alone.
                if (recalculate) {

                    // Przelicz jeszcze raz paragon
                    document.getReceipt().recalculate();

                    if (document.getReceipt().getTransaction() != null) {
                        // After recalculation the transaction's lines are filtered by the
                        // receipt's coupons and given fresh loyalty info built from the receipt.
                        CouponSet couponSet = document.getReceipt().getSaleCoupons();
                        document.getReceipt().getTransaction().filterLines(couponSet);
                        LoyaltyTransInfoAdapter loyaltyInfo = new LoyaltyTransInfoAdapter(document.getReceipt());
                        document.getReceipt().getTransaction().setTransInfo(loyaltyInfo);
                    }
                }

                // The callback runs while the receipt is still held; the context is released and
                // the receipt reverted and released only afterwards.
                changeCallback.perform();

                transCTX.release(false);
                document.revertReceipt();
                document.releaseReceipt();

            } else {
                // w przypadku wystawiania faktury bezposrednio anulujemy dokument
                document.cancelChanges2();
            }

        } catch (ApplicationException appExc) {
            throw appExc;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole window after the base class has set up its parts. Every row of topPanel
     * gets exactly three components, label, value and button, because the grid is laid out as
     * component count / 3 rows of 3 columns.
     */
    @Override
    public void addListener(PanelView listener) {

        super.addListener(listener);

        accountCombo.setFont(ApplicationContext.getSettings().getValueFont());

        // cancelButton is the payment-days button here: actionPerformed sends it to
        // enterPaymentDays, and it is bound to the key of shortcutComment.
        cancelButton = host.createButton(IconRegistry.BUTTON, this.iconPlacement);
        cancelButton.setText(Translations.getInstance().getString("TVEInvoice.Ilosc_dni"));
        cancelButton.bindKeys(shortcutComment.getKey(), layout, shortcutComment.getDescription());
        cancelButton.addActionListener(this);

        totalField.setText(this.labelText);
        totalField.setFont(ApplicationContext.getSettings().getValueFont());

        // Recipient text is chosen in order of preference: the receipt context's description, then
        // the stored recipient data, then the customer name of a direct invoice.
        if (document.getReceipt() != null && document.getReceipt().getTransactionContext() != null) {
            noteArea.setText(document.getReceipt().getTransactionContext().getDescription());
        } else if (document.getRecipientData() != null) {
            noteArea.setText(document.getRecipientData().getDescription());
        } else if (document.isDirectInvoice() && document.getCustomer() != null) {
            noteArea.setText(document.getCustomer().getName());
        }

        // Payer text follows the same order: receipt header buyer, stored buyer data, then the tax
        // payer of a direct invoice.
        if (document.getReceipt() != null && document.getReceipt().getHeader() != null && document.getReceipt().getHeader().getBuyer() != null) {
            remarksArea.setText(document.getReceipt().getHeader().getBuyer().getName());
        } else if (document.getBuyerData() != null) {
            remarksArea.setText(document.getBuyerData().getDescription());
        } else if (document.isDirectInvoice() && document.getTaxPayer() != null) {
            remarksArea.setText(document.getTaxPayer().getName());
        }

        // The duplicate-print flag read by buildInvoice. It starts unchecked and is shown only in
        // edit mode.
        optionCheckBox = new JCheckBox();
        optionCheckBox.setSelected(false);
        this.netField = new JTextField(20);
        this.netField.setText("");
        // The total is shown only when labelText is set and the amount is above zero; otherwise
        // the read-only field stays empty.
        if (labelText != null && document.getTotalAmount().isPositive()) {
            netField.setText(document.getTotalAmount().toStringFormatted("0.00"));
        }
        this.netField.setEditable(false);
        this.netField.setFont(ApplicationContext.getSettings().getValueFont());
        JPanel amountGroup = new JPanel(new SpringLayout());
        amountGroup.add(new JLabel(" "));
        amountGroup.add(this.netField);
        amountGroup.add(new JLabel(" "));
        // A 3×1 compact grid with blank labels above and below pads the value vertically to match
        // the labels beside it; the other wrapper panels below repeat this pattern.
        SpringLayoutGrid.makeCompactGrid(amountGroup, 3, 1, 0, 0, 0, 0);

        // three-column grid holding all the fields of the window
        topPanel = new JPanel(new SpringLayout());
        topPanel.add(new JLabel(" "));
        topPanel.add(this.payerLabel);
        topPanel.add(new JLabel(" "));

        JLabel amountLabel = new JLabel(Translations.getInstance().getString("TVEInvoice.Kwota_zafakturowana"));
        amountLabel.setFont(ApplicationContext.getSettings().getLabelFont());

        topPanel.add(amountLabel);
        topPanel.add(amountGroup);
        topPanel.add(new JLabel(" "));

        noteArea.setFont(ApplicationContext.getSettings().getValueFont());

        JScrollPane recipientScrollContainer = new JScrollPane(noteArea);
        recipientScrollContainer.setBorder(null);

        JPanel recipientGroup = new JPanel(new SpringLayout());
        recipientGroup.add(new JLabel(" "));
        recipientGroup.add(recipientScrollContainer);
        recipientGroup.add(new JLabel(" "));
        SpringLayoutGrid.makeCompactGrid(recipientGroup, 3, 1, 0, 0, 0, 0);

        JLabel recipientLabel = new JLabel(Translations.getInstance().getString("TVEInvoice.Odbiorca"));
        recipientLabel.setFont(ApplicationContext.getSettings().getLabelFont());

        topPanel.add(recipientLabel);
        topPanel.add(recipientGroup);
        topPanel.add(this.buyerButton);

        remarksArea.setFont(ApplicationContext.getSettings().getValueFont());
        JScrollPane payerScrollContainer = new JScrollPane(remarksArea);
        payerScrollContainer.setBorder(null);

        JPanel payerGroup = new JPanel(new SpringLayout());
        payerGroup.add(new JLabel(" "));
        payerGroup.add(payerScrollContainer);
        payerGroup.add(new JLabel(" "));
        SpringLayoutGrid.makeCompactGrid(payerGroup, 3, 1, 0, 0, 0, 0);

        JPanel pickPayerPanel = new JPanel(new GridLayout(1, 2));

        pickPayerPanel.add(payerButton);
        pickPayerPanel.add(this.checkPayerButton);

        JLabel payerTitle = new JLabel(Translations.getInstance().getString("TVEInvoiceVAT.Platnik"));
        payerTitle.setFont(ApplicationContext.getSettings().getLabelFont());
        topPanel.add(payerTitle);
        topPanel.add(payerGroup);
        topPanel.add(pickPayerPanel);

        // Payment-term row: days field, a label and the resulting due date. It is created here but
        // added to topPanel last, so refreshPaymentFields can drop and re-add it at the end of the
        // grid.
        headerLabel = new JLabel(Translations.getInstance().getString("TVEInvoice.Termin_platnosci"));
        JLabel remainingLabel = new JLabel(Translations.getInstance().getString("TVEInvoice.Do_dnia"));
        remainingLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        final JPanel boxWithLabelAndDeadline = new JPanel(new BorderLayout());

        paidField.setFont(ApplicationContext.getSettings().getValueFont());
        lookupField.setFont(ApplicationContext.getSettings().getValueFont());

        boxWithLabelAndDeadline.add(paidField, BorderLayout.WEST);
        boxWithLabelAndDeadline.add(remainingLabel, BorderLayout.CENTER);
        boxWithLabelAndDeadline.add(lookupField, BorderLayout.EAST);

        JLabel topLabel = new JLabel(" ");
        JLabel aLabel = new JLabel(" ");

        bottomPanel = new JPanel(new SpringLayout());
        bottomPanel.add(boxWithLabelAndDeadline);
        bottomPanel.add(new JLabel(""));
        bottomPanel.add(aLabel);

        SpringLayoutGrid.makeCompactGrid(bottomPanel, 3, 1, 0, 0, 0, 0);

        // Due date starts as the issue date; updatePaymentDueDate and enterPaymentDays move it by
        // the number of days.
        this.lookupField.setValues(document.getIssueDate());
        this.paidField.addFocusListener(new FocusLostListener(this));

        // etykieta formy płatności
        JLabel paymentLabel = new JLabel(Translations.getInstance().getString("TVEInvoice.Forma_platnosci"));
        paymentLabel.setFont(ApplicationContext.getSettings().getLabelFont());

        // Selecting another entry leads to onPaymentFormChanged through actionPerformed.
        this.accountCombo.addActionListener(this);

        JPanel bottomPanel1 = new JPanel(new SpringLayout());
        bottomPanel1.add(topLabel);
        bottomPanel1.add(this.accountCombo);
        bottomPanel1.add(aLabel);
        SpringLayoutGrid.makeCompactGrid(bottomPanel1, 3, 1, 0, 0, 0, 0);

        topPanel.add(paymentLabel);
        topPanel.add(bottomPanel1);
        topPanel.add(this.paymentFormButton);

        titleLabel = new JLabel(Translations.getInstance().getString("TVEInvoice.RodzajFaktury"));
        titleLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        statusLabel = new JLabel("");
        // Only the split-payment and ordinary VAT types get a text; any other type keeps the empty
        // label so the row still has three cells.
        if (document.getDocumentType() == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
            statusLabel = new JLabel(Translations.getInstance().getString("TVEInvoiceVAT.Faktura_vat_podzielona_platnosc"));
            statusLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        } else if (document.getDocumentType() == InvoiceType.tdFakturaVatZwykla.getCode()) {
            statusLabel = new JLabel(Translations.getInstance().getString("TVEInvoiceVAT.Faktura_vat_zwykla"));
            statusLabel.setFont(ApplicationContext.getSettings().getValueFont());
        }
        // Invoice-type button, bound to shortcutProcess's key. It is disabled when the document's
        // type is fixed, and otherwise gets the type listener.
        this.shortcutFuel = host.createButton(IconRegistry.BUTTON, this.iconPlacement);
        shortcutFuel.setText(Translations.getInstance().getString("TVEInvoice.TypFaktury_button"));
        shortcutFuel.bindKeys(shortcutProcess.getKey(), layout, shortcutProcess.getDescription());
        if (document.isTypeFixed()) {
            shortcutFuel.setEnabled(false);
        } else {
            shortcutFuel.setEnabled(true);
            shortcutFuel.addActionListener(new TypeButtonListener(this));
        }
        ((DeliveryDocumentEditor) document).setActionListener(new VatTypeListener(this));
        topPanel.add(titleLabel);
        topPanel.add(statusLabel);
        topPanel.add(shortcutFuel);

        bankAccountButton.addActionListener(new ShopAccountChooserListener(this));
        paymentFormButton.addActionListener(this);

        // an existing document gets the bank account from the company settings
        if (!this.newDocument) {
            document.setBankAccount(receiptSettings.getBankName(), receiptSettings.getBankAccount());
        }

        bankAccountValueLabel.setText(document.getBankAccount());
        bankAccountValueLabel.setFont(ApplicationContext.getSettings().getValueFont());
        bankAccountLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        topPanel.add(bankAccountLabel);
        topPanel.add(bankAccountValueLabel);
        topPanel.add(bankAccountButton);

        centerPanel.add(new JLabel(" "));
        cashAmountField.setFont(ApplicationContext.getSettings().getValueFont());
        centerPanel.add(cashAmountField);
        centerPanel.add(new JLabel(" "));
        SpringLayoutGrid.makeCompactGrid(centerPanel, 3, 1, 0, 0, 0, 0);
        // extraButton leads to enterCashPayment through actionPerformed.
        this.extraButton = host.createButton(IconRegistry.BUTTON, this.iconPlacement);
        extraButton.setText(Translations.getInstance().getString("TVEInvoiceVAT.Zaplacono_w_kasie"));
        extraButton.bindKeys(shortcutBuyer.getKey(), layout, shortcutBuyer.getDescription());
        extraButton.addActionListener(this);

        JLabel commentLabel = new JLabel(Translations.getInstance().getString("TVEDocDescriptions.Komentarz"));
        commentLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        JPanel commentBox = new JPanel(new SpringLayout());
        commentBox.add(new JLabel(" "));
        summaryField.setFont(ApplicationContext.getSettings().getValueFont());
        commentBox.add(summaryField);
        commentBox.add(new JLabel(" "));
        SpringLayoutGrid.makeCompactGrid(commentBox, 3, 1, 0, 0, 0, 0);
        commentButton.addActionListener(this);

        topPanel.add(commentLabel);
        topPanel.add(commentBox);
        topPanel.add(commentButton);

        // In fuel or edit mode one extra row is added. The hidden remainingField and vatField only
        // hold the first two cells in fuel mode so that fuelInfoButton lands in the button column.
        if (this.fuelMode || this.editMode) {
            this.remainingField = new JTextField("");
            this.remainingField.setVisible(false);
            this.vatField = new JTextField("");
            this.vatField.setVisible(false);

            if (this.fuelMode && this.editMode) {
                // zaznaczenie duplikatu
                topPanel.add(new JLabel(Translations.getInstance().getString("TVEInvoice.Wydruk_jako_duplikat")));
                topPanel.add(optionCheckBox);
                topPanel.add(this.fuelInfoButton);
            } else if (this.fuelMode) {
                topPanel.add(remainingField);
                topPanel.add(vatField);
                topPanel.add(this.fuelInfoButton);
            } else if (this.editMode) {
                // zaznaczenie duplikatu
                topPanel.add(new JLabel(Translations.getInstance().getString("TVEInvoice.Wydruk_jako_duplikat")));
                topPanel.add(optionCheckBox);
                // An empty label fills the button column when there is no refuelling button in
                // edit mode.
                topPanel.add(new JLabel(""));
            }
        }

        headerLabel.setFont(ApplicationContext.getSettings().getLabelFont());

        topPanel.add(headerLabel);
        topPanel.add(bottomPanel);
        topPanel.add(this.cancelButton);

        // The size check needs both the screen or the container to be under 864 high and under
        // 1152 wide. For a 1024×768 screen the scroll area is fixed at 1014×648.
        Dimension currentVtX = host.getScreenSize();
        Dimension aContainerSize = ApplicationContext.getSettings().getContainerSize();
        int scrollBarSizer = ApplicationContext.getSettings().getScrollBarSize();
        this.scrollPane = new JScrollPane(topPanel);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, scrollBarSizer));
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(scrollBarSizer, 0));

        // on small screens the fields get a fixed scrollable area
        if ((currentVtX.height < 864 && currentVtX.width < 1152) || (aContainerSize != null && aContainerSize.height < 864 && aContainerSize.width < 1152)) {
            Dimension theSize = new Dimension(currentVtX.width - 10, currentVtX.height - 120);
            scrollPane.setSize(theSize);
            scrollPane.setPreferredSize(theSize);
            scrollPane.setMaximumSize(theSize);
        } else {
            // Only large screens are compacted here; refreshPaymentFields, called at the end of
            // this method, compacts the grid in both cases.
            SpringLayoutGrid.makeCompactGrid(topPanel, topPanel.getComponentCount() / 3, 3, 5, 5, 5, 5);
        }

        // The scrolling grid takes the centre and the save and exit buttons sit in a row below it.
        this.window.getContainer().setLayout(new BorderLayout());
        this.window.getContainer().add(scrollPane, BorderLayout.CENTER);
        JPanel buttonsPanel = new JPanel(new FlowLayout());
        buttonsPanel.add(this.saveButton);
        buttonsPanel.add(this.exitButton);
        this.window.getContainer().add(buttonsPanel, BorderLayout.SOUTH);

        // selectCurrentPayment must run first: it builds editPaymentSelector, which
        // selectDefaultPayment writes to. The term row is then shown or hidden for the form
        // finally selected.
        this.selectCurrentPayment();
        this.selectDefaultPayment();
        this.updateFieldStates();
        this.refreshPaymentFields();

        this.accountCombo.requestFocusInWindow();
    }

    /**
     * Selects the document's stored payment form in the combo and records its index. It also
     * builds editPaymentSelector from the names in payments, in combo order.
     */
    private void selectCurrentPayment() {

        // A document with no payment form yet keeps the combo as loadPaymentForms left it, and
        // editPaymentSelector stays unbuilt.
        if (document.getFirstPaymentForm() == null) {
            return;
        }

        try {
            String[] x = new String[this.payments.length];

            for (int i = 0; i < this.payments.length; i++) {
                x[i] = this.payments[i].getName();
            }

            this.editPaymentSelector = new SelectionModel(this, x);

            // Matching is by id, not name; when no entry matches, the combo selection and
            // lastSelectedIndex stay unchanged.
            for (int i = 0; i < this.payments.length; i++) {
                if (this.payments[i].getId().compareTo(document.getFirstPaymentForm().getId()) == 0) {
                    this.accountCombo.setSelectedIndex(i);
                    this.lastSelectedIndex = i;
                    this.editPaymentSelector.setIndex(this.lastSelectedIndex);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables or disables the controls from the invoice kind, edit mode and the session's
     * privileges. The recipient and payer text areas are made read-only in every case.
     */
    protected void updateFieldStates() {

        boolean enableFlag;

        if (document.isDirectInvoice()) {

            // For a direct invoice the recipient and payer buttons work only until a customer is
            // set; the payment-days controls stay off.
            enableFlag = (document.getCustomer() == null);
            buyerButton.setEnabled(enableFlag);
            payerButton.setEnabled(enableFlag);
            cancelButton.setEnabled(false);
            paidField.setEnabled(false);

            if (this.editMode) {
                paymentFormButton.setEnabled(false);
                accountCombo.setEnabled(false);
            } else {
                paymentFormButton.setEnabled(true);
                accountCombo.setEnabled(true);
            }
        } else if (this.editMode) {

            // Editing shows the stored comment and starts with all payment controls off; the
            // privilege checks below may turn them back on.
            summaryField.setText(document.getComment());
            summaryField.setEnabled(true);

            paymentFormButton.setEnabled(false);

            accountCombo.setEnabled(false);
            paidField.setEnabled(false);
            cancelButton.setEnabled(false);

            try {

                enableFlag = true;
                if (MainApplication.getSessionHolder().checkAccess(PrivilegeController.changeTaxPayerForInvoiceVat) == AvailabilityStatus.UNAAVAILABLEE) {
                    enableFlag = false;
                }
                payerButton.setEnabled(enableFlag);

                boolean rcptbttn = true;
                boolean sInfo = true;
                boolean paymButton = true;
                // Without the customer-change privilege, payment controls stay off. With it, a
                // card payment can be changed only when its terminal needs no authorization. Any
                // other form type leaves them on.
                if (MainApplication.getSessionHolder().checkAccess(PrivilegeController.changeCustomerInvoiceVat) == AvailabilityStatus.UNAAVAILABLEE) {
                    rcptbttn = false;
                    paymButton = false;
                } else if (document.getFirstPaymentForm().getType() == PaymentFormType.CARD) {
                    paymButton = isCardPaymentAllowed();
                }

                if (MainApplication.getSessionHolder().checkAccess(PrivilegeController.changeRefuelingInformationOnInvoiceVat) == AvailabilityStatus.UNAAVAILABLEE) {
                    sInfo = false;
                }
                buyerButton.setEnabled(rcptbttn);
                fuelInfoButton.setEnabled(sInfo);
                paymentFormButton.setEnabled(paymButton);
                accountCombo.setEnabled(paymButton);
                cancelButton.setEnabled(paymButton);
                paidField.setEnabled(paymButton);

                if (MainApplication.getSessionHolder().checkAccess(PrivilegeController.changeTaxPayerForInvoiceVat) == AvailabilityStatus.UNAAVAILABLEE) {
                    payerButton.setEnabled(false);
                }

                // A closed period turns off the controls through disableControls. A date outside
                // the current period only triggers a warning.
                if (!document.isPeriodOpen()) {
                    this.disableControls();
                }

                if (!document.isDateInCurrentPeriod()) {
                    this.showDateWarning();
                }

                // A date the document does not allow locks the payment form after the privilege
                // checks above, so this overrides them.
                if (!document.isDateAllowed()) {
                    this.paymentFormButton.setEnabled(false);
                    this.accountCombo.setEnabled(false);
                    this.showPaymentFormWarning();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.noteArea.setEditable(false);
        this.remarksArea.setEditable(false);
    }

    // true when the selected card payment needs no terminal authorization
    private boolean isCardPaymentAllowed() {

        // Stays false if the lookup throws, so a failed check counts as needing authorization.
        boolean result = false;

        try {
            String formCode = document.getFirstPaymentForm().getCode();
            // A service that is enabled for the form's code means the terminal must authorize the
            // payment.
            if (MainApplication.getFuelPumpLink().getService(formCode).isEnabled()) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On a new invoice that has no recipient yet, opening the window starts recipient selection
     * straight away; focus then goes to the payment-days field.
     */
    @Override
    public void setResizable2(boolean flag) {

        if (!this.editMode && flag) {
            if ((document.getCustomer() == null) || (document.getCustomer().getId().isNull())) {
                onCreate();
            }
        }

        this.paidField.requestFocusInWindow();
    }

    /**
     * Hands the keypad to this window's key layout and adds the navigation keys;
     * setControlsEnabled calls it when re-enabling the panel.
     */
    @Override
    public void refresh() {
        MainApplication.getKeypad().reset();
        MainApplication.getKeypad().setDispatcher(layout);

        layout.addBindings(
                PosKeyDefinitions.NAVIGATION.getKeys(), new FocusNavigationKeyHandler(this));
    }

    /**
     * Chooses the recipient in steps: licence plate, then NIP entry, then the search window. Each
     * step runs only if the one before found nobody. The method then updates discounts, currency
     * rate, items or payer, the payment forms and the payment term, and shows the new data.
     */
    @Override
    void onCreate() {

        // The privilege is only asked for when a recipient is already set; choosing the first one
        // needs none.
        if (document.getCustomer() != null && !ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeCustomerInvoiceVatNew, Translations.getInstance().getString("TVEInvoice.Zmiana_danych_klienta_na_fakturze"))) {
            return;
        }

        TransactionContext transCtx = null;

        // A receipt-based, attached invoice works on the receipt's own context; direct and
        // detached invoices use the document's cash-side context.
        if (!document.isDirectInvoice() && !document.isDetached()) {
            transCtx = document.getReceipt().getTransactionContext();
        } else {
            transCtx = document.getCalculatorCash();
        }

        Value2 orgObbiorcaId = null;

        // The previous id is kept to detect a change at the end; declining the question leaves
        // everything as it was.
        if (transCtx.getCustomer() != null) {
            orgObbiorcaId = transCtx.getCustomerId();
            if (host.askQuestion(Translations.getInstance().getString("TVEInvoiceVAT.Uwaga"),
                    Translations.getInstance().getString("TVEInvoiceVAT.Zmiana_wybranego_wczesniej_odbiorcy_skutkowac"))
                    != YesNoOption.YES) {
                return;
            }
        }

        boolean plateSelected = false;

        // The plate step runs only for petrol installations with plate entry turned on.
        boolean carNumberProductEnabled = MainApplication.isPetrolProduct() && ApplicationContext.getSettings().isCarPlateEnabled();

        if (carNumberProductEnabled) {

            TextFieldEdit edit = new TextFieldEdit(host,
                    PosKeyDefinitions.INPUT_KEYS,
                    IconRegistry.INPUT,
                    PosKeyDefinitions.INPUT_KEYS_ALT,
                    IconRegistry.INPUT_ALT,
                    ApplicationContext.getSettings().getValueFont(),
                    Translations.getInstance().getString("TVEReceipt.Wprowadz_numer_rejestracyjny"),
                    "",
                    "",
                    ApplicationContext.getSettings().isKeyboardEnabled());

            host.showTabDialog(edit, true);
            try {

                Value2 currentRecipient = null;

                if (transCtx.getCustomer() != null) {
                    currentRecipient = transCtx.getCustomer().getId();
                }
                // The plate is kept in the host's state holder under CarLicensePlate during the
                // lookup; the end of the method removes it.
                host.getStateHolder().set("CarLicensePlate", edit.getValue());

                transCtx.findByLicensePlate(edit.getValue(), new ClientSearchCallback(this, currentRecipient), false);

                // Reached only when the lookup did not throw; a found recipient skips the NIP and
                // search-window steps.
                plateSelected = true;

            } catch (CustomerException ex) {
                // A plate that is not found or not selected is only logged, and selection falls
                // through to NIP entry; any other customer error is shown.
                if (ex.getCode() == CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND) {
                    MainApplication.getLogger().log(Level.WARNING, ex.getRawMessage());
                } else if (ex.getCode() == CustomerExceptionCode.LICENSE_PLATE_NOT_SELECTED) {
                    MainApplication.getLogger().log(Level.WARNING, ex.getRawMessage());
                } else {
                    host.showError(ex.getMessage(), ex.getMessage(), ex);
                }
            } catch (Exception e) {
                host.showError(e.getMessage(), e.getMessage(), e);
            }
        }

        String nipStr = "";
        if (!plateSelected && this.isAutoCashEnabled()) {

            TextFieldEdit edit = new TextFieldEdit(host,
                    PosKeyDefinitions.INPUT_KEYS,
                    IconRegistry.INPUT,
                    PosKeyDefinitions.INPUT_KEYS_ALT,
                    IconRegistry.INPUT_ALT,
                    ApplicationContext.getSettings().getValueFont(),
                    "Wprowadź NIP",
                    "",
                    "",
                    ApplicationContext.getSettings().isKeyboardEnabled());

            host.showTabDialog(edit, true);

            if (edit.isConfirmed()) {
                if (edit.getValue().trim().length() > 0) {

                    Value2 currentRecipient = null;

                    if (transCtx.getCustomer() != null) {
                        currentRecipient = transCtx.getCustomer().getId();
                    }

                    nipStr = edit.getValue();

                    // getFiscalStatus decides how strict the NIP check is. NO skips it, WARNING
                    // lets the user go on with an invalid number, and any other value refuses it.
                    // For example, WARNING with the answer No returns with nothing changed.
                    RiskLevel flag = getFiscalStatus();
                    if (nipStr.length() > 0 && flag != RiskLevel.NO) {
                        CustomerSearchOptions nipParameters = DocumentFactory4.validateNip(nipStr);
                        if (nipParameters.useFilter && !nipParameters.exactMatch) {
                            boolean anuluj = false;
                            if (flag == RiskLevel.WARNING) {
                                if (host.askQuestion(Translations.getInstance().getString("TVEInvoiceVAT.Bledny_numer_nip"), Translations.getInstance().getString("TVEInvoiceVAT.Numer_nip_jest_nieprawidlowy_czy_kontynowac")) == YesNoOption.NO) {
                                    anuluj = true;
                                }
                            } else {
                                // Przerwij operacje ze złym numerem NIP'u
                                host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Numer_nip_jest_nieprawidlowy"), Translations.getInstance().getString("TVEInvoiceVAT.Numer_nip_jest_nieprawidlowy"));
                                anuluj = true;
                            }

                            if (anuluj) {
                                return;
                            }
                        }
                    }

                    try {
                        // A recipient found by NIP ends the selection. A NIP_NOT_FOUND error lets
                        // loadAndShowCode decide whether one was set up, and other customer errors
                        // leave plateSelected false.
                        transCtx.findByNip(nipStr, new ClientSearchCallback(this, currentRecipient), true);
                        plateSelected = true;
                    } catch (CustomerException ex) {
                        if (ex.getCode() == CustomerExceptionCode.NIP_NOT_FOUND) {
                            plateSelected = ApplicationContext.getInstance().loadAndShowCode(host, transCtx, nipStr);
                        }
                    }

                }
            }
        }

        if (!plateSelected) {

            // The search window is created before the NIP retry below but is shown only if that
            // retry also finds nobody.
            WindowHandle customerChooserDialog = AppSettings.getInstance().createSearchWindowFiltered(host, transCtx, CustomerCheckFactory.createStrict(), "Wybierz odbiorcę");

            CustomerListPanel ccd = (CustomerListPanel) customerChooserDialog;

            // A NIP entered earlier is put into the search window and tried once more, this time
            // against the document's cash-side context for the not-found case.
            if (!nipStr.equals("")) {
                ccd.setSearchText(nipStr);
                try {
                    Value2 currentRecipient = null;

                    if (document.getCalculatorCash().getCustomer() != null) {
                        currentRecipient = document.getCalculatorCash().getCustomer().getId();
                    }

                    transCtx.findByNip(nipStr, new ClientSearchCallback(this, currentRecipient), true);
                    plateSelected = true;
                } catch (CustomerException ex) {
                    if (ex.getCode() == CustomerExceptionCode.NIP_NOT_FOUND) {
                        plateSelected = ApplicationContext.getInstance().loadAndShowCode(host, document.getCalculatorCash(), nipStr);
                    }
                }
            }

            if (!plateSelected) {
                // The search window is shown only when isAutoPrintEnabled is true; otherwise the
                // recipient stays unchanged.
                if (this.isAutoPrintEnabled()) {
                    host.showTabDialog(customerChooserDialog, true);
                }
            }
        }

        // For receipt-based invoices with sets enabled, the receipt's transaction gets fresh
        // loyalty info built as a receipt.
        if (MainApplication.getDialogFactory().isSetsEnabled() && document.isDirectInvoice() != true) {
            document.getReceipt().getTransaction().setTransInfo(new LoyaltyTransInfoAdapter(document.getReceipt(), DocumentType6.RECEIPT));
        }

        // choose the recipient's currency rate that is still valid and expires last;
        // a rate without an end date wins
        if (MainApplication.getDialogFactory().isCurrencyRatesEnabled() && document.getCustomer() != null) {
            CalendarDate dzisiaj = DateFactory.now();
            int maxIndex = -1;
            for (int indexCurrency = 0; indexCurrency < document.getCustomer().getCardCount(); indexCurrency++) {
                try {
                    CurrencyRecord cr = document.getCustomer().getCard(indexCurrency);

                    // Rates whose end date is already before today are skipped.
                    if (cr.getRate() != null && cr.getRate().compareDates(dzisiaj) < 0) {
                        continue;
                    }

                    // A rate with no end date is taken as soon as it is reached and ends the
                    // search.
                    if (cr.getRate() == null) {
                        maxIndex = indexCurrency;
                        break;

                    }

                    if (maxIndex == -1) {
                        maxIndex = indexCurrency;
                        continue;
                    }
                    // A later end date replaces the current pick. With cards ending in March and
                    // June and no open-ended card, the June card wins; a card with no end date met
                    // first wins at once.
                    if (document.getCustomer().getCard(maxIndex).getRate().compareDates(cr.getRate()) < 0) {
                        maxIndex = indexCurrency;
                    }
                } catch (CustomerException ex) {
                    ex.printStackTrace();
                }
            }

            // The chosen card's name is assigned to the receipt context; failures are printed and
            // the previous card stays.
            if (maxIndex > -1) {
                try {
                    CurrencyRecord cr = document.getCustomer().getCard(maxIndex);
                    document.getReceipt().getTransactionContext().assignCardNumber(cr.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A receipt-based invoice only reloads its items. A direct invoice derives the tax payer
        // from the new recipient instead.
        if (document.getReceipt() != null) {
            document.loadItems(false);
        } else {
            try {
                if (document.getCustomer() != null) {

                    Customer2 payer = null;

                    // With no payer yet, the recipient's linked payer is used unless it is
                    // deleted. A recipient with no link who is a tax payer becomes its own payer.
                    // If the payer is the recipient itself, it is reloaded by id.
                    if (document.getTaxPayer() == null) {
                        Value2 payerId = document.getCustomer().getPayerId();
                        if (payerId != null) {
                            Customer2 temp = MainApplication.getDatabase().getPaymentTypes().findDiscount(payerId);
                            if (temp != null && !temp.isDeleted()) {
                                payer = temp;
                            }
                        } else if (document.getCustomer().isTaxPayer()) {
                            payer = document.getCustomer();
                        }
                    } else if (document.getCustomer().getId().compareTo(document.getTaxPayer().getId()) == 0) {
                        payer = MainApplication.getDatabase().getPaymentTypes().findDiscount(document.getTaxPayer().getId());
                    }

                    if (payer != null) {

                        boolean commitEdit = true;

                        RegistrationStatus payerTaxState = payer.getRegistrationStatus();

                        // A payer not registered as active or exempt is checked against getSync.
                        // YES always refuses it, and WARNING asks the user. Any other value
                        // accepts it without asking.
                        if (payerTaxState != RegistrationStatus.ZarejestrowanyJakoCzynny && payerTaxState != RegistrationStatus.ZarejestrowanyJakoZwolniony) {

                            RiskLevel flag = MainApplication.getDatabase().getConfig().getSync();

                            if (flag == RiskLevel.YES) {
                                commitEdit = false;
                            } else if (flag == RiskLevel.WARNING) {
                                String q = Translations.getInstance().getString("TVEInvoiceVAT.Wybrany_kontrahent_nie_jest_czynnym");
                                String qTitle = Translations.getInstance().getString("TVEInvoiceVAT.Pytanie");
                                if (ApplicationContext.getMainWindow().askQuestion(qTitle, q) == YesNoOption.NO) {
                                    commitEdit = false;
                                }
                            }
                        }

                        if (commitEdit) {
                            ((DeliveryDocumentEditor) document).setTaxPayer(payer);
                        }
                    }
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }

        // The new recipient can change the accepted forms and whether split payment applies, so
        // the combo is rebuilt.
        loadPaymentForms(document, paymentItems);
        String daysText = this.paidField.getText();

        try {
            // sprawdz czy dane odbiorcy sie zmienily
            Value2 currentKontrahentID = document.getCalculatorCash().getCustomerId();

            // When the recipient has changed, or one is set for the first time, the term goes back
            // to the default. With a transfer selected and a customer term of 14 days, the field
            // becomes "14"; for other forms it becomes "0".
            if (currentKontrahentID != null && (orgObbiorcaId == null || currentKontrahentID.compareTo(orgObbiorcaId) != 0)) {
                // powrot do domyslnej metody ustalania zaplaty
                daysText = "0";
                selectDefaultPayment();
                if (isTransferSelected()) {
                    daysText = Integer.toString(document.getCalculatorCash().getPaymentDays());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        noteArea.setText(document.getCalculatorCash().getDescription());
        remarksArea.setText(document.getCalculatorCard().getDescription());
        netField.setText(document.getTotalAmount().toStringFormatted("0.00"));
        // The term row is shown or hidden before daysText is written, because hiding it resets the
        // field to "0".
        this.refreshPaymentFields();
        this.paidField.setText(daysText);
        // The ordering of the last steps matters: the window is relaid out for the new texts, the
        // plate entry is cleared, and only then are listeners told.
        this.window.relayout();
        host.getStateHolder().remove("CarLicensePlate");

        if (changeCallback != null) {
            changeCallback.perform();
        }
    }

    /**
     * Lets the user pick the recipient in the search window. It then marks the payer as changed
     * when the recipient id or that recipient's data differ from the snapshots taken when the
     * window opened.
     */
    @Override
    void onEdit() {

        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeCustomerInvoiceVat, Translations.getInstance().getString("TVEInvoice.Zmiana_danych_klienta_na_fakturze"))) {
            return;
        }

        try {
            WindowHandle theFrame = null;

            // The search window comes from AppSettings when that instance exists, else from
            // ApplicationContext; both filter customers with the strict check.
            if (AppSettings.getInstance() != null) {
                theFrame = AppSettings.getInstance().createSearchWindowFiltered(host, document.getCalculatorCash(), CustomerCheckFactory.createStrict(), "Wybierz odbiorcę");
            } else {
                theFrame = ApplicationContext.getInstance().createCustomerSearch(host, document.getCalculatorCash(), CustomerCheckFactory.createStrict(), "Wybierz odbiorcę");
            }

            host.showTabDialog(theFrame, true);
            // A different recipient id also clears the five refuelling fields in fuel mode. The
            // same id with changed data only marks the change.
            if (vatRates.compareTo(document.getCalculatorCash().getCustomerId()) != 0) {
                this.markPayerChanged();

                // jesli zmienil sie kontrahent, nie moga juz obowiazywac dotychczasowe dane
                // dotyczace paliwa
                if (this.fuelMode) {
                    document.getInvoiceHelper().setName("");
                    document.getInvoiceHelper().setDescription("");
                    document.getInvoiceHelper().setCode("");
                    document.getInvoiceHelper().setVersion("");
                    document.getInvoiceHelper().setUnit("");
                }
            } else if (this.buyerData != null && !DocumentFactory4.matchesSnapshot(document.getCalculatorCash().getCustomer(), buyerData)) {
                this.markPayerChanged();
            }

            // The recipient text is refreshed whether or not anything changed; an error is printed
            // and also shown to the user.
            noteArea.setText(document.getCalculatorCash().getDescription());

        } catch (Exception er) {
            er.printStackTrace();
            host.showError(Translations.getInstance().getString("TVEInvoice.Blad_podczas_edycji_danych_klienta"), er.getLocalizedMessage());
        }

    }

    /**
     * Chooses the payer in the same order as recipient selection: plate, then NIP, then a search
     * window. All of it works on the document's card-side context, and the search window uses the
     * restricted customer check.
     */
    @Override
    void onSelectPayer() {

        if (editMode && !ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeTaxPayerForInvoiceVat, Translations.getInstance().getString("TVEInvoice.Zmiana_danych_klienta_na_fakturze"))) {
            return;
        }

        boolean plateSelected = false;

        boolean carNumberProductEnabled = MainApplication.isPetrolProduct() && ApplicationContext.getSettings().isCarPlateEnabled();

        if (carNumberProductEnabled) {
            TextFieldEdit edit = new TextFieldEdit(host,
                    PosKeyDefinitions.INPUT_KEYS,
                    IconRegistry.INPUT,
                    PosKeyDefinitions.INPUT_KEYS_ALT,
                    IconRegistry.INPUT_ALT,
                    ApplicationContext.getSettings().getValueFont(),
                    Translations.getInstance().getString("TVEReceipt.Wprowadz_numer_rejestracyjny"),
                    "",
                    "",
                    ApplicationContext.getSettings().isKeyboardEnabled());
            host.showTabDialog(edit, true);
            try {
                // Here the plate is used only when the dialog was confirmed with a non-blank
                // value.
                if (edit.isConfirmed()) {
                    if (edit.getValue().trim().length() > 0) {

                        Value2 currentRecipient = null;

                        if (document.getCalculatorCard().getCustomer() != null) {
                            currentRecipient = document.getCalculatorCard().getCustomer().getId();
                        }
                        host.getStateHolder().set("CarLicensePlate", edit.getValue());

                        document.getCalculatorCard().findByLicensePlate(edit.getValue(), new ClientSearchCallback(this, currentRecipient), false);

                        plateSelected = true;
                    }
                }
            } catch (CustomerException ex) {
                if (ex.getCode() == CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND) {
                    MainApplication.getLogger().log(Level.WARNING, ex.getRawMessage());
                } else if (ex.getCode() == CustomerExceptionCode.LICENSE_PLATE_NOT_SELECTED) {
                    MainApplication.getLogger().log(Level.WARNING, ex.getRawMessage());
                } else {
                    host.showError(ex.getMessage(), ex.getMessage(), ex);
                }
            } catch (Exception e) {
                host.showError(e.getMessage(), e.getMessage(), e);
            }
        }

        if (!plateSelected && this.isAutoCashEnabled()) {
            TransactionContext transCtx = document.getCalculatorCard();

            TextFieldEdit edit = new TextFieldEdit(host,
                    PosKeyDefinitions.INPUT_KEYS,
                    IconRegistry.INPUT,
                    PosKeyDefinitions.INPUT_KEYS_ALT,
                    IconRegistry.INPUT_ALT,
                    ApplicationContext.getSettings().getValueFont(),
                    "Wprowadź NIP",
                    "",
                    "",
                    ApplicationContext.getSettings().isKeyboardEnabled());

            host.showTabDialog(edit, true);

            if (edit.isConfirmed()) {
                if (edit.getValue().trim().length() > 0) {
                    Value2 currentRecipient = null;

                    if (transCtx.getCustomer() != null) {
                        currentRecipient = transCtx.getCustomer().getId();
                    }

                    String nipStr = edit.getValue();

                    RiskLevel flag = getFiscalStatus();
                    if (nipStr.length() > 0 && flag != RiskLevel.NO) {
                        CustomerSearchOptions nipParameters = DocumentFactory4.validateNip(nipStr);
                        if (nipParameters.useFilter && !nipParameters.exactMatch) {
                            boolean anuluj = false;
                            if (flag == RiskLevel.WARNING) {
                                if (host.askQuestion(Translations.getInstance().getString("TVEInvoiceVAT.Bledny_numer_nip"), Translations.getInstance().getString("TVEInvoiceVAT.Numer_nip_jest_nieprawidlowy_czy_kontynowac")) == YesNoOption.NO) {
                                    anuluj = true;
                                }
                            } else {
                                // Przerwij operacje ze złym numerem NIP'u
                                host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Numer_nip_jest_nieprawidlowy"), Translations.getInstance().getString("TVEInvoiceVAT.Numer_nip_jest_nieprawidlowy"));
                                anuluj = true;
                            }

                            if (anuluj) {
                                return;
                            }
                        }
                    }

                    try {
                        transCtx.findByNip(nipStr, new ClientSearchCallback(this, currentRecipient), false);
                        plateSelected = true;
                    } catch (CustomerException ex) {
                        if (ex.getCode() == CustomerExceptionCode.NIP_NOT_FOUND) {
                            plateSelected = ApplicationContext.getInstance().loadAndShowCode(host, transCtx, nipStr);
                        } else if (ex.getCode() == CustomerExceptionCode.CUSTOMER_IS_NOT_TAX_PAYER) {
                            plateSelected = true;
                            host.showError(ex.getMessage(), ex.getMessage());
                        }
                    }
                }
            }
        }
        if (!plateSelected) {
            WindowHandle theFrame = null;
            if (AppSettings.getInstance() != null) {
                theFrame = AppSettings.getInstance().createSearchWindowFiltered(host, document.getCalculatorCard(), CustomerCheckFactory.createRestricted(), "Wybierz płatnika");
            } else {
                theFrame = ApplicationContext.getInstance().createCustomerSearch(host, document.getCalculatorCard(), CustomerCheckFactory.createRestricted(), "Wybierz płatnika");
            }
            host.showTabDialog(theFrame, true);
            this.remarksArea.setText(document.getCalculatorCard().getDescription());
        }

        try {
            // Only in edit mode is a change marked, either for a different payer id or for changed
            // data on the same payer compared to the snapshot.
            if (editMode) {
                // jesli zmienil sie platnik, nie moga juz obowiazywac dotychczasowe dane
                if (vatRatesAlt.compareTo(document.getCalculatorCard().getCustomer().getId()) != 0) {
                    this.markPayerChanged();
                } else if (this.payerData != null && !DocumentFactory4.matchesSnapshot(document.getCalculatorCard().getCustomer(), payerData)) {
                    this.markPayerChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.window.relayout();
        host.getStateHolder().remove("CarLicensePlate");
        this.remarksArea.setText(document.getCalculatorCard().getDescription());

    }

    /**
     * Asks for the cash amount with two decimals, starting from the field's current text; the
     * entered value comes back through the PriceDisplayListener callback.
     */
    public void enterCashPayment() {

        PriceDisplayListener callback = new PriceDisplayListener(this);
        ApplicationContext.getInstance().getNumberInput(host, "", Translations.getInstance().getString("TVEInvoice.Zaplacono_w_kasie"), TNumbersFactory.createNumber(this.cashAmountField.getText()), callback, 2, 5, false, false, false, true, true);
        window.relayout();
    }

    /**
     * Asks for the number of days and sets the due date to the issue date plus that many days. It
     * keeps asking while the value is above 999.
     */
    public void enterPaymentDays() {
        QuantityDisplayListener callback = new QuantityDisplayListener(this);
        // ask again until the number of days is at most 999
        while (true) {
            ApplicationContext.getInstance().getNumberInput(host, "", Translations.getInstance().getString("TVEInvoice.Termin_platnosci_ilosc_dni"), TNumbersFactory.createNumber(this.paidField.getText()), callback, 0, 5, false, false, false, true, true);
            // The check reads paidField after the input, relying on the callback having written
            // the entered number there. For example, 30 on an invoice issued on the 1st gives a
            // due date of the 31st.
            if (new Integer(this.paidField.getText()).intValue() <= 999) {
                try {
                    CalendarDate lookupDate = DateFactory.copyOf(document.getIssueDate());
                    lookupDate.addDays(new Integer(this.paidField.getText()).intValue());
                    lookupField.setValues(lookupDate);
                } catch (NumberFormatException nfy) {
                }
                break;
            }
            host.showError(Translations.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"), Translations.getInstance().getString("TVEInvoice.Nie_mozna_wybrac_ilosci_dni_wiekszej_od_999"));
        }

        window.relayout();
    }

    /**
     * Reports the panel as not enabled in this interface's sense.
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    /**
     * The panel offers no component of its own through this method.
     */
    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Opens the refuelling-data panel on the document's invoice helper. In edit mode, after
     * confirmation, it marks a buyer change for each of the five fields that differs from before.
     */
    @Override
    void onTaxInfo() {

        if (editMode && !ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.changeRefuelingInformationOnInvoiceVat, Translations.getInstance().getString("TVEInvoice.Zmiana_informacji_o_tankowaniu_na_fakturze"))) {
            return;
        }

        ReceiptAmounts fieldsHolder = document.getInvoiceHelper();

        // The five old values are read before the panel opens, because the panel edits the same
        // holder in place.
        String oldVehicleNumber = fieldsHolder.getName();
        String oldMileage = fieldsHolder.getDescription();
        String oldDriver = fieldsHolder.getCode();
        String oldOrderNumber = fieldsHolder.getUnit();
        String oldCostCenter = fieldsHolder.getVersion();

        AdditionalParamsPanel additionalPanel = ApplicationContext.getInstance().createPaymentPanel(host, fieldsHolder);
        host.showTabDialog(additionalPanel, true);
        window.relayout();

        if (editMode && additionalPanel.isConfirmed()) {

            // porownaj czy informacja o tankowaniu zostala zmieniona
            try {
                // Each changed field calls markBuyerChanged separately, so two changed fields call
                // it twice.
                if (!oldVehicleNumber.equals(fieldsHolder.getName())) {
                    this.markBuyerChanged();
                }
                if (!oldMileage.equals(fieldsHolder.getDescription())) {
                    this.markBuyerChanged();
                }
                if (!oldDriver.equals(fieldsHolder.getCode())) {
                    this.markBuyerChanged();
                }
                if (!oldOrderNumber.equals(fieldsHolder.getUnit())) {
                    this.markBuyerChanged();
                }
                if (!oldCostCenter.equals(fieldsHolder.getVersion())) {
                    this.markBuyerChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turning off also closes the panel; turning on rebinds the keys through refresh.
     */
    private void setControlsEnabled(boolean enable) {

        this.exitButton.setEnabled(enable);
        this.saveButton.setEnabled(enable);

        if (enable) {
            refresh();
        } else {
            close();
        }
    }

    /**
     * Checks the form and term before printing; any difference from the stored document goes
     * through markPaymentChanged, and the term check comes first so that both changes report only
     * once.
     */
    @Override
    void beforePrint() {
        // With active false, for example a split-payment invoice without any transfer form,
        // nothing is checked and an error is shown.
        if (!active) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Faktura_vat_nie_moze_byc_zapisana"), Translations.getInstance().getString("TVEInvoiceVAT.Faktura_vat_nie_moze_byc_zapisana"));
            return;
        }
        // The combo index picks the form from payments; an empty selection would make this index
        // -1.
        PaymentFormType incomeTransferAlias = payments[accountCombo.getSelectedIndex()].getType();
        int defermentTime;

        // cash and card payments have no payment term
        if ((incomeTransferAlias == PaymentFormType.CASH)
                || (incomeTransferAlias == PaymentFormType.CARD)) {
            defermentTime = 0;
        } else {
            // Transfer and credit forms take their term from the days field; a non-numeric value
            // throws out of this method.
            defermentTime = new Integer(paidField.getText()).intValue();
        }

        if (document.getPaymentDays() != defermentTime) {
            markPaymentChanged();
            return;
        }
        try {
            if (document.getFirstPaymentForm().getId().compareTo(this.payments[accountCombo.getSelectedIndex()].getId()) != 0) {
                markPaymentChanged();
            }
        } catch (DataException de) {
            de.printStackTrace();
        }
    }

    /**
     * Saves a new invoice: validate, take payment, save, print, send loyalty data, then close. The
     * method is synchronized and also guarded by saving, so a second request while a save is under
     * way does nothing.
     */
    @Override
    synchronized void onSaveOnly() {

        if (this.saving) {
            return;
        }

        try {
            boolean scc = validateInvoice();

            if (!scc) {
                return;
            }

            ReceiptEditor2 rcpt = document.getReceipt();

            PaymentForm3 theForm = this.payments[accountCombo.getSelectedIndex()];
            ((DeliveryDocumentEditor) document).addPaymentLine(theForm, this.paymentItems.getCurrency(), document.getTotalAmount(), TNumbersFactory.ZERO);
            PaymentFormType incomeTransferAlias = theForm.getType();

            // A read-only form needs the payByPaymentFormInvoice authorization; a refusal returns
            // before anything is saved.
            if (theForm.isReadOnly() && !MainApplication.getSessionHolder().authorize(PrivilegeController.payByPaymentFormInvoice, "", new AuthorizationRequest(Translations.getInstance().getString("TVEInvoiceVAT.Przypisanie_formy_platnosci_wymaga_autoryzacji"), PrivilegeController.payByPaymentFormInvoice, host))) {
                return;
            }

            // For a cash payment on a receipt-based invoice, the payment dialog runs for this one
            // form, and the amount given and paid are then recorded. A direct or detached invoice
            // records the total with nothing paid.
            if (incomeTransferAlias == PaymentFormType.CASH) {

                INumber nadan;
                INumber zaplacono = TNumbersFactory.ZERO;

                if (!document.isDirectInvoice() && !document.isDetached()) {
                    // Pobierz wartosc nadana
                    HashSet<Integer> cashFormAcceptPaymentIdsSet = new HashSet<>();
                    // The form id is taken through its string form as an integer, the type the
                    // dialog's accepted-id set holds.
                    cashFormAcceptPaymentIdsSet.add(Integer.valueOf(theForm.getId().toString()));

                    ReceiptPaymentDialog receiptPaymentDialog = ApplicationContext.getInstance().createPaymentView(host, rcpt, null, null, false, null, cashFormAcceptPaymentIdsSet, true, false);

                    host.showTabDialog(receiptPaymentDialog, true);

                    // Closing the payment dialog without completing it leaves the invoice unsaved.
                    if (!receiptPaymentDialog.isCompleted()) {
                        this.saving = false;
                        return;
                    }
                    // For a receipt, the amount given and the change come from the receipt's
                    // payments in the default currency, where the dialog took the cash form.
                    nadan = rcpt.getSession().getDefaultCurrency().getTotalAmount();
                    zaplacono = rcpt.getSession().getDefaultCurrency().getAmountPaid();
                } else {
                    nadan = document.getTotalAmount();
                }

                ((DeliveryDocumentEditor) document).addPaymentLine(theForm, this.paymentItems.getCurrency(), nadan, zaplacono);
            } else if (incomeTransferAlias == PaymentFormType.CARD && !authorizeCardPayment()) {
                this.saving = false;
                return;
            }
            paymentSelector.setText(invoiceNumber);
            // Ustaw zatwierdzona wartosc i typ platnosci dla dokumentu
            int deferment = 0;

            // Cash and card forms always store a term of 0; for example, a transfer with "21" in
            // the days field stores 21.
            if (incomeTransferAlias != PaymentFormType.CASH && (incomeTransferAlias != PaymentFormType.CARD)) {
                deferment = Integer.valueOf(paidField.getText()).intValue();
            }

            document.setPaymentDays(deferment);
            ((DeliveryDocumentEditor) document).setComment(paymentSelector.getText());

            PromotionEntry[] promoEntries;

            // Promotion entries are read from the receipt's transaction before saving; direct
            // invoices have none.
            if (document.getReceipt() != null) {
                promoEntries = document.getReceipt().getTransaction().getPayments();
            } else {
                promoEntries = new PromotionEntry[0];
            }

            // zapis dokumentu
            this.saving = true;
            document.setPrinterType(new PaymentGatewayBridge(this));
            document.save();

            // Every saved invoice except those paid by transfer increments the card printer's
            // document counter.
            if (document.getFirstPaymentForm().getType() != PaymentFormType.MONEY_TRANSFER) {
                MainApplication.getCardPrinter().incrementDocumentCounter();
            }

            // Wydrukuj dokument
            PrintResult printerResult = null;
            // allOk turns true only when buildInvoice returns; a print failure is logged and shown
            // only if the document reports print errors.
            boolean printButton = document.isFiscalPrinterReady();
            boolean allOk = false;
            if (printButton) {
                try {
                    printerResult = buildInvoice(true, false);
                    allOk = true;
                } catch (Throwable px) {
                    MainApplication.getLogger().log(Level.SEVERE, "Blad podczas wydruku faktury VAT: " + px.getMessage(), px);
                    if (document.isPrintErrorReported()) {
                        host.showInfo("", Translations.getInstance().getString("TVEInvoiceVAT.Wystapil_blad_podczas_wydruku_faktury") + " " + document.getDocNumber());
                    }
                }

                // Loyalty data is committed even when printing threw.
                document.isPriceDocType(31);
            } else {
                host.showInfo("", Translations.getInstance().getString("TVEInvoiceVAT.Wybrana_drukarka_nie_wspiera"));
            }

            // zapisz numer nadany przez Fiskaltrust
            if (MainApplication.isFiscaltrustEnabled() && printerResult != null) {
                // printerResult is null when the document cannot print or printing failed, and this
                // step is then skipped.
                document.setFiscalNumber(document.getId(), printerResult.getName());
                // The document id is split into two ints by the id factory, and both are passed to
                // the store with the printed rows.
                FiscaltrustClient.getInstance().getStore().printList(printerResult.getRows(), UdrIdFactoryProvider.create().getIntArray(document.getId())[0], UdrIdFactoryProvider.create().getIntArray(document.getId())[1]);
            }

            // Wydrukuj znizki loyalty card
            if (promoEntries.length > 0) {
                try {
                    // The first of the two id ints is the document number given to each loyalty
                    // terminal.
                    int docNumber = UdrIdFactoryProvider.create().getIntArray(document.getId())[0];

                    for (PaymentTerminal loyaltyPrinter : MainApplication.getDialogFactory().getTerminals()) {
                        try {
                            // A configuration error on one terminal is logged, and the remaining
                            // terminals still print.
                            loyaltyPrinter.printLines(promoEntries, docNumber, 31);
                        } catch (ConfigException3 ex) {
                            ex.printStackTrace();
                            MainApplication.getLogger().log(Level.WARNING, ex.getMessage(), ex);
                        }
                    }
                } catch (Exception emx) {
                    emx.printStackTrace();
                    MainApplication.getLogger().log(Level.WARNING, emx.getMessage(), emx);
                }
            }

            // Wylacz mozliwosc edycji
            this.setControlsEnabled(false);

            // pokaz komunikat o zapisaniu faktury
            if (printButton && allOk) {
                // After a good print, a payment document combined with the slip setting offers to
                // print the slip; otherwise a plain issued-and-printed message is shown.
                if (document.getPaymentDocument() != null && ApplicationContext.getSettings().isPaymentSlipEnabled()) {
                    if (host.askQuestion("", Translations.getInstance().getString("TVEInvoice.Faktura_zostala_wystawiona_i_wydrukowana_czy_chcesz_wydrukowac_dokument_wplaty_za_fakture_VAT")) == YesNoOption.YES) {
                        ApplicationContext.getMainWindow().printPaymentSlip(document.getPaymentDocument());
                    }
                } else {
                    host.showInfo("", Translations.getInstance().getString("TVEInvoice.Faktura_zostala_wystawiona_i_wydrukowana"));
                }
            } else {
                host.showInfo("", Translations.getInstance().getString("TVEInvoice.Faktura_zostala_wystawiona"));
            }
            this.saved = true;

            // koniec edycji
            finishEditing();

        } catch (ReceiptException jg) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Blad_podczas_zapisu_fatury_vat"), Translations.getInstance().getString("TVEInvoiceVAT.Przekroczony_limit_ilosci"));
            MainApplication.getLogger().log(Level.WARNING, "Blad podczas zapisu faktury VAT. Przekroczony limit ilosci zapisanych dokumentow dla wersji DEMO.");
            MainApplication.getLogger().log(Level.WARNING, jg.getMessage(), jg);
        } catch (Throwable ex) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Blad_podczas_zapisu_fatury_vat"), ex.getMessage());
            MainApplication.getLogger().log(Level.SEVERE, "Blad podczas zapisu faktury VAT: " + ex.getMessage(), ex);
        }
    }

    /**
     * Saves an existing invoice again and reprints it. Documents dated inside a closed period are
     * refused.
     */
    @Override
    void onSaveAndPrint() {

        if (this.saving) {
            return;
        }

        try {
            boolean scc = validateInvoice();

            if (!scc) {
                return;
            }

            // The end of the closed period is a compact date string in the configuration; an empty
            // or missing value means no closed period.
            String periodEnd = MainApplication.getDatabase().getConfig().getValue("_pcm", SettingKey.endOfCLosedPeriod.toString());

            // documents inside a closed period cannot be saved again
            if (periodEnd != null && periodEnd.length() > 0) {
                CalendarDate periodEndDate = DateFactory.fromCompact(periodEnd);

                // An issue date on or before the period end is refused. With the period closed at
                // the end of March, an invoice of March 31 cannot be saved, while one of April 1
                // can.
                if (document.getIssueDate().compareDates(periodEndDate) <= 0) {
                    host.showInfo("", Translations.getInstance().getString("TVEInvoice.Faktura_w_okresie_zamknietym"));
                    return;
                }
            }

            if (payments[accountCombo.getSelectedIndex()].isReadOnly() && !MainApplication.getSessionHolder().authorize(PrivilegeController.payByPaymentFormInvoice, "", new AuthorizationRequest(Translations.getInstance().getString("TVEInvoiceVAT.Przypisanie_formy_platnosci_wymaga_autoryzacji"), PrivilegeController.payByPaymentFormInvoice, host))) {
                return;
            }

            PaymentForm3 thePayment = payments[accountCombo.getSelectedIndex()];
            PaymentFormType paymentType = thePayment.getType();

            paymentSelector.setText(invoiceNumber);
            // Ustaw zatwierdzona wartosc i typ platnosci dla dokumentu
            int deferment = 0;

            if (paymentType != PaymentFormType.CASH && (paymentType != PaymentFormType.CARD)) {
                deferment = Integer.valueOf(paidField.getText()).intValue();
            }

            document.setPaymentDays(deferment);
            ((DeliveryDocumentEditor) document).setComment(paymentSelector.getText());

            ((DeliveryDocumentEditor) document).addPaymentLine(thePayment, this.paymentItems.getCurrency(), document.getTotalAmount(), TNumbersFactory.ZERO);

            // The reprint flag is set before save, and the document is then printed with
            // buildInvoice's first argument false, unlike the first save.
            document.setReprint(true);
            document.setPrinterType(new PaymentGatewayBridge(this));
            document.save();

            // Wydrukuj dokument
            if (document.isFiscalPrinterReady()) {
                buildInvoice(false, false);
                MainApplication.getLogger().log(Level.INFO, "Ponowny zapis i wydruk faktury VAT: nr=" + document.getDocNumber());
                host.showInfo("", Translations.getInstance().getString("TVEInvoice.Faktura_zostala_wydrukowana"));
            } else {
                MainApplication.getLogger().log(Level.INFO, "Ponowny zapis faktury VAT: nr=" + document.getDocNumber() + " .Wydruk niemożliwy.");
                host.showInfo("", Translations.getInstance().getString("TVEInvoiceVAT.Wybrana_drukarka_nie_wspiera"));
            }
            // koniec edycji
            finishEditing();
            // Success returns here, so the reset of saving at the end is reached only after a
            // failure.
            return;

        } catch (ReceiptException jg) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Blad_podczas_zapisu_fatury_vat"), Translations.getInstance().getString("TVEInvoiceVAT.Przekroczony_limit_ilosci"));
        } catch (Exception ex) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Blad_podczas_ponownego_wydruku"), ex.getMessage(), ex);
        }
        this.saving = false;

    }

    /**
     * A terminal that needs no authorization passes without a payment. Otherwise a sale for the
     * document total runs on the terminal, with the session cashier's number and name.
     */
    private boolean authorizeCardPayment() {

        if (isCardPaymentAllowed()) {
            return true;
        }

        // Ustal numer i nazwę kasjera
        int lastOperationID = 0;
        String lastFilename = "";
        int cardId = 0;
        try {
            // The cashier number and name are read separately, so that one failing still leaves
            // the other.
            lastOperationID = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
        } catch (Exception ex) {
            MainApplication.getLogger().log(Level.WARNING, ex.getMessage());
        }

        try {
            lastFilename = MainApplication.getCoreService().getSession().getOperator().getName();
        } catch (PosOperationException ex) {
            MainApplication.getLogger().log(Level.WARNING, ex.getMessage());
        }

        // Stays false if the card dialog throws, so the invoice is then not saved.
        boolean paySuccess = false;

        INumber total = document.getTotalAmount();

        // A sale for the document total with a second amount of zero, carrying the register
        // number, cashier, company settings, the form's code and the program details.
        TransactionData paymentDescription = PaymentFactory.createOperation(
                CpdOperation.CPD_Sale,
                true,
                total, TNumbersFactory.ZERO,
                MainApplication.getCardPrinter().getRegisterNumber(),
                cardId,
                lastOperationID, lastFilename, receiptSettings,
                document.getFirstPaymentForm().getCode(),
                null,
                MainApplication.getProgramTitle(), MainApplication.getVersion(), MainApplication.getLicenseDate()
        );

        try {
            host.showTabDialog(ApplicationContext.createCardPaymentDialog(host, paymentDescription), true);
            paySuccess = paymentDescription.isSuccessful();
        } catch (ServiceException7 isx) {
            isx.printStackTrace();
            MainApplication.getLogger().log(Level.WARNING, isx.getMessage());
        }

        return paySuccess;
    }

    /**
     * Detaches the type listener from the document, closes and forgets the window, then closes the
     * panel.
     */
    private void finishEditing() {

        ((DeliveryDocumentEditor) document).setActionListener((ActionListener) null);
        if (window != null) {
            window.close();
        }

        window = null;
        close();
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and returns false. They
     * cover recipient and payer set and not blocked, payer being a tax payer, the comment, the
     * payer's VAT status, the 0–999 day range, split payment and private persons.
     */
    private boolean validateInvoice() {

        if (document.getCustomer() == null || document.getCustomer().getId().isNull()) {
            host.showError(Translations.getInstance().getString("TVEInvoice.Nie_zostal_wybrany_odbiorca"), Translations.getInstance().getString("TVEInvoice.Nie_zostal_wybrany_odbiorca_dla_ktorego_ma_byc_wystawiona_faktura"));
            return false;
        }

        if (document.getCustomer().isBlocked()) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Operacja_nie_moze_zostac_wykonana"), Translations.getInstance().getString("TVEInvoiceVAT.Nie_mozna_wystawic_dokumentu_dla_wybranego_odbiorcy"));
            return false;
        }

        if (document.getTaxPayer() == null || document.getTaxPayer().getId().isNull()) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Nie_zostal_wybrany_platnik"), Translations.getInstance().getString("TVEInvoiceVAT.Nie_zostal_wybrany_platnik_do_ktorego_ma_zostac_przypisana_faktura"));
            return false;
        }

        if (document.getTaxPayer().isBlocked()) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Operacja_nie_moze_zostac_wykonana"), Translations.getInstance().getString("TVEInvoiceVAT.Nie_mozna_wystawic_dokumentu_dla_wybranego_platnika_poniewaz_ma_blokade"));
            return false;
        }

        if (!document.getTaxPayer().isTaxPayer()) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Zle_wybrany_platnik"), Translations.getInstance().getString("TVEInvoiceVAT.Kontrahent_nie_jest_odbiorca_platnikiem") + " " + document.getTaxPayer().getName());
            return false;
        }

        // invoiceNumber holds the comment text here; a blank comment fails only when the
        // constructor required one.
        if (commentRequired && invoiceNumber.trim().length() == 0) {
            host.showInfo(Translations.getInstance().getString("TVEInvoice.Blad"), Translations.getInstance().getString("TVEInvoice.Komentarz_do_dokumentu_musi_byc_wybrany"));
            return false;
        }

        try {

            RegistrationStatus status = document.getTaxPayer().getRegistrationStatus();
            // A payer not registered as active or exempt blocks the save only when getSync is YES;
            // unlike onCreate, a WARNING setting does not ask here.
            if (status != RegistrationStatus.ZarejestrowanyJakoCzynny && status != RegistrationStatus.ZarejestrowanyJakoZwolniony) {
                RiskLevel flag = MainApplication.getDatabase().getConfig().getSync();
                if (flag == RiskLevel.YES) {
                    host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Nie_mozna_zapisac_dokumentu"), Translations.getInstance().getString("TVEInvoiceVAT.Wybrany_platnik_nie_jest_czynnym_podatnikiem_vat"));
                    return false;
                }
            }
            //sprawdzanie ilosci dni
            if (new Integer(paidField.getText()).intValue() > 999) {
                host.showError(Translations.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"), Translations.getInstance().getString("TVEInvoice.Nie_mozna_wybrac_ilosci_dni_wiekszej_od_999"));
                return false;
            }
            if (new Integer(paidField.getText()).intValue() < 0) {
                host.showError(Translations.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"), Translations.getInstance().getString("TVEInvoiceVAT.Nie_mozna_wybrac_ilosc_mniejszej_niz_0"));
                return false;
            }

        } catch (NumberFormatException nfy) {
            host.showError(Translations.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"), Translations.getInstance().getString("TVEInvoice.Nie_mozna_zinterpretowac_wpisu_ilosci_dni"));
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        // A split-payment invoice must use a transfer form, even when the total alone made it
        // split payment.
        if (isSplitPayment() && payments[accountCombo.getSelectedIndex()].getType() != PaymentFormType.MONEY_TRANSFER) {
            host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Faktura_vat"), Translations.getInstance().getString("TVEInvoiceVAT.Nieprawidlowa_forma_platnosci"));
            return false;
        }

        // A null private-person flag counts as not private. The logging setting decides the rest:
        // NO blocks the save, WARNING asks, and a failure to read it lets the save go on.
        if (document.getCustomer().isPrivatePerson() != null && document.getCustomer().isPrivatePerson()) {
            // invoices for private persons may be blocked or need a confirmation
            try {
                CheckResult2 flag = MainApplication.getDatabase().getConfig().getLogging();
                if (flag == CheckResult2.NO) {
                    host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Uwaga"), Translations.getInstance().getString("TVEInvoiceVAT.Mozliwosc_zapisania_faktury_na_osobe_fizyczna_jest_zablokowana"));
                    return false;
                } else if (flag == CheckResult2.WARNING) {
                    YesNoOption result = host.askQuestion(Translations.getInstance().getString("TVEInvoiceVAT.Faktura_vat"), Translations.getInstance().getString("TVEInvoiceVAT.Uwaga_Odbiorca_jest_osoba_fizyczna"));
                    if (result == YesNoOption.NO) {
                        return false;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * False for an empty combo, so no payments index is used when nothing is selected.
     */
    private boolean isTransferSelected() {

        if (accountCombo.getSelectedIndex() == -1) {
            return false;
        }

        return payments[accountCombo.getSelectedIndex()].getType() == PaymentFormType.MONEY_TRANSFER;
    }

    // the payment term row is shown only for money transfers
    private void refreshPaymentFields() {

        // Adding components that are already in topPanel moves them to the end, so the term row
        // stays a single last row and the count stays a multiple of three.
        if (isTransferSelected()) {
            topPanel.add(headerLabel);
            topPanel.add(bottomPanel);
            topPanel.add(cancelButton);
        } else {
            topPanel.remove(headerLabel);
            topPanel.remove(bottomPanel);
            topPanel.remove(cancelButton);
            // Hiding the term sets the days to "0", so the due date below becomes the issue date.
            paidField.setText("0");
        }

        updatePaymentDueDate();
        SpringLayoutGrid.makeCompactGrid(topPanel, topPanel.getComponentCount() / 3, 3, 5, 5, 5, 5);
        window.setEnabled(true);
        this.window.relayout();

    }

    /**
     * Due date is the issue date plus the days in paidField; text that does not parse is printed
     * and the shown date stays as it was.
     */
    final void updatePaymentDueDate() {

        try {
            CalendarDate date = DateFactory.copyOf(document.getIssueDate());
            date.addDays(new Integer(paidField.getText()).intValue());
            lookupField.setValues(date);
        } catch (NumberFormatException nfeEx) {
            nfeEx.printStackTrace();
        }
    }

    /**
     * Prints the invoice through the local fiscal printer with a template chosen by paper size,
     * shows progress, and then closes the panel. Print errors are rethrown to the caller.
     */
    @Override
    public PrintResult buildInvoice(boolean flag, boolean isPreview) throws FormatException, PrintException, VatRateException, DataException {
        // Pobierz lokalna drukarke fiskalna
        ServiceMode operatingMode = ApplicationContext.getMainWindow().getFiscalPrinter();

        // When no print kind is chosen an empty result is returned and nothing is printed.
        if (operatingMode == null) {
            // With no fiscal printer mode, an empty result comes back and nothing is printed or
            // closed.
            return PrinterFactory3.createEmptyResult();
        }

        DeliveryDocumentType properties = DocumentPropertiesFactory.createProperties(true, true,
                true, new DocumentNumberStore(RecordTypeCodes.code31));

        // Ustal szablon wydruku
        PrintFormat3 template;
        // The template setting defaults to A4. "80mm" selects the 80 mm template, and any other
        // value selects the 57 mm one.
        String gmode = MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize", "A4");
        if (gmode.equals("A4")) {
            template = MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat", properties.createPanel(PaperSize2.SizeA4));
        } else if (gmode.equals("80mm")) {
            template = MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat80", properties.createPanel(PaperSize2.Size80mm));
        } else {
            template = MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat57", properties.createPanel(PaperSize2.Size57mm));
        }
        boolean showWarn = true;

        // Only a preview asks the user to confirm changed recipient or payer data; a normal print
        // always passes showWarn as true.
        if (isPreview) {
            showWarn = DocumentFactory4.confirmDataChange(document.getCalculatorCash(), document.getCalculatorCard(), host);
        }

        AwaitableProgress progressTarget;
        // The progress panel comes from AppSettings when it exists. Otherwise the main window
        // creates it, and its title then also carries the document number.
        if (AppSettings.getAppSettings() != null) {
            progressTarget = AppSettings.getAppSettings().createPanel(Translations.getInstance().getString("TVEInvoiceVAT.Wydruk_faktury_vat"), 100, true, false, false, false);
        } else {
            progressTarget = ApplicationContext.getMainWindow().createPanel(Translations.getInstance().getString("TVEInvoiceVAT.Wydruk_faktury_vat"), 100, true, false, false, true);
            progressTarget.setTitle2(Translations.getInstance().getString("TVEInvoiceVAT.Wydruk_faktury_vat") + ": " + document.getDocNumber());
        }

        try {
            boolean printDuplicate = optionCheckBox.isSelected();

            // drukuj wydruk
            PrintResult printerResult = document.printInvoice(flag, printDuplicate,
                    properties.getTitle(), template, progressTarget,
                    operatingMode, showWarn);

            // The panel is closed right after a successful print; on an exception it stays open.
            finishEditing();
            return printerResult;

        } catch (Exception ex) {
            throw ex;
        }
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Selects the first form in payments whose type is one of the recipient's default payment
     * types. For example, defaults {CARD} with payments [CASH, CARD] select index 1.
     */
    private void selectDefaultPayment() {

        if (document.getCalculatorCash().isEmpty()) {
            return;
        }

        Set defaultPayment = document.getCalculatorCash().getCustomer().getPaymentForms();
        if (defaultPayment.size() == 0) {
            return;
        }

        // During editing the stored payment form is kept, even if the recipient has defaults.
        if (this.editMode) {
            // nie zmieniaj wybranej formy platnosci podczas edycji dokumentu
            return;
        }

        for (int i = 0; i < payments.length; i++) {
            if (defaultPayment.contains(payments[i].getType())) {
                accountCombo.setSelectedIndex(i);
                this.lastSelectedIndex = i;
                this.editPaymentSelector.setIndex(this.lastSelectedIndex);
                break;
            }
        }

    }

    /**
     * Reacts to a new combo selection. While editing, it refuses a switch to another card or
     * credit form and restores the stored one. Otherwise it sets the default term for a transfer
     * and shows or hides the term row.
     */
    private void onPaymentFormChanged() {

        try {

            PaymentForm3 theForm = payments[accountCombo.getSelectedIndex()];

            // an already processed card or credit payment cannot be replaced while editing
            if (editMode && document.getFirstPaymentForm().getId().compareTo(theForm.getId()) != 0
                    && (theForm.getType() == PaymentFormType.CARD || theForm.getType() == PaymentFormType.CREDIT)) {
                String type = theForm.getCode();
                // The refusal is skipped when the chosen form's code is empty or matches the one
                // literal the check exempts.
                if (!type.equals("Spoof") && !type.equals("")) {
                    host.showError(Translations.getInstance().getString("TVEInvoiceVAT.Forma_platnosci_nie_moze_byc_zmieniona"), Translations.getInstance().getString("TVEInvoiceVAT.Nie_mozna_zmienic_formy_platnosci"));
                    // przywroc wybrana wczesniej forme platnosci
                    selectCurrentPayment();
                    refreshPaymentFields();
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A term typed in by hand is kept. Otherwise a transfer takes the stored term when editing
        // and the recipient's term for a new invoice.
        if (!document.getCalculatorCash().isManualPaymentDays() && this.isTransferSelected()) {
            if (this.editMode) {
                paidField.setText(String.valueOf(document.getPaymentDays()));
            } else {
                paidField.setText(String.valueOf(document.getCalculatorCash().getPaymentDays()));
            }
        }

        refreshPaymentFields();

    }

    /**
     * Opens the comment dialog when there are comments to pick or comments are enabled for VAT
     * invoices, and marks the header changed when the shown comment differs afterwards.
     */
    private void chooseComment() {

        StringSource source = paymentSelector.getSource();

        if (source.count() > 0 || MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.FakturaVat)) {
            WindowHandle dialog;
            CommentChooserCallback2 selectionListener = new CommentChooserCallback2(VatInvoicePanel.this, source);

            String previousComment = this.summaryField.getText();
            // savedIndex + 1 is the starting row, so with no comment chosen (-1) the dialog starts
            // at the first row.
            dialog = ApplicationContext.getInstance().createSelectionDialog(host, selectionListener, savedIndex + 1);
            host.showTabDialog(dialog, true);
            paymentSelector.setIndex(savedIndex);
            this.summaryField.setText(invoiceNumber);

            if (!previousComment.equals(invoiceNumber)) {
                markHeaderChanged();
            }
        }

    }

    /**
     * The dialog lists editPaymentSelector's names, which follow the combo order, and starts on
     * the current combo selection.
     */
    private void choosePaymentForm() {

        PaymentFormChooserCallback pfcd = new PaymentFormChooserCallback(this, editPaymentSelector.getSource());
        lastSelectedIndex = accountCombo.getSelectedIndex();
        host.showTabDialog(ApplicationContext.getInstance().createSelectionDialog(host, pfcd, lastSelectedIndex), true);
        editPaymentSelector.setIndex(lastSelectedIndex);
    }

    /**
     * Routes each button and the combo to its handler by source identity; events with no source
     * are ignored and handler failures are printed.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        if (e == null || e.getSource() == null) {
            return;
        }

        try {
            Object source = e.getSource();
            if (source == this.cancelButton) {
                enterPaymentDays();
            } else if (source == accountCombo) {
                onPaymentFormChanged();
            } else if (source == this.extraButton) {
                enterCashPayment();
            } else if (source == this.commentButton) {
                chooseComment();
            } else if (source == this.paymentFormButton) {
                choosePaymentForm();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The payer is the document's tax payer, which may be null until one is chosen.
     */
    @Override
    Customer2 getPayer() {
        return document.getTaxPayer();
    }

}
