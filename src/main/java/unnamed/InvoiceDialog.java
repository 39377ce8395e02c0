/*
 * Drives the screen that issues or edits an invoice built on fiscal receipts held in a
 * ReceiptDocument3. The constructor loads the document and, in edit mode, keeps snapshots of the
 * buyer and payer so that later edits can be flagged. addListener builds a grid of label, value
 * and button rows, then calls updateFieldStates, refreshPaymentForms, refreshLayout and
 * selectPaymentForm in that order. Receipt selection, buyer and payer lookups and the address
 * editor all write into the document and then refresh the visible fields from it. onSaveOnly and
 * onSaveAndPrint validate the fields, copy the payment form, due date, comment and cash-paid
 * amount into the document, and issue it. paymentForms runs parallel to the payment form combo, so
 * any code that indexes it by the combo's selection needs refreshPaymentForms to have run first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dialog logic on top of InvoiceDialogBase, whose fields (totalField, netField, paidField,
 * lookupField, accountCombo, topPanel, the buttons, editMode, fuelMode, window, host) it fills and
 * reads. Every change of buyer, payer, items or payment form goes into the document first; the
 * Swing fields are then rewritten from the document, so the document stays the single source of
 * what gets issued.
 */
class InvoiceDialog extends InvoiceDialogBase implements WindowHandle {

    /**
     * The invoice being built or edited. Every buyer, payer, item, payment, date and amount shown
     * on screen is read from it, and issuing, printing and closing all go through it.
     */
    protected ReceiptDocument3 document;

    /**
     * One entry per payment form offered in accountCombo, at the same index as the combo item, and
     * rebuilt by refreshPaymentForms. It stays null until addListener calls refreshPaymentForms,
     * so onCreate, onTaxInfo, isTransferOrOtherForm and the save methods must not run before that.
     */
    protected ItemInfo2[] paymentForms = null;
    /**
     * Stays true unless the constructor gets a label text outside edit mode. In that case the
     * document's items are prepared up front, the receipt buttons are relabelled or hidden, and
     * selectReceipt goes straight to the items panel.
     */
    private boolean useReceiptSelection = true;
    /**
     * Copied from the receipt filter in selectReceipt. It forces a fresh InvoicePanel and is
     * cleared again as soon as that panel has been shown.
     */
    boolean receiptSelected = false;
    /**
     * Created on first need by selectReceipt or openDetails and reused afterwards. selectReceipt
     * replaces it only when a new receipt was chosen, so manual edits stay in the same panel.
     */
    private InvoicePanel invoicePanel = null;
    /**
     * Set only after onSaveOnly has issued the document without an exception. From then on
     * onSaveOnly and onSaveAndPrint return at once, so a second click cannot issue the invoice
     * twice.
     */
    private boolean accepted = false;
    int selectedFormIndex = -1;

    /**
     * Descriptions editor taken from the document. Before issuing, commentText is written into it,
     * and its text then becomes the document description.
     */
    StringEditor numbering = null;
    /**
     * Source of predefined comment entries. In addListener, a non-zero count (or the session
     * setting) decides whether the comment button gets a listener.
     */
    StringSource invoiceCounter = null;
    /** Comment chosen for the document; its position in invoiceCounter is commentIndex, -1 for none. */
    String commentText = "";
    int commentIndex = -1;

    /**
     * Taken from the document in the constructor. When it is true, isValidForIssue rejects an
     * empty or whitespace-only commentText.
     */
    private boolean commentRequired = false;
    /**
     * Used only in isReceiptDateAllowed, in the branch for receipts without a tax id, where it
     * adds the 90-day limit.
     */
    private boolean strictDateCheck = false;

    /**
     * Company loaded in the constructor from the discounts store. addListener copies its bank name
     * and account into a new invoice; if the lookup failed, it stays null.
     */
    Company payer = null;
    JLabel buyerLabel = null;
    /**
     * Scroll pane that wraps topPanel and fills the window centre. On small screens it gets a
     * fixed size derived from the screen.
     */
    private JScrollPane itemsScroll = null;	
    boolean polishCountry = false;
    /**
     * The focus cycle's third and fourth stops (FocusNavigationKeyListener); the dialog lays out
     * neither, so they stay empty and focus requests on them have no effect.
     */
    JTextField thirdField = new JTextField();
    JTextField fourthField = new JTextField();
    /**
     * When it is set through setSkipPrompts, setResizable2 no longer opens the buyer selection
     * flow by itself.
     */
    private boolean skipPrompts = false;

    /**
     * Edit mode stores the buyer and payer ids in vatRates and vatRatesAlt, and their customer
     * data in buyerData and payerData. onEdit and onSelectPayer compare the current customer
     * against these snapshots to decide whether to flag a change. buyer must not be null, because
     * isNull is called on it in both modes.
     */
    InvoiceDialog(PosWindow host, ReceiptDocument3 document, String labelText, boolean modal, boolean enableSaveAndPrint, String title, boolean editMode, boolean strictDateCheck, Value2 buyer)
    {
    	super(host, modal, enableSaveAndPrint, editMode, title);

        this.document = document;
        // numbering must be set here, before addListener, because addListener reads its source to
        // decide whether comments can be chosen.
        numbering = document.getDescriptions();

        this.commentRequired = document.isCommentRequired();
        this.strictDateCheck = strictDateCheck;

        // A label text on a new invoice means the items are already known. The document is
        // prepared and its items are initialised now, and receipt selection is switched off.
        if ((labelText != null)&&(!editMode))
        {
            useReceiptSelection = false;
            this.labelText = labelText;

            document.prepareInvoice();
            document.initializeItems();
        }

        // Starts as the null id, so with neither an edit-mode buyer nor a passed buyer no customer
        // lookup runs.
        Value2 buyerRef = UdrIdFactoryProvider.create().nullId();

        if (editMode)
        {
            buyerRef = document.getBuyerId();
            commentText = document.getComment();

            vatRates = document.getBuyerId();
            buyerData = document.getBuyer().getCustomerInfo();

            vatRatesAlt = document.getPayerId();
            payerData = document.getPayer().getCustomerInfo();
        }
        else
        {
            // A new invoice takes the buyer passed in, but only when it is a real id.
            if (!buyer.isNull()) buyerRef = buyer;
        }

        // The lookup needs both a non-null resolved id and a non-null buyer argument. In edit mode
        // the passed buyer therefore also gates reloading the stored customer. A failed lookup
        // only prints the stack trace and leaves the document's customer as it was.
        if ((!buyerRef.isNull())&&(!buyer.isNull()))
        {
            try
            {
                document.setCustomer(PosServices.createPaymentService().findCustomer(buyerRef));
            }
            catch(CustomerException mc)
            {
                mc.printStackTrace();
            }
        }

        try
        {
            // A failed lookup is logged at SEVERE and payer stays null; addListener later reads
            // its bank details for new invoices.
            payer = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
        }
        catch (ShiftException | DocumentDataException cub)
        {
            MainApplication.getLogger().log(Level.SEVERE, cub.getMessage());
        }

        polishCountry = MainApplication.isPolishCountry();
    }

    /**
     * Closes the document and ignores the modal flag. cancelInvoice calls it to drop the document
     * before closing the window; a close failure is only printed.
     */
    @Override
    public void setModal(boolean modal) throws ApplicationException
    {        
        try
        {
            document.close();
        }
        catch (EReceiptInvoiceException hb)
        {                            
            hb.printStackTrace();
        }
    }

    /**
     * Builds the whole layout. Each block adds exactly three components to topPanel (label, value
     * panel, button) because the compact grid below uses componentCount/3 rows of three columns.
     * Any new row must also add three components, or every later row shifts.
     */
    @Override
    public void addListener(PanelView windowView)
    {
        super.addListener(windowView);

        // The first receipt button either picks a receipt or, without receipt selection, edits
        // items; in that second case it is hidden further down.
        shortcutFieldA = host.createButton(IconRegistry.newReceipt, iconPlacement);

        if (!useReceiptSelection)
        {
            shortcutFieldA.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Edycja_pozycji"));
        }
        else shortcutFieldA.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wybierz_paragon"));

        // Keyboard shortcut for this button comes from shortcutEdit; ReceiptButtonListener carries
        // the click back to this dialog.
        shortcutFieldA.bindKeys(shortcutEdit.getKeyCode(), layout, shortcutEdit.getModifiers());
        shortcutFieldA.addActionListener(new ReceiptButtonListener(this));

        // Second receipt button for choosing several receipts. Its final visibility is decided
        // again further down by single receipt mode.
        shortcutFieldB = host.createButton(IconRegistry.newReceipt, iconPlacement);
        if (!useReceiptSelection)
        {
            shortcutFieldB.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Edycja_pozycji"));
            shortcutFieldB.setVisible(false);
        }
        else shortcutFieldB.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wybor_wielu_paragonow"));

        shortcutFieldB.addActionListener(new ReceiptAltButtonListener(this));

        // Despite its name, this button sits in the payment-due row and gets a DaysButtonListener.
        // Its shortcut comes from shortcutComment.
        cancelButton = host.createButton(IconRegistry.defaultIcon, iconPlacement);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Ilosc_dni"));
        cancelButton.bindKeys(shortcutComment.getKeyCode(),
                layout,
                shortcutComment.getModifiers());

        cancelButton.addActionListener(new DaysButtonListener(this));

        totalField.setText(labelText);
        totalField.setFont(ApplicationContext.getSettings().getValueFont());		
        // Buyer and payer descriptions fill the two read-only text areas; updateFieldStates makes
        // them non-editable.
        noteArea.setText(document.getBuyer().getDescription());
        remarksArea.setText(document.getPayer().getDescription());

        JLabel recLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Paragon"));
        recLabel.setFont(ApplicationContext.getSettings().getLabelFont());	
        optionCheckBox = new JCheckBox();
        // The duplicate checkbox starts from the document's flag and is read back in
        // onSaveAndPrint and buildInvoice.
        optionCheckBox.setSelected(document.isDuplicate());

        JLabel label1 = new JLabel(" ");
        JLabel label2 = new JLabel(" ");

        // Blank label, field, blank label in a 3×1 compact grid gives the field vertical padding.
        // The same pattern is used for panel2, panel3, panel4, panel8 and panel9.
        JPanel panel1 = new JPanel(new SpringLayout());
        panel1.add(label1);
        panel1.add(totalField);
        panel1.add(label2);

        SpringLayoutGrid.makeCompactGrid(panel1, 3, 1, 0, 0, 0, 0);

        // Read-only invoiced amount. On open it is filled only when a label text was given and the
        // amount is positive; refreshTotals rewrites it later.
        netField = new JTextField(20);
        netField.setText("");
        if (labelText != null)
        {
            if (document.getInvoicedAmount().isPositive())
                netField.setText(document.getInvoicedAmount().toStringFormatted("0.00"));
        }
        netField.setEditable(false);
        netField.setFont(ApplicationContext.getSettings().getValueFont());

        JPanel panel2 = new JPanel(new SpringLayout());
        panel2.add(new JLabel(" "));
        panel2.add(netField);
        panel2.add(new JLabel(" "));

        SpringLayoutGrid.makeCompactGrid(panel2, 3, 1, 0, 0, 0, 0);

        // topPanel's first row is a blank, the payer label and a blank. The label text is set for
        // two receipt types here; other types get their text in selectReceipt, onCreate or
        // onSelectPayer.
        topPanel = new JPanel(new SpringLayout());
        topPanel.add(new JLabel(" "));
        topPanel.add(payerLabel);

        if (document.getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP)
        {
            payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_z_nip")+" - "+document.getNip());
        }
        else if (document.getReceiptType() == ReceiptType.rrkDlaOsobyFizycznej)
        {
            payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_osoba_fizyczna"));
        }

        topPanel.add(new JLabel(" "));
        topPanel.add(recLabel);
        topPanel.add(panel1);
        topPanel.add(shortcutFieldA);

        JLabel totalLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Kwota_zafakturowana"));
        totalLabel.setFont(ApplicationContext.getSettings().getLabelFont());	
        topPanel.add(totalLabel);            
        topPanel.add(panel2);
        topPanel.add(shortcutFieldB);
        // Single receipt mode hides the multi-receipt button; otherwise it is shown, whatever the
        // earlier branch set.
        if (MainApplication.isSingleReceiptMode())
        {
            shortcutFieldB.setVisible(false);
        }
        else shortcutFieldB.setVisible(true);

        // Without receipt selection, the first receipt button stays in the grid as a hidden cell,
        // so the row still counts three components.
        if (!useReceiptSelection)
        {
            shortcutFieldA.setVisible(false);
        }        

        noteArea.setFont(ApplicationContext.getSettings().getValueFont());
        JScrollPane scrollPane = new JScrollPane(noteArea);
        scrollPane.setBorder(null);

        JPanel panel3 = new JPanel(new SpringLayout());
        panel3.add(new JLabel(" "));
        panel3.add(scrollPane);
        panel3.add(new JLabel(" "));

        SpringLayoutGrid.makeCompactGrid(panel3, 3, 1, 0, 0, 0, 0);

        buyerLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Odbiorca"));
        buyerLabel.setFont(ApplicationContext.getSettings().getLabelFont());	
        topPanel.add(buyerLabel);
        topPanel.add(panel3);
        topPanel.add(buyerButton);        

        remarksArea.setFont(ApplicationContext.getSettings().getValueFont());
        JScrollPane scrollPane2 = new JScrollPane(remarksArea);
        scrollPane2.setBorder(null);

        JPanel panel4 = new JPanel(new SpringLayout());
        panel4.add(new JLabel(" "));
        panel4.add(scrollPane2);
        panel4.add(new JLabel(" "));

        SpringLayoutGrid.makeCompactGrid(panel4, 3, 1, 0, 0, 0, 0);

        // Payer and check-payer buttons share one cell so that the payer row still adds three
        // components.
        JPanel panel6 = new JPanel(new GridLayout(1, 2));
        panel6.add(payerButton);
        panel6.add(this.checkPayerButton);

        JLabel payerTitleLabel = new JLabel("Płatnik:");
        payerTitleLabel.setFont(ApplicationContext.getSettings().getLabelFont());	
        topPanel.add(payerTitleLabel);
        topPanel.add(panel4);
        topPanel.add(panel6);

        paidField.setFont(ApplicationContext.getSettings().getValueFont());

        headerLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Termin_platnosci"));
        headerLabel.setFont(ApplicationContext.getSettings().getLabelFont());

        JLabel daysLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Do_dnia"));
        daysLabel.setFont(ApplicationContext.getSettings().getLabelFont());

        // Payment-due row: the days field on the left, a label in the middle, the due date field
        // on the right.
        JPanel panel7 = new JPanel(new BorderLayout());
        panel7.add(paidField, BorderLayout.WEST);
        panel7.add(daysLabel, BorderLayout.CENTER);

        lookupField.setFont(ApplicationContext.getSettings().getValueFont());

        panel7.add(lookupField, BorderLayout.EAST);

        JLabel label4 = new JLabel(" ");
        JLabel label5 = new JLabel(" ");

        bottomPanel = new JPanel(new SpringLayout());
        bottomPanel.add(label4);
        bottomPanel.add(panel7);
        bottomPanel.add(label5);

        SpringLayoutGrid.makeCompactGrid(bottomPanel, 3, 1, 0, 0, 0, 0);

        // The due date starts at the issue date; applyDueDate and updateDueDate later move it by
        // the days in paidField.
        lookupField.setValues(document.getIssueDate());
        // When paidField loses focus, FocusLostListener2 is notified, which lets typed days reach
        // the due date without a button.
        paidField.addFocusListener(new FocusLostListener2(this));

        JLabel accountLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Forma_platnosci"));
        accountLabel.setFont(ApplicationContext.getSettings().getLabelFont());

        accountCombo.setFont(ApplicationContext.getSettings().getValueFont());
        JPanel panel8 = new JPanel(new SpringLayout());
        panel8.add(label4);
        panel8.add(accountCombo);
        panel8.add(label5);

        SpringLayoutGrid.makeCompactGrid(panel8, 3, 1, 0, 0, 0, 0);

        topPanel.add(accountLabel);
        topPanel.add(panel8);
        topPanel.add(paymentFormButton);

        centerPanel.add(new JLabel(" "));
        centerPanel.add(cashAmountField);
        centerPanel.add(new JLabel(" "));

        SpringLayoutGrid.makeCompactGrid(centerPanel, 3, 1, 0, 0, 0, 0);

        // Despite its name, this is a button: it opens the cash-paid entry through
        // CashButtonListener and takes its shortcut from shortcutBuyer.
        cashPaidLabel = host.createButton(IconRegistry.defaultIcon, iconPlacement);
        cashPaidLabel.setText("Zapłacono w kasie");
        cashPaidLabel.bindKeys(shortcutBuyer.getKeyCode(),
                layout,
                shortcutBuyer.getModifiers());

        cashPaidLabel.addActionListener(new CashButtonListener(this));

        // Changing the combo selection, the payment form button and the bank account button each
        // route back into this dialog through their listeners.
        accountCombo.addActionListener(new FormChangeListener(this));
        paymentFormButton.addActionListener(new QuickActionListener(this));
        bankAccountButton.addActionListener(new ShopAccountSelectListener(this));

        // A new invoice takes the bank name and account from the Company loaded in the
        // constructor; an edited invoice keeps the ones stored in the document.
        if (!editMode) document.setBankAccount(payer.getBankName(), payer.getBankAccount());

        bankAccountValueLabel.setText(document.getBankAccount());
        bankAccountLabel.setFont(ApplicationContext.getSettings().getLabelFont());	
        topPanel.add(bankAccountLabel);

        bankAccountValueLabel.setFont(ApplicationContext.getSettings().getValueFont());
        topPanel.add(bankAccountValueLabel);
        topPanel.add(bankAccountButton);

        JLabel summaryLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEDocDescriptions.Komentarz"));
        summaryLabel.setFont(ApplicationContext.getSettings().getLabelFont());	
        JPanel panel9 = new JPanel(new SpringLayout());
        panel9.add(new JLabel(" "));

        summaryField.setFont(ApplicationContext.getSettings().getValueFont());

        panel9.add(summaryField);
        panel9.add(new JLabel(" "));

        SpringLayoutGrid.makeCompactGrid(panel9, 3, 1, 0, 0, 0, 0);

        // A CommentOptions with a CommentSelectionListener is attached only under the condition
        // below; otherwise the comment button does nothing when clicked.
        invoiceCounter = numbering.getSource();
        // The comment chooser is wired only when there are entries to choose from or the user
        // comment is switched on for InvoiceForReceipt in the settings.
        if (invoiceCounter.count() > 0 ||
        		MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.InvoiceForReceipt))
        {
        	CommentOptions options = new CommentOptions(this);
            commentButton.addActionListener(new CommentSelectionListener(this, options));
        }

        topPanel.add(summaryLabel);
        topPanel.add(panel9);
        topPanel.add(commentButton);

        // Fuel or edit mode adds one extra three-cell row. In fuel mode alone, the two invisible
        // text fields only fill cells next to the fuel info button. In edit mode alone, an empty
        // label takes the button's place.
        if ((fuelMode)||(editMode))
        {
            remainingField = new JTextField("");
            remainingField.setVisible(false);
            vatField = new JTextField("");
            vatField.setVisible(false);

            if ((fuelMode)&&(editMode))
            {
                topPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Wydruk_jako_duplikat")));
                topPanel.add(optionCheckBox);
                topPanel.add(fuelInfoButton);
            }
            else if (fuelMode)
            {
                topPanel.add(remainingField);
                topPanel.add(vatField);
                topPanel.add(fuelInfoButton);
            }
            else if (editMode)
            {
                topPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.Wydruk_jako_duplikat")));
                topPanel.add(optionCheckBox);
                topPanel.add(new JLabel(""));
            }            
        }        

        // The due-days row and the cash-paid row are added last; refreshLayout adds or removes
        // exactly these six components, depending on the payment form.
        topPanel.add(headerLabel);
        topPanel.add(bottomPanel);
        topPanel.add(cancelButton);
        topPanel.add(cashLabel);
        topPanel.add(centerPanel);
        topPanel.add(cashPaidLabel);

        // A screen counts as small when its height is below 864 and its width below 1152, or when
        // the customer display size is below both. The scroll pane is then fixed to the screen
        // minus 10 pixels in width and 120 in height; for example, 1024×768 gives 1014×648.
        Dimension d = host.getScreenSize();
        Dimension receiptDispenserSize = ApplicationContext.getSettings().getCustomerDisplaySize();
        int scrollSize = ApplicationContext.getSettings().getScrollBarSize();

        itemsScroll = new JScrollPane(topPanel);
        itemsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        itemsScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        itemsScroll.getHorizontalScrollBar().setPreferredSize(new Dimension(0, scrollSize));
        itemsScroll.getVerticalScrollBar().setPreferredSize(new Dimension(scrollSize, 0));

        if (((d.height < 864)&&(d.width < 1152))||
                ((receiptDispenserSize != null)&&(receiptDispenserSize.height < 864)&&
                    (receiptDispenserSize.width < 1152)))
        {
            Dimension scrollSize2 = new Dimension(d.width - 10, d.height - 120);
            itemsScroll.setSize(scrollSize2);
            itemsScroll.setPreferredSize(scrollSize2);
            itemsScroll.setMaximumSize(scrollSize2);

        }
        else SpringLayoutGrid.makeCompactGrid(itemsScroll, topPanel.getComponentCount()/3, 3, 5, 5, 5, 5);

        // Form in the centre, save and exit buttons along the bottom.
        window.getContainer().setLayout(new BorderLayout());
        window.getContainer().add(itemsScroll, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(saveButton);
        buttonPanel.add(exitButton);

        window.getContainer().add(buttonPanel, BorderLayout.SOUTH);

        accountCombo.requestFocusInWindow();

        // Order matters: refreshPaymentForms builds paymentForms, which refreshLayout reads
        // through isTransferOrOtherForm. selectPaymentForm comes last because setting a new combo
        // model resets the selection to the first entry.
        updateFieldStates();
        refreshPaymentForms();
        refreshLayout();
        selectPaymentForm();
    }

    /**
     * Only edit mode does anything beyond the last two lines. It reloads the buyer, comment,
     * items, due date and cash paid, then locks the form if the issue date lies outside the
     * current calendar month or inside the closed period, and otherwise applies the buyer and
     * payer privileges. The early returns skip making the two text areas non-editable.
     */
    protected void updateFieldStates()
    {
        if (editMode)
        {
            noteArea.setText(document.getBuyer().getDescription());
            summaryField.setText(document.getComment());
            refreshItemList();

            fuelInfoButton.setEnabled(true);
            shortcutFieldA.setEnabled(false);
            shortcutFieldB.setEnabled(false);
            summaryField.setEnabled(true);

            // Days are counted between the due date and the issue date, and a negative count is
            // shown as 0.
            if (document.getDueDate() != null)
            {
                lookupField.setValues(DateFactory.copyOf(document.getDueDate()));
                int days = document.getDueDate().daysUntil(document.getIssueDate());
                if (days < 0) days = 0;
                paidField.setText(Integer.toString(days));
            }

            cashAmountField.setText(document.getCashPaid().toStringFormatted("0.00"));

            try
            {
                int month = document.getIssueDate().getMonth();
                int currentMonth = DateFactory.now().getMonth();

                int year = document.getIssueDate().getYear();
                int presentYear = DateFactory.now().getYear();

                // This amounts to: month differs or year differs. An invoice issued in one month
                // and edited in the next, or in the same month of another year, is disabled and a
                // warning is shown.
                if (((month != currentMonth)&&(year == presentYear))||
                  ((year != presentYear)))
                {
                    disableControls();
                    showDateWarning();
                    return;
                }
                else
                {                
                    // The end of the closed period is read from the "_pcm" settings as a compact
                    // date string. An issue date on or before it disables the controls; a missing
                    // or empty value skips the check.
                    String endDate = MainApplication.getDatabase().getConfig().getValue("_pcm", SettingKey.endOfCLosedPeriod.toString());

                    if ((endDate != null)&&(endDate.length() > 0))
                    {
                        CalendarDate endOfPeriod = DateFactory.fromCompact(endDate);
                        if ((document.getIssueDate().compareDates(endOfPeriod)) <= 0)
                        {
                            disableControls();
                            return;
                        }
                    }

                    // Missing rights only disable the buyer or payer button; the rest of the form
                    // stays editable.
                    if (MainApplication.getSessionHolder().getAvailability(PrivilegeController.invoiceForReceipt) == AvailabilityStatus.UNAAVAILABLEE)
                    {
                        buyerButton.setEnabled(false);                        
                    }

                    if (MainApplication.getSessionHolder().getAvailability(PrivilegeController.changeTaxPayerForReceiptInvoice) == AvailabilityStatus.UNAAVAILABLEE)
                    {
                        payerButton.setEnabled(false);                        
                    }                                
                }

            }
            catch(java.lang.Exception e)
            {
                e.printStackTrace();
            }

        }

        noteArea.setEditable(false);
        remarksArea.setEditable(false);
    }

    /**
     * Due date = issue date plus the whole days in paidField, written to lookupField. For example
     * "14" gives the issue date plus 14 days. Empty or non-numeric text is logged at SEVERE and
     * the due date field keeps its old value.
     */
    final void applyDueDate()
    {
        try
        {
            CalendarDate d = DateFactory.copyOf(document.getIssueDate());
            d.addDays(new Integer(paidField.getText()).intValue());
            lookupField.setValues(d);
        }
        catch(NumberFormatException e)
        {
            host.getLogger().log(Level.SEVERE, "Przepisz termin: "+e.getMessage(), e);
        }
    }

    /**
     * Read by setResizable2; set it before that is called to keep the buyer prompts from opening
     * on their own.
     */
    public void setSkipPrompts(boolean sp)
    {
        skipPrompts = sp;
    }

    /**
     * Starts the buyer selection flow (onCreate) only for a new invoice without receipt selection
     * and without a buyer, when prompts are not skipped and the flag passed in is true. Focus then
     * goes to the days field in every case.
     */
    @Override
    public void setResizable2(boolean resizable)
    {
        if (
           (!useReceiptSelection)&&
           (!editMode)&&
           (!skipPrompts)&&
           (resizable)&&
           (document.getBuyerId().isNull()))
        {
            onCreate();
        }

        paidField.requestFocusInWindow();
    }

    /**
     * Resets the keypad, makes this dialog's key layout its dispatcher and binds the navigation
     * keys to the focus cycle. setButtonsEnabled(true) calls it to give control back after a
     * failed save.
     */
    @Override
    public void refresh()
    {
        MainApplication.getKeypad().reset();
        MainApplication.getKeypad().setDispatcher(layout);
        layout.addBindings(PosKeyDefinitions.NAVIGATION.getKeys(), 
        new FocusNavigationKeyListener(this));
    }
    
    /**
     * Three rules decide whether a receipt may be invoiced. With the 90-day setting on, the
     * receipt must be at most 90 days old. Otherwise a receipt without a tax id, on a document not
     * of the with-NIP type, is accepted, and is limited to 90 days only under strictDateCheck. Any
     * other receipt falls to the month rule below. Each rejection shows its own error here, so
     * callers only act on the result.
     */
    boolean isReceiptDateAllowed(Receipt5 receipt) throws DateException, ReceiptException2
    {
        boolean valid = false;
        if (isInvoiceDays90Enabled())
        {
            // daysUntil counts from today to the receipt date; more than 90 rejects the receipt.
            if (DateFactory.now().daysUntil(receipt.getDate())>90)
            {
                valid = false;
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wystawic_faktury"),
                        NonFoodMessages.getInstance().getString("TVEInvoice.Paragon_jest_starszy_niz_90_dni"));
            }
            else valid = true; 
            
        }
        else if ((document.getReceiptType() != ReceiptType.rrkFakturaDoParagonuZNIP)&&
                 (receipt.getTaxId().length() <= 0))
        {
            valid = true;
            if ((strictDateCheck)&&(DateFactory.now().daysUntil(receipt.getDate()) > 90))
            {
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wystawic_faktury"),
                    NonFoodMessages.getInstance().getString("TVEInvoice.Paragon_jest_starszy_niz_90_dni"));
                return false;
            }
        }
        else //z NIPem: za ubiegly miesiac mozna wystawic do 15-go wlacznie
        {
            CalendarDate currentDate = DateFactory.now();

            // Subtracting the day of the month plus one always lands in the previous month. On the
            // 10th, 11 days back is the second-to-last day of the previous month, so a receipt
            // from that month passes while today's day is 15 or less; on the 20th it fails.
            CalendarDate nextMonth = currentDate.copy();
            nextMonth.minusDays(currentDate.getDay() + 1);            

            if ((receipt.getDate().getYear() == nextMonth.getYear())&&
                (receipt.getDate().getMonth() == nextMonth.getMonth())&&
                (currentDate.getDay() <= 15))
            {
                valid = true;
            }
            else if ((receipt.getDate().getYear() == currentDate.getYear())&&
                     (receipt.getDate().getMonth() == currentDate.getMonth()))
            {
                valid = true;
            }

            if (!valid)
            {
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wystawic_faktury"),
                    NonFoodMessages.getInstance().getString("TVEInvoice.Paragon_jest_starszy_niz_z_15_dnia_miesiaca"));
            }
        }
        
        return valid;
    }
    
    /**
     * Only the value "1", in any case, enables the 90-day rule. If the settings lookup fails or
     * returns null, the exception is caught and the result stays false.
     */
    private boolean isInvoiceDays90Enabled()
    {
        boolean result = false;
        try
        {
            try
            {
                String param = MainApplication.getDatabase().getConfig().getValue("_pcm", SettingKey.SprzedazFaktDoParZNIP90Dni.toString());
                if (param.equalsIgnoreCase("1")) result = true;
            }
            catch(Exception ce)
            {
                result = false;
            }
        }
        catch(Throwable t)
        {
        }
        
        return result;
    }
    
    /**
     * Finds receipts and fills the document with their items. It tries the barcode search dialog
     * first; if that selects nothing, it opens the selectable document list. Once items exist, it
     * shows the items panel, updates the header label and applies discounts if none are set yet.
     * The document is prepared and the item, payment and layout fields are refreshed on every
     * path, including when nothing was chosen.
     */
    final void selectReceipt(boolean showAllReceipts)
    {
        boolean createManual = false;
        if (useReceiptSelection)
        {
            InvoiceReceiptFilter receiptSelectionListener = new InvoiceReceiptFilter(this);

            // The last flag is true only when the scanner is enabled and its port setting is not
            // empty; '>' binds before '&', so the length check is one operand of it.
            boolean scannerEnabled = ApplicationContext.getSettings().isScannerEnabled();
            BarcodeSearchDialog bsdlg =
                    new BarcodeSearchDialog(host,
                            receiptSelectionListener,
                            MainApplication.getDatabase().getDiscounts(),
                            shortcutSave,
                            shortcutExit,
                            MainApplication.getCurrentOperation().getBooleanOr("PrimaryFiscalPrinterParams", "PrintBarcodeSystemNo", false),
                            MainApplication.getAppMode(),
                            MainApplication.getDatabase().getSettings(),
                            showAllReceipts,
                            ApplicationContext.getSettings().getInputMode(),
                            scannerEnabled,
                            (scannerEnabled&ApplicationContext.getSettings().getScannerPort().length() > 0));
            host.showTab(bsdlg, true);

            // The filter listener is asked for the result as soon as showTab returns; a chosen
            // receipt also re-selects the document's payment form in the combo.
            receiptSelected = receiptSelectionListener.isSelected();

            if (receiptSelected) selectPaymentForm();

            /* jesli szuknanie nic nie dalo to wywolaj wyszukiwanie staro styxlowe */
            if (!receiptSelected)
            {
                // The fallback list uses the column set stored under "1", and after the dialog the
                // possibly edited columns are saved back under the same key.
                ArrayList visibleColumns = MiniMarketFunctions.loadColumns("1", false, null);
                
                ColumnsEditorPanel columnResult = MiniMarketFunctions.buildColumnConfig(
                        host, 
                        visibleColumns,
                        1,
                        false);
                
                ColumnTable tableModel = new ColumnTable(
                        visibleColumns);  
                
                DbStringValue docTypeFilter = new DbStringValue(RecordTypeCodes.code1);
                
                CustomerListSettings settings = new CustomerListSettings(
                        ApplicationContext.getSettings().getCustomerListMode(),
                        MainApplication.isPetrolProduct(),
                        !MainApplication.getSessionManager().isReadOnlyListCustomer());
                
                WindowHandle handle = ApplicationContext.getInstance().createSelectableDocumentListDialog(
                        host, //parent
                        new ReceiptChoiceListener(this), 
                        true,
                        document.getBuyer(), 
                        settings,
                        ApplicationContext.getInstance().createCustomerList(),                        
                        columnResult,
                        docTypeFilter,
                        tableModel,
                        showAllReceipts);
                
                host.showTab(handle, true);

                try
                {
                    // Column changes made in the list are kept for next time; a save failure is
                    // only printed.
                    MiniMarketFunctions.saveColumnConfiguration(columnResult, visibleColumns, "1");

                }
                catch(ApplicationSettingsException com)
                {
                    com.printStackTrace();
                }                
            }
        }
        else createManual = true;

        // Items are needed, plus either a fresh selection or manual mode (no receipt selection).
        if ((document.getItemCount() > 0)&&
               ((receiptSelected)||(createManual)))
        {
            // A fresh selection always gets a new panel; in manual mode an existing panel is
            // reused with its state.
            if ((invoicePanel == null)||(receiptSelected)) invoicePanel = new InvoicePanel(host, document, receiptMode, useReceiptSelection);
            receiptSelected = false;

            host.showTab(invoicePanel, true);
            // A conversion-locked panel sets its own header text before the receipt-type texts are
            // considered.
            if (invoicePanel.isConversionLocked())
            {
                payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_gastronomiczna"));
            }
            else if (document.getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP)
            {
                payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_z_nip")+" - "+document.getNip());
            }
            else if (document.getReceiptType() == ReceiptType.rrkDlaOsobyFizycznej)
            {
                payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_osoba_fizyczna"));
            }
            else payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"));

            if (document.getItemCount() > 0)
            {
            	// Discounts are set once per document. An unchanged panel applies mode 2 to every
            	// item without asking; a changed one asks once through InvoiceDiscountPanel and
            	// applies the chosen mode to all items. A failing item shows an error and the loop
            	// moves on to the next item.
            	if (!document.isDiscountSet())
                {
                    InvoiceDiscountPanel discountDialog = null;

                    if (!invoicePanel.isUnchanged())
                    {
                        discountDialog = new InvoiceDiscountPanel(this, host);
                        host.showTab(discountDialog, true);
                    }

                    for(int n=0;n<document.getItemCount();n++)
                    {
                        try
                        {
                            if (invoicePanel.isUnchanged()) document.setDiscount(n, 2);
                            else document.setDiscount(n, discountDialog.getDiscountMode());            
                        }
                        catch (EReceiptInvoiceException hb)
                        {
                            host.showError(
                              NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_ustawianiu_rabatu"), 
                              NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_ustawianiu_rabatu_na_fakturze"), hb);
                        }
                        catch (ArithmeticException e)
                        {
                            host.showError(
                              NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_ustawianiu_rabatu"), 
                              NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_ustawianiu_rabatu_na_fakturze"), e);
                            e.printStackTrace();
                        }
                        catch (ReceiptException2 hy)
                        {
                            host.showError(
                              NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_ustawianiu_rabatu"), 
                              NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_ustawianiu_rabatu_na_fakturze"), hy);
                            hy.printStackTrace();
                        }
                    }
                }
            }
            else totalField.setText("");
        }

        // Runs on every path, even when no receipt was chosen, so the fields below always match
        // the document.
        document.prepareInvoice();

        refreshItemList();
        refreshPaymentForms();
        refreshLayout();

        window.relayout();
    }

    /**
     * Finds the buyer in stages, each tried only if the earlier ones attempted nothing. First a
     * licence plate (petrol product with plate search on), then a typed NIP (local database
     * config), then the customer list with the NIP as search text. A payer still empty is then
     * filled through commit, and the payment days and due date follow the buyer.
     */
    @Override
    void onCreate()
    {
        boolean customerSelectAttempted = false;
        
        if ((MainApplication.isPetrolProduct())&&
             (ApplicationContext.getSettings().isLicensePlateSearchEnabled()))
        {
            TextFieldEdit qd = new TextFieldEdit(host,
                                     PosKeyDefinitions.ENTER,
                                     IconRegistry.enter,
                                     PosKeyDefinitions.SEARCH,
                                     IconRegistry.search,
                                     ApplicationContext.getSettings().getValueFont(),
                                     NonFoodMessages.getInstance().getString("TVEReceipt.Wprowadz_numer_rejestracyjny"),
                                     "",
                                     "",
                                     ApplicationContext.getSettings().getInputMode());

            host.showTab(qd, true);

            try
            {
                // Only a confirmed, non-blank plate counts. The plate is kept in the state holder
                // under "CarLicensePlate" so that the end of this method can copy it into the
                // buyer's points list; it is removed before returning.
                if ((qd.isConfirmed())&&
                    (qd.getValue().trim().length() > 0))
                {
                    Value2 oldId = null;
                    if (document.getBuyer().getCustomer()!=null)
                    	oldId = document.getBuyer().getCustomer().getId();
                    
                    host.getStateHolder().set("CarLicensePlate", qd.getValue());
                    
                    document.getBuyer().findByLicensePlate(
                            qd.getValue(), 
                            new CustomerSearchProvider(this, oldId),
                            false);
                    
                    customerSelectAttempted = true;
                }
            }
            catch (CustomerException mc)
            {
                // Plate not found is only logged, and plate not selected is silent; both leave the
                // flag false, so the NIP stage runs next.
                if (mc.getCode() == CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND)
                {
                    MainApplication.getLogger().log(
                            Level.WARNING,
                            mc.getRawMessage());
                }
                else if (mc.getCode() != CustomerExceptionCode.LICENSE_PLATE_NOT_SELECTED) 
                {
                    host.showError(mc.getMessage(), mc.getMessage(), mc);                                    
                }

            }
            catch (Exception e)
            {
                host.showError(e.getMessage(), e.getMessage(), e);
            }
        }

        String nip = "";
        if (!customerSelectAttempted)
        {
            boolean nipEnabled = false;
            try
            {
                // The NIP prompt appears only when the database config is local; an error reading
                // that is printed and treated as not local.
                nipEnabled = MainApplication.getDatabase().getConfig().isLocal();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
                
            if (nipEnabled)
            {
                // The prompt is prefilled with the document's current NIP.
                TextFieldEdit qd = new TextFieldEdit(host,
                                        PosKeyDefinitions.ENTER,
                                        IconRegistry.enter,
                                        PosKeyDefinitions.SEARCH,
                                        IconRegistry.search,
                                        ApplicationContext.getSettings().getValueFont(),
                                        "Wprowadź NIP",
                                        "", 
                                        document.getNip(),
                                        ApplicationContext.getSettings().getInputMode());

                host.showTab(qd, true);

                if ((qd.isConfirmed())&&
                    (qd.getValue().trim().length() > 0))
                {
                    Value2 oldId = null;
                    if (document.getBuyer().getCustomer()!=null)
                        oldId = document.getBuyer().getCustomer().getId();

                    nip = qd.getValue();
                    try
                    {
	                    document.getBuyer().findByNip(
	                    		nip, 
	                            new CustomerSearchProvider(this, oldId),
	                            false);
                        customerSelectAttempted = true;
                    }
                    catch (CustomerException mc)
                    {
	                    // An unknown NIP hands over to loadAndShowCode, whose return value decides
	                    // whether a buyer was attempted. Other customer errors are swallowed and
	                    // leave the list stage to run.
	                    if (mc.getCode() == CustomerExceptionCode.NIP_NOT_FOUND)
	                    {
	                    	customerSelectAttempted = ApplicationContext.getInstance().loadAndShowCode(
	                                host,
	                                document.getBuyer(), 
	                                nip);                        
	                    }
                    }
                }
            }
        }
        
        // Last stage. With a typed NIP, the search is retried with the list dialog's search text
        // set and its third argument true. The list itself is shown only if nothing was attempted
        // and the config is remote. The flag then becomes true unless the remote check throws.
        if (!customerSelectAttempted)
        {
            WindowHandle buyerDialog = ApplicationContext.getInstance().createCustomerView(
                host,
                document.getBuyer(),
                false,
                ApplicationContext.getInstance().createCustomerList());
            CustomerListPanel cc = (CustomerListPanel)buyerDialog;
            
            if (nip.length() > 0)
            {
                cc.setSearchText(nip);
                
                try
                {
                    Value2 oldId = null;
                    if (document.getBuyer().getCustomer() != null) oldId = document.getBuyer().getCustomer().getId(); 

                    document.getBuyer().findByNip(nip, new CustomerSearchProvider(this, oldId), true);                    
                    customerSelectAttempted = true;
                }
                catch (CustomerException mc)
                {
                    if (mc.getCode() == CustomerExceptionCode.NIP_NOT_FOUND)
                    {
                        customerSelectAttempted = ApplicationContext.getInstance().loadAndShowCode(
                                host,
                                document.getBuyer(), 
                                nip);
                    }
                }

            }
            
            try
            {
                if ((!customerSelectAttempted)&&
                    (MainApplication.getDatabase().getConfig().isRemote()))
                {
                    host.showTab(buyerDialog, true);
                }

                customerSelectAttempted = true;
            }
            catch (Exception e)
            {
                customerSelectAttempted = false;
                e.printStackTrace();
            }
        }

        window.relayout();

        // When the buyer is set but the payer is empty, commit is called and the payer area and
        // header label are refreshed afterwards; an error is shown and leaves both unchanged.
        if ((document.getPayerId().isNull())&&(!document.getBuyerId().isNull()))
        {
            try
            {
                document.commit();
                
                remarksArea.setText(document.getPayer().getDescription());

                if (document.getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP)
                {
                    payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_z_nip")+" - "+document.getNip());
                }
                else if (document.getReceiptType() == ReceiptType.rrkDlaOsobyFizycznej)
                {
                    payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_osoba_fizyczna"));
                }
                else payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"));
            }
            catch(Exception e)
            {
                host.showError(e.getMessage(), e.getMessage(), e);
            }

        }

        if (customerSelectAttempted)
        {
            noteArea.setText(document.getBuyer().getDescription());

            // Cash and card forms get 0 days when the zero-days setting is on; any other form
            // takes the buyer's payment days. The form is looked up in paymentForms by the combo
            // selection.
            if ((ApplicationContext.getSettings().isZeroDaysForCashAndCard()) &&
                (paymentForms[accountCombo.getSelectedIndex()].detailType == PaymentFormType.CASH ||
                 paymentForms[accountCombo.getSelectedIndex()].detailType == PaymentFormType.CARD))
            {
                paidField.setText("0");
            }
            else
            {
                paidField.setText(Integer.toString(document.getBuyer().getPaymentDays()));                
            }

            updateDueDate();
        }

        // Petrol products copy the stored plate to the buyer's points list, pause the calling
        // thread for 200 ms, and then queue RefreshRunnable3 on the Swing event queue.
        if ((MainApplication.isPetrolProduct())&&(!document.getBuyer().isEmpty()))
        {
            if ((host.getStateHolder().get("CarLicensePlate").length() > 0))
                document.getBuyer().getPointsList().setText(host.getStateHolder().get("CarLicensePlate"));
            
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException ex)
            {
            }
            
            EventQueue.invokeLater(new RefreshRunnable3(this));            
        }
        
        host.getStateHolder().remove("CarLicensePlate");
    }

    /**
     * Lets the user replace or edit the buyer; it requires the changeDateOnInvoice privilege.
     * After the dialog the days follow the buyer, or are 0 when the zero-days setting is on and
     * the form is transfer or other. A buyer id different from the edit-mode snapshot, or the same
     * id with data differing from buyerData, calls markPayerChanged. Any exception is printed and
     * shown.
     */
    @Override
    void onEdit()
    {
        if (!ApplicationContext.getMainWindow().checkPrivilege(
                PrivilegeController2.changeDateOnInvoice,
                NonFoodMessages.getInstance().getString("TVEInvoice.Zmiana_danych_klienta_na_fakturze"))) return;

        try
        {
            WindowHandle buyerDialog = ApplicationContext.getInstance().createCustomerView(
                host,
                document.getBuyer(),
                false,
                ApplicationContext.getInstance().createCustomerList());

            host.showTab(buyerDialog, true);
            noteArea.setText(document.getBuyer().getDescription());

            if ((ApplicationContext.getSettings().isZeroDaysForCashAndCard())&&
                (isTransferOrOtherForm()))
            {
                paidField.setText("0");
            }
            else paidField.setText(Integer.toString(document.getBuyer().getPaymentDays()));

            Value2 id = document.getBuyer().getCustomer().getId();
            if (vatRates.compareTo(id) != 0) markPayerChanged();
            else
            {
                if (buyerData != null)
                {
                    if (!DocumentFactory4.matchesSnapshot(
                    		document.getBuyer().getCustomer(), buyerData))
                        markPayerChanged();
                }
            }

            updateDueDate();

        }
        catch(Exception e)
        {
            e.printStackTrace();
            host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_podczas_edycji_danych_klienta"),
                  e.getLocalizedMessage());
        }
    }

    /**
     * Chooses the payer in stages: licence plate search, then a NIP typed by the user when
     * isAutoCashEnabled is true, then the customer list dialog. After that the payer area and
     * header label are refreshed and, in edit mode, a changed payer is flagged.
     */
    @Override
    void onSelectPayer()
    {
        // In edit mode the payer can be changed only with the changeTaxPayerForReceiptInvoice right; a new invoice does
        // not check it.
        if (
           (editMode)&&
           (!ApplicationContext.getMainWindow().checkPrivilege(
                PrivilegeController.changeTaxPayerForReceiptInvoice,
                NonFoodMessages.getInstance().getString("TVEInvoice.Zmiana_danych_klienta_na_fakturze")))
            ) return;

        boolean selectionSuccess = false;

        if ((MainApplication.isPetrolProduct())&&
             (ApplicationContext.getSettings().isLicensePlateSearchEnabled()))
        {
            TextFieldEdit qd = new TextFieldEdit(host,
                                     PosKeyDefinitions.ENTER,
                                     IconRegistry.enter,
                                     PosKeyDefinitions.SEARCH,
                                     IconRegistry.search,
                                     ApplicationContext.getSettings().getValueFont(),
                                     NonFoodMessages.getInstance().getString("TVEReceipt.Wprowadz_numer_rejestracyjny"),
                                     "",
                                     "",
                                     ApplicationContext.getSettings().getInputMode());

            host.showTab(qd, true);

            try
            {
                if ((qd.isConfirmed())&&
                    (qd.getValue().trim().length() > 0))
                {
                    Value2 oldId = null;
                    if (document.getPayer().getCustomer()!=null)
                    	oldId = document.getPayer().getCustomer().getId();
                    
                    host.getStateHolder().set("CarLicensePlate", qd.getValue());
                    
                    document.getPayer().findByLicensePlate(
                            qd.getValue(), 
                            new CustomerSearchProvider(this, oldId),
                            false);
                    
                    selectionSuccess = true;
                }
            }
            catch (CustomerException mc)
            {
                if (mc.getCode() == CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND)
                {
                    MainApplication.getLogger().log(
                            Level.WARNING,
                            mc.getRawMessage());                    
                }
                else if (mc.getCode() != CustomerExceptionCode.LICENSE_PLATE_NOT_SELECTED) 
                {
                    host.showError(mc.getMessage(), mc.getMessage(), mc);                                    
                }

            }
            catch (Exception e)
            {
                host.showError(e.getMessage(), e.getMessage(), e);
            }
        }

        // Reached only when the plate stage found nothing. The typed NIP is checked against the
        // fiscal status. NO skips the check; WARNING asks the user and stops if the answer is NO;
        // any other status shows an error and stops. A stop returns before the payer fields are
        // refreshed.
        if ((!selectionSuccess) &&
            (isAutoCashEnabled()))
        {
            TransactionContext receiptDocument = document.getPayer();
            TextFieldEdit qd = new TextFieldEdit(host,
                                     PosKeyDefinitions.ENTER,
                                     IconRegistry.enter,
                                     PosKeyDefinitions.SEARCH,
                                     IconRegistry.search,
                                     ApplicationContext.getSettings().getValueFont(),
                                     "Wprowadź NIP",
                                     "",
                                     "",
                                     ApplicationContext.getSettings().getInputMode());

            host.showTab(qd, true);

            if ((qd.isConfirmed())&&
                (qd.getValue().trim().length() > 0))
            {
                Value2 oldId = null;
                if (receiptDocument.getCustomer()!=null)
                	oldId = receiptDocument.getCustomer().getId();

                String nip = qd.getValue();
                RiskLevel fiscalStatus = getFiscalStatus();

                if ((nip.length() > 0)&&
                    (fiscalStatus != RiskLevel.NO))
                {
                    // A NIP is treated as invalid only when validateNip asks for filtering and
                    // reports no exact match.
                    CustomerSearchOptions feedback = DocumentFactory4.validateNip(nip);
                    
                    if ((feedback.useFilter)&&
                        (!feedback.exactMatch))
                    {
                        boolean result = false;

                        if (fiscalStatus == RiskLevel.WARNING)
                        {
                            if (host.askQuestion("Błędny numer NIP", "Numer NIP jest nieprawdiłowy. Czy napewno chcesz kontynuować?") ==
                                YesNoOption.NO) result = true;
                        }
                        else
                        {
                            host.showError("Numer NIP jest nieprawdiłowy", "Numer NIP jest nieprawdiłowy");
                            result = true;
                        }
                        
                        if (result) return;
                    }                    
                }
                
                try
                {
                    receiptDocument.findByNip(
                    		nip, 
                            new CustomerSearchProvider(this, oldId),
                            false);
                    
                    selectionSuccess = true;
                }
                catch (CustomerException mc)
                {
                    // An unknown NIP goes to loadAndShowCode. A customer who is not a tax payer
                    // counts as a success and the message is still shown. Any other error leaves
                    // the flag false, so the list dialog opens.
                    mc.printStackTrace();
                    if (mc.getCode() == CustomerExceptionCode.NIP_NOT_FOUND)
                    {
                    	selectionSuccess = ApplicationContext.getInstance().loadAndShowCode(
                                host,
                                receiptDocument, 
                                nip);                            
                    }
                    else if (mc.getCode() == CustomerExceptionCode.CUSTOMER_IS_NOT_TAX_PAYER)
                    {
                    	selectionSuccess = true;
                        host.showError(mc.getMessage(), mc.getMessage());
                    }                      

                }
            }
        }

        // Unlike onCreate, the list dialog opens whenever no earlier stage succeeded, whatever the
        // database config.
        if (!selectionSuccess)
        {
            WindowHandle buyerDialog = 
                    ApplicationContext.getInstance().createCustomerView(
                            host,
                            document.getPayer(),
                            false,
                            ApplicationContext.getInstance().createCustomerList());
                    
            host.showTab(buyerDialog, true);
        }

        // Refreshed on every path that gets this far, including when a dialog was cancelled.
        remarksArea.setText(document.getPayer().getDescription());
        
        try
        {
            if (editMode)
            {
                // vatRatesAlt holds the payer id from when editing began; a different id or
                // changed data marks the payer changed.
                if (vatRatesAlt.compareTo(document.getPayer().getCustomer().getId()) != 0)
                    markPayerChanged();
                else
                {
                    if (payerData != null)
                    {
                        if (!DocumentFactory4.matchesSnapshot(document.getPayer().getCustomer(), payerData))
                            markPayerChanged();
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if (document.getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP)
        {
            payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_z_nip")+" - "+document.getNip());
        }
        else if (document.getReceiptType() == ReceiptType.rrkDlaOsobyFizycznej)
        {
            payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu_osoba_fizyczna"));
        }
        else payerLabel.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"));

        window.relayout();
        
        host.getStateHolder().remove("CarLicensePlate");
    }

    /**
     * Opens the number input for the cash-paid amount, prefilled with the current field value. The
     * entered value goes to a DecimalAmountListener bound to this dialog.
     */
    public void beforePrintInit()
    {
        DecimalAmountListener xsa = new DecimalAmountListener(this);

        ApplicationContext.getInstance().getNumberInput(host,
                                    "",
                                    NonFoodMessages.getInstance().getString("TVEInvoice.Zaplacono_w_kasie"),
                                    TNumbersFactory.createNumber(cashAmountField.getText()),
                                    xsa,
                                    2,
                                    5,
                                    false,
                                    false,
                                    false,
                                    true,
                                    true);

        window.relayout();
    }

    /**
     * Asks for the payment days until the value is at most 999; for example, 1000 shows an error
     * and asks again, while 30 ends the loop. paidField is parsed right after the input, so it
     * relies on the listener having written the value there; text that is not a number throws
     * NumberFormatException, which this method does not catch.
     */
    public void enterDueDays()
    {
        IntegerAmountListener nx = new IntegerAmountListener(this);

        boolean done = false;
        while(!done)
        {
            ApplicationContext.getInstance()
            .getNumberInput(host,
                    "",
                    NonFoodMessages.getInstance().getString("TVEInvoice.Termin_platnosci_ilosc_dni"),
                    TNumbersFactory.createNumber(paidField.getText()),
                    nx,
                    0,
                    5,
                    false,
                    false,
                    false,
                    true,
                    true);

            int days = new Integer(paidField.getText()).intValue();

            if (days > 999)
            {
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"),
                	    NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wybrac_ilosci_dni_wiekszej_od_999"));
            }
            else done = true;
        }

        updateDueDate();

        window.relayout();
    }

    /**
     * Sets the due date to the issue date plus the days in paidField. More than 999 days first
     * resets the field to "0" with an error, so 1200 gives a due date equal to the issue date.
     * Text that is not a number leaves the due date unchanged and shows nothing.
     */
    private void updateDueDate()
    {
        try
        {
            int days = new Integer(paidField.getText()).intValue();
            if (days > 999)
            {
            	paidField.setText("0");                
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"),
                	    NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wybrac_ilosci_dni_wiekszej_od_999"));                
            }

            CalendarDate d = DateFactory.copyOf(document.getIssueDate());
            d.addDays(new Integer(paidField.getText()).intValue());
            lookupField.setValues(d);
        }
        catch(NumberFormatException e)
        {
        }
    }
    
    @Override
    public boolean isEnabled2()
    {
    	return false;
    }
    
    @Override
    public Component getComponent2()
    {
    	return null;
    }

    /**
     * Edits the buyer's address through the address dialog; in edit mode it needs the
     * editBuyerAddress privilege. The five address fields are captured before the dialog so that,
     * after an accepted edit-mode change, each differing field calls markBuyerChanged. The days
     * rule is the same as in onCreate.
     */
    @Override
    void onTaxInfo()
    {
        boolean allowed = true;
        
        if (editMode)
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.editBuyerAddress,
        		NonFoodMessages.getInstance().getString("TVEInvoice.Zmiana_danych_klienta_na_fakturze"))) allowed = false;

        if (allowed)
        {
            // Snapshot taken before the dialog can change the address; the comparisons below need
            // the old values.
            String nip = document.getBuyerAddress().getNip();
            String fullAddress = document.getBuyerAddress().getAddress();
            String city = document.getBuyerAddress().getCity();
            String country = document.getBuyerAddress().getCountry();
            String postalCode = document.getBuyerAddress().getPostalCode();

            BuyerAddressDialog buyerDialog =
                    ApplicationContext.getDialogFactory().createAddressDialog(host, document.getBuyerAddress());

            host.showTab(buyerDialog, true);

            noteArea.setText(document.getBuyer().getDescription());

            if ((ApplicationContext.getSettings().isZeroDaysForCashAndCard())&&
                (paymentForms[accountCombo.getSelectedIndex()].detailType == PaymentFormType.CASH ||
                 paymentForms[accountCombo.getSelectedIndex()].detailType == PaymentFormType.CARD))
            {
                paidField.setText("0");
            }
            else paidField.setText(Integer.toString(document.getBuyer().getPaymentDays()));

            updateDueDate();

            window.relayout();

            if ((editMode)&&(buyerDialog.isAccepted()))
            {
                try
                {
                    // A changed city is also written to the stored customer: the customer is found
                    // by buyer id, wrapped by createPrinter, given the new city and saved. A
                    // failure is printed and the change checks continue.
                    if (!city.equals(document.getBuyerAddress().getCity()))
                    {
                        try
                        {
                            CustomerInfo cci = DocumentFactory4.createPrinter(
                                    PosServices.createPaymentService().findCustomer(document.getBuyerId()),
                                    PosServices.createPaymentService(),
                                    PosServices.createFiscalService());

                            cci.setCity(document.getBuyerAddress().getCity());
                            cci.save();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                  
                    if (!nip.equals(document.getBuyerAddress().getNip())) markBuyerChanged();

                    if (!fullAddress.equals(document.getBuyerAddress().getAddress())) markBuyerChanged();

                    if (!city.equals(document.getBuyerAddress().getCity())) markBuyerChanged();

                    if (!country.equals(document.getBuyerAddress().getCountry())) markBuyerChanged();

                    if (!postalCode.equals(document.getBuyerAddress().getPostalCode())) markBuyerChanged();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Selects the first combo entry whose type equals the document's payment form. A null form, or
     * no match, leaves the selection as it was, which after refreshPaymentForms is the first
     * entry.
     */
    private void selectPaymentForm()
    {
        if (document.getPaymentForm() != null)
        {
            for(int n=0;n<paymentForms.length;n++)
            {
                if (paymentForms[n].detailType == document.getPaymentForm())
                {
                    accountCombo.setSelectedIndex(n);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the comma-separated list of item numbers; items numbered 5 and 7 give "5,7".
     * totalField is cleared first, so the getText inside the loop adds nothing. A comma is added
     * before each item is read, so an item that fails leaves its separator behind. The net total
     * is refreshed afterwards.
     */
    final void refreshItemList()
    {
        totalField.setText("");
        boolean firstItem = true;
        String text = "";
        for (int n=0;n<document.getItemCount();n++)
        {
            try
            {
                if (firstItem) firstItem = false;
                else text = text + ",";

                text = text + totalField.getText() + document.getItem(n).getNumber();
            }
            catch (ReceiptException2 hy)
            {
                hy.printStackTrace();
            }
        }

        totalField.setText(text);
        refreshTotals();
    }

    /**
     * Shows the document's invoiced amount with two decimals.
     */
    final void refreshTotals()
    {
        netField.setText(document.getInvoicedAmount().toStringFormatted("0.00"));
    }

    /** Fills the buyer, payer, item and payment form fields again from the document. */
    final void reload()
    {
        noteArea.setText(document.getBuyer().getDescription());
        remarksArea.setText(document.getPayer().getDescription());
        refreshItemList();
        refreshPaymentForms();
        refreshLayout();
        selectPaymentForm();
    }

    /**
     * The payment form button's action: opens the payment form list. The button is enabled
     * together with the combo (refreshPaymentForms), as the VAT invoice panel's button chooses the
     * payment form.
     */
    final void applyQuickAction()
    {
        // The combo is enabled only when the document has items and more than one payment, so
        // otherwise the call does nothing.
        if (!accountCombo.isEnabled()) return;
        accountCombo.requestFocusInWindow();
        accountCombo.showPopup();
    }

    /** Shows the document's items panel, as selectReceipt does after a receipt is chosen. */
    final void openDetails()
    {
        // Builds the panel if no receipt flow has made one yet; otherwise reuses it and its state.
        if (invoicePanel == null) invoicePanel = new InvoicePanel(host, document, receiptMode, useReceiptSelection);
        host.showTab(invoicePanel, true);
        refreshItemList();
    }

    void showNipWarning()
    {
        // MainApplication.checkInvoiceLimit, asked with askUser, has already shown the warning.
    }

    /**
     * true rebinds the keypad through refresh, so the user can try again after a failed check.
     * false closes the dialog, which onSaveOnly uses right after issuing.
     */
    private void setButtonsEnabled(boolean enable)
    {
        exitButton.setEnabled(enable);
        saveButton.setEnabled(enable);

        if (enable) refresh();
        else close();
    }

    @Override
    void beforePrint()
    {
    }

    /**
     * Issues the invoice without asking about a duplicate print. Steps, in order: validate; copy
     * the comment into the descriptions; prepare the document; set the payment form; recompute the
     * due date; with receipt selection, require items and confirm against the first item's receipt
     * number; check days; set due date, description and cash paid; issue; close. Any throwable is
     * logged and shown, and accepted stays false so the user can retry.
     */
    @Override
    public synchronized void onSaveOnly()
    {
        if (accepted)
        {
            host.getLogger().log(Level.INFO, "InvoiceToReceipt, was execute accept");
            return;
        }

        try
        {
            boolean invoiceValid = isValidForIssue();

            if (!invoiceValid)
            {
                host.getLogger().log(Level.INFO, "InvoiceToReceipt, exit after isInvalid");
                return;
            }

            // The chosen comment must be in the descriptions before prepareInvoice, because the
            // document description is later taken from this editor.
            numbering.setText(commentText);

            document.prepareInvoice();

            document.setPaymentForm(paymentForms[accountCombo.getSelectedIndex()].detailType);

            // Recomputing here makes lookupField match paidField before it is copied into the
            // document below.
            applyDueDate();

            if (useReceiptSelection)
            {
            	if (document.getItemCount() == 0)
                {
                    host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Nie_zostal_wybrany_paragon"), 
                      NonFoodMessages.getInstance().getString("TVEInvoice.Nie_zostal_wybrany_paragon_dla_ktorego_ma_byc_wystawiona_faktura"));

                    setButtonsEnabled(true);
                    return;
                }

                // The question names the receipt number of item 0 only, even when items come from
                // several receipts.
                if (host.askQuestion(
                  "", 
                  NonFoodMessages.getInstance().getString("TVEInvoice.Czy_wystawic_fakture_VAT_do_paragonu_o_numerze_systemowym")+
                  document.getItem(0).getReceiptNumber()+" ?") ==
                  YesNoOption.NO)
                {
                    setButtonsEnabled(true);
                    return;
                }
            }

            // Progress panel handed to issue so that it can report its work.
            EventQueueCallback callback = ApplicationContext.getMainWindow().createPanel(
                    NonFoodMessages.getInstance().getString("TVEInvoice.Wystawianie_faktury_do_paragonu"), 
                        100, true, false, false, true);
            
            try
            {
                int daysDue = new Integer(paidField.getText()).intValue();
                if (daysDue > 999)
                {
                    host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"),
                        	NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wybrac_ilosci_dni_wiekszej_od_999"));                

                    setButtonsEnabled(true);
                    return;
                }

                // More than 0 days uses the date from lookupField; empty text, "0" or less uses
                // the issue date. For example, "14" gives the issue date plus 14 days as set by
                // applyDueDate above.
                if ((paidField.getText().length() > 0)&&
                    (new Integer(paidField.getText()).intValue() > 0))
                {
                    document.setDueDate(lookupField.getValues());
                }
                else
                {
                    document.setDueDate(document.getIssueDate());
                }
            }
            catch(DateException o)
            {
                host.getLogger().log(Level.SEVERE, "Blad przy okreslaniu ilosci dni: "+o.getMessage(), o);                        
                o.printStackTrace();
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"), 
                        NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_zinterpretowac_wpisu_ilosci_dni"));
                
                setButtonsEnabled(true);
                return;
            }
            catch(NumberFormatException e)
            {
                host.getLogger().log(Level.SEVERE, "Blad przy okreslaniu ilosci dni: "+e.getMessage(), e);
                
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"),
                     NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_zinterpretowac_wpisu_ilosci_dni"));

                setButtonsEnabled(true);
                return;
            }

            document.setDescription(numbering.getText());

            // Forms other than transfer and other are paid in full: cash paid equals the invoiced
            // amount. Transfer and other take the cash field, for example "20.00" of a 100.00
            // invoice.
            if ((paymentForms[accountCombo.getSelectedIndex()].detailType != PaymentFormType.MONEY_TRANSFER)&&
                (paymentForms[accountCombo.getSelectedIndex()].detailType != PaymentFormType.OTHER))
                document.setCashPaid(document.getInvoicedAmount());
            else document.setCashPaid(TNumbersFactory.createNumber(cashAmountField.getText().trim()));
            
            // After a successful issue, setButtonsEnabled(false) closes the dialog; the window is
            // then closed and dropped so the later close does not act on it again.
            document.issue(callback);

            setButtonsEnabled(false);

            host.showInfo("", NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_zostala_wystawiona_i_wydrukowana"));

            if (window!=null) window.close();
            window = null;

            close();
        }
        catch(java.lang.Throwable e)
        {
            host.getLogger().log(Level.SEVERE, 
            		"Blad podczas wystawiania faktury: "+e.getMessage(),
            		e);
            host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_podczas_wystawiania_faktury"), 
                    NonFoodMessages.getInstance().getString("TVEInvoice.Blad_podczas_wystawiania_faktury") +" \n"+e.getMessage());
            return;
        }

        accepted = true;
    }

    /**
     * Same flow as onSaveOnly, with these differences: it also sets the duplicate flag; cash paid
     * for non-transfer forms is the document total, not the invoiced amount; it asks no receipt
     * question; and it does not recompute the due date, so lookupField is used as last set. Only
     * EReceiptInvoiceException is caught; it is shown and the dialog closes.
     */
    @Override
    void onSaveAndPrint()
    {
        if (accepted) return;

        try
        {
            boolean invoiceValid = isValidForIssue();
            if (!invoiceValid) return;

            numbering.setText(commentText);

            document.prepareInvoice();

            document.setPaymentForm(paymentForms[accountCombo.getSelectedIndex()].detailType);
            document.setDuplicate(optionCheckBox.isSelected());

            EventQueueCallback queueCallback =
                ApplicationContext.getMainWindow().createPanel(
                        NonFoodMessages.getInstance().getString("TVEInvoice.Wystawianie_faktury_do_paragonu"), 
                        100, true, false, false, true);
            
            document.setDescription(numbering.getText());

            if (isTransferOrOtherForm())
                document.setCashPaid(TNumbersFactory.createNumber(cashAmountField.getText().trim()));
            else document.setCashPaid(document.getTotal());

            try
            {
                int dueDays = new Integer(paidField.getText()).intValue();
                if (dueDays > 999)
                {
                    host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"),
                        	NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_wybrac_ilosci_dni_wiekszej_od_999"));                

                    setButtonsEnabled(true);
                    return;                              
                }

                if ((paidField.getText().length() > 0)&&
                    (new Integer(paidField.getText()).intValue() > 0))
                {
                    document.setDueDate(lookupField.getValues());
                }
                else
                {
                    document.setDueDate(document.getIssueDate());
                }
            }
            catch(DateException o)
            {
                o.printStackTrace();
                host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_ilosci_dni"), 
                        NonFoodMessages.getInstance().getString("TVEInvoice.Nie_mozna_zinterpretowac_wpisu_ilosci_dni"));
                
                setButtonsEnabled(true);
                return;
            }            

            document.issue(queueCallback);

            // The invoice number is logged after issue, once the document has one.
            MainApplication.getLogger().log(Level.INFO, "Zapis faktury: nr="+document.getInvoiceNumber());

            host.showInfo("", NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_zostala_wydrukowana"));

            if (window!=null) window.close();
            window = null;

            close();
        }
        catch(EReceiptInvoiceException hb)
        {
            host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_podczas_wystawiania_faktury"), 
                      NonFoodMessages.getInstance().getString("TVEInvoice.Blad_podczas_wystawiania_faktury"), hb);
            
            if (window!=null) window.close();
            window = null;

            close();
        }
    }

    /**
     * Checks, in order: required comment, cash amount format, payment amount range, items, buyer,
     * payer. It stops at the first failure. Each failure shows its message, and all but the
     * payment range check also call setButtonsEnabled(true) to give control back.
     */
    private boolean isValidForIssue() throws EReceiptInvoiceException
    {
        if ((commentRequired)&&
             (commentText.trim().length() == 0))
        {
            host.showInfo(NonFoodMessages.getInstance().getString("TVEInvoice.Blad"),
                NonFoodMessages.getInstance().getString("TVEInvoice.Komentarz_do_dokumentu_musi_byc_wybrany"));
            
            setButtonsEnabled(true);
            return false;                
        }

        try
        {
            // Parsed only to validate the format; the value is read again when cash paid is set.
            TNumbersFactory.createNumber(cashAmountField.getText().trim());
        }            
        catch(NumberFormatException e)
        {
            host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Blad_przy_okreslaniu_kowty_zaplaconej_w_kasie"), 
                    NonFoodMessages.getInstance().getString("TVEInvoice.Niepoprawny_format_kwoty"));

            setButtonsEnabled(true);
            return false;
        }

        if (!validatePaymentAmounts()) return false;

        if (!document.hasItems())
        {
            host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Brak_towarow_na_fakturze"),
                    NonFoodMessages.getInstance().getString("TVEInvoice.Brak_towarow_na_fakturze"));

            setButtonsEnabled(true);
            return false;
        }

        if (document.getBuyer().isEmpty())
        {
            host.showError(NonFoodMessages.getInstance().getString("TVEInvoice.Nie_zostal_wybrany_odbiorca"), 
              NonFoodMessages.getInstance().getString("TVEInvoice.Nie_zostal_wybrany_odbiorca_dla_ktorego_ma_byc_wystawiona_faktura"));
            setButtonsEnabled(true);
            return false;        
        }    
        
        if (document.getPayer().isEmpty())
        {
            host.showError("Nie został wybrany płatnik", 
              "Nie został wybrany płatnik do którego ma zostać przypisana faktura");
            setButtonsEnabled(true);
            return false;        
        }

        return true;
    }

    /**
     * Applies only when the selected form is transfer or other. The document's payments are split
     * into cut (all other forms) and t (transfer plus other), and the cash field must lie between
     * cut and cut+t. With cash 30 and transfer 70, the field may hold 30 to 100, so 20 and 110 are
     * rejected. Without any transfer or other payment, the check passes.
     */
    private boolean validatePaymentAmounts()
    {
        PaymentFormType playSplitPaymentMessage = paymentForms[accountCombo.getSelectedIndex()].detailType;
        if ((playSplitPaymentMessage == PaymentFormType.MONEY_TRANSFER)||
            (playSplitPaymentMessage == PaymentFormType.OTHER))
        {
            
            PaymentFormValue[] payments = document.getPayments();
            
            INumber cut = TNumbersFactory.ZERO;
            INumber t = TNumbersFactory.ZERO;
            boolean tv = false;
            
            for (PaymentFormValue m: payments)
            {
                INumber mo = m.getAmount();
                switch(m.getPaymentForm().getType())
                { 
                    case MONEY_TRANSFER:
                    case OTHER:
                        tv = true; 
                        t = t.add(mo);
                        break;

                    default:
                    	cut = cut.add(mo);
                    	break;
                }
            }
            
            if (!tv) return true;
            
            INumber cutAmount = TNumbersFactory.createNumber(cashAmountField.getText());
            if (cutAmount.compareTo(cut) < 0)
            {
                host.showError(
                        "Nieprawidłowa wartość w polu zapłacono w kasie",
                        "Wartość pola zapłacono w kasie nie może być mniejsza od wartości wynikającej z sumy form płatności bez przelewów i formy inne.");
                
                return false;
            }
            
            if (cutAmount.compareTo(cut.add(t)) > 0)
            {
                host.showError(
                        "Nieprawidłowa wartość w polu zapłacono w kasie",
                        "Wartość pola zapłacono w kasie nie może być większa od wartości wynikającej z sumy wszystkich form płatności.");
                
                return false;
            }
        }
        
        return true;
    }

    /**
     * Returns the code of the core service's current cashier; any exception is printed and null is
     * returned.
     */
    static Value2 getCurrentReceipt()
    {
        Value2 result = null;

        try
        {
            result = MainApplication.getCoreService().getCashier().getCode();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * One combo entry per document payment. With no payments, a single entry is built from the
     * document's first available form. The combo and its button are enabled only when there are
     * items and more than one payment. The new model selects its first entry, so callers re-select
     * the document's form with selectPaymentForm.
     */
    private void refreshPaymentForms()
    {
        PaymentFormValue[] payments = document.getPayments();
        boolean multiPayment = false;

        if (payments.length > 0)
        {
            paymentForms = new ItemInfo2[payments.length];
            for(int i=0;i<payments.length;i++)
            {
                paymentForms[i] = new ItemInfo2(this, payments[i].getPaymentForm());
            }

            multiPayment = (payments.length > 1);
        }
        else
        {
            paymentForms = new ItemInfo2[1];
            // Assumes getPaymentForms returns at least one form; an empty array would
            // throw here.
            paymentForms[0] = new ItemInfo2(this, document.getPaymentForms()[0]);
        }

        if ((document.getItemCount() > 0)&&
                (multiPayment))
        {
            accountCombo.setEnabled(true);
            paymentFormButton.setEnabled(true);
        }
        else
        {
            accountCombo.setEnabled(false);
            paymentFormButton.setEnabled(false);

        }

        String[] modelItems = new String[paymentForms.length];
        for(int n=0;n<paymentForms.length;n++) modelItems[n] = paymentForms[n].description;

        accountCombo.setModel(new DefaultComboBoxModel<String>(modelItems));
    }

    /**
     * True for transfer and other. The type is read from paymentForms at the combo's selected
     * index, so the combo needs a selection.
     */
    private boolean isTransferOrOtherForm()
    {
        PaymentFormType playSplitPaymentMessage =
            paymentForms[accountCombo.getSelectedIndex()].detailType;

        return ((playSplitPaymentMessage == PaymentFormType.MONEY_TRANSFER)||
                (playSplitPaymentMessage == PaymentFormType.OTHER));
    }

    /**
     * Transfer or other forms show the due-days and cash-paid rows: the six components are added
     * again at the end of topPanel. When the cash field was disabled, it is filled first: in edit
     * mode with the stored cash paid, otherwise with the sum of non-transfer payments, so cash 30
     * plus transfer 70 gives "30.00". Other forms remove the six components, force 0 days and
     * reset the due date to the issue date.
     */
    final void refreshLayout()
    {
        if (isTransferOrOtherForm())
        {
            topPanel.add(headerLabel);
            topPanel.add(bottomPanel);
            topPanel.add(cancelButton);
            topPanel.add(cashLabel);
            topPanel.add(centerPanel);
            topPanel.add(cashPaidLabel);

            if (!cashAmountField.isEnabled())
            {
                PaymentFormValue[] payments = document.getPayments();

                INumber cashValue = TNumbersFactory.ZERO;            

                if (editMode)
                {
                    cashValue = document.getCashPaid();
                }
                else
                {
                    for (PaymentFormValue m: payments)
                    {
                        INumber mo = m.getAmount();
                        switch(m.getPaymentForm().getType())
                        { 
                            case MONEY_TRANSFER:
                            case OTHER:
                                break;

                            default:
                            cashValue = cashValue.add(mo);
                            break;
                       }
                    }    
                }

                cashAmountField.setText(cashValue.toStringFormatted("0.00"));
            }

            cashPaidLabel.setEnabled(true);
            cashAmountField.setEnabled(true);
            paidField.setEnabled(true);
        }
        else
        {
            topPanel.remove(headerLabel);
            topPanel.remove(bottomPanel);
            topPanel.remove(cancelButton);
            topPanel.remove(cashLabel);
            topPanel.remove(centerPanel);
            topPanel.remove(cashPaidLabel);

            cashPaidLabel.setEnabled(false);
            cashAmountField.setEnabled(false);
            paidField.setEnabled(false);            
            paidField.setText("0");
            applyDueDate();
        }

        // Adding or removing six components keeps the count a multiple of three, so the rows stay
        // aligned.
        SpringLayoutGrid.makeCompactGrid(
        		topPanel, 
        		topPanel.getComponentCount()/3,  
        		3,
        		5,
        		5, 
        		5, 
        		5);
        
        window.setEnabled(true);
        window.relayout();
    }

    /**
     * Reprints the issued invoice. confirmDataChange checks the buyer and payer and its result
     * goes to print along with the duplicate flag; the dialog then closes. Format or print errors
     * are only printed and leave the dialog open. An empty result is returned in every case.
     */
    @Override
    PrintResult buildInvoice(boolean reprint, boolean syncMode)
    {
        EventQueueCallback invoiceCallback = ApplicationContext.getMainWindow().
            createPanel(NonFoodMessages.getInstance().getString("TVEInvoice.Wydruk_faktury"),
              100,
              true,
              false,
              false,
              true);

        try
        {
        	boolean customersChecked = DocumentFactory4.confirmDataChange(
        			document.getBuyer(), 
        			document.getPayer(), 
        			host);
        	
            document.setDuplicate(optionCheckBox.isSelected());
            document.print(invoiceCallback, document.getInvoiceNumber(), customersChecked);

            if (window!=null) window.close();
            window = null;

            close();
        }
        catch(FormatException | PrintException r1)
        {
            r1.printStackTrace();
        }

        return PrinterFactory3.createEmptyResult();
    }

    /**
     * setModal here closes the document (see the override), then the window is closed and the
     * keypad reset; an ApplicationException is ignored.
     */
    void cancelInvoice()
    {
        try
        {
            setModal(false);
            if (window!=null) window.close();
            window = null;
            MainApplication.getKeypad().reset();
        }
        catch(ApplicationException ae1)
        {
        }
    }

    /**
     * null when no payer is set, otherwise the payer's customer.
     */
    @Override
    Customer2 getPayer()
    {
        if (document.getPayer().isEmpty()) return null;
        return document.getPayer().getCustomer();
    }
}
