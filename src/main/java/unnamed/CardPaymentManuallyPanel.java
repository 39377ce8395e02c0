/*
 * Panel for entering a card payment by hand: an amount, a transaction number and, when several
 * services are configured, a payment service. addListener builds the UI into the given frame and
 * must run before submitPayment, selectField or toggleField, which use the fields and keypad it
 * creates. Pressing OK first moves entry from the amount field to the transaction field; a later
 * press validates the amount, gathers operator and company data, builds a TransactionData, asks
 * for the privilege, shows the card dialog and, on success, records a receipt and closes. The
 * switch key toggles between the two fields through toggleField.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CardPaymentManuallyPanel implements WindowHandle {

    /**
     * Read once from settings in the constructor; when true, addListener draws titled borders
     * around the three inner panels to show their bounds.
     */
    private final boolean debugLayout;

    private static final Color activeColor = Color.WHITE;
    /**
     * A null background makes a component use its parent's background, so only the selected field
     * is painted white.
     */
    private static final Color inactiveColor = null;

    /**
     * Chooses the title in addListener, the receipt kind in submitPayment and the prompt in
     * confirmPayment; a value other than sale or refund gets an empty title and makes
     * confirmPayment return false, so no payment goes ahead.
     */
    private CpdOperation operationType = null;

    private PanelView frame = null;
    private KeyboardButton okButton = null;
    private KeyboardButton cancelButton = null;

    private NumericField2 amountField = null;
    private NumericField2 transactionField = null;
    private JComboBox serviceCombo = null;
    private KeyNavigable keypad = null;
    private ReceiptKeyBindings keyBinding;
    /**
     * Tracks which field the keypad currently writes into; submitPayment uses it to decide whether
     * OK means "next field" or "submit".
     */
    private Component focusedComponent = null;

    private pl.com.galnolix.keyboard.Key2 cancelKey = null;
    private pl.com.galnolix.keyboard.Key2 okKey = null;
    private pl.com.galnolix.keyboard.Key2 switchKey = null;

    private PosWindow dialogs = null;

    /**
     * The combo is filled from this array in index order, so a combo index picks the matching
     * entry here, which submitPayment relies on when reading getCode.
     */
    private PaymentMethod2[] paymentServices = null;

    CardPaymentManuallyPanel(PosWindow dialogs, CpdOperation operationType,
            pl.com.galnolix.keyboard.Key2 cancelKey, pl.com.galnolix.keyboard.Key2 okKey, pl.com.galnolix.keyboard.Key2 switchKey) {

        this.operationType = operationType;
        debugLayout = ApplicationContext.getSettings().isLayoutDebugEnabled();

        this.cancelKey = cancelKey;
        this.okKey = okKey;
        this.switchKey = switchKey;

        this.dialogs = dialogs;

        // The array reference is kept from construction; addListener and submitPayment both use
        // this stored value.
        paymentServices = pl.com.galnolix.pcpos7.application.main.MainApplication.getFuelPumpLink().getPaymentMethods();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public Component getContentComponent() {
        return frame.getContainer();
    }

    @Override
    public Dimension getSize2() {
        return null;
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
    public void refresh() {
        // Does nothing until addListener has created keyBinding; afterwards it installs this
        // panel's bindings as the keypad dispatcher.
        if (keyBinding != null) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().setDispatcher(keyBinding);
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void close() {
        // Resets the application keypad only; the frame itself is closed by setModal.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().reset();
    }

    @Override
    public void setModal(boolean modal) {
        // The argument is ignored: any attached frame is closed. Both Cancel and a successful
        // payment call this with false.
        if (frame != null) {
            frame.close();
        }
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void addListener(PanelView frame) throws ProcessingException {
        this.frame = frame;

        // Sale and refund get their own message text as title, any other operation an empty one.
        switch (operationType) {
            case CPD_Sale:
                this.frame.setTitle(NonFoodMessages.getInstance().getString("TVECardPaymentManually.Platnosc_karta_platnicza"));
                break;

            case CPD_Refund:
                this.frame.setTitle(NonFoodMessages.getInstance().getString("TVECardPaymentManually.Zwrot_srodkow_na_karte_platnicza"));
                break;

            default:
                this.frame.setTitle("");
        }

        // Editors go to the top, buttons to the bottom, and the on-screen keypad to the centre
        // when that setting is on.
        JPanel panMain = new JPanel(new BorderLayout());
        JPanel panEditors = new JPanel(new SpringLayout());
        JPanel panBtns = new JPanel(new FlowLayout(FlowLayout.CENTER));

        frame.getContainer().add(panMain);
        panMain.add(panBtns, BorderLayout.SOUTH);
        panMain.add(panEditors, BorderLayout.NORTH);

        amountField = dialogs.createNumericField(2, 6);
        // The amount field starts as the active (white) field; it is neither editable nor
        // focusable, so input reaches it through the keypad view bound to it, and clicks go to
        // FieldMouseListener.
        amountField.setBackground(activeColor);
        amountField.setEditable(false);
        amountField.setFocusable(false);
        amountField.addMouseListener(new FieldMouseListener(this));

        // Must be set before any selectField call, because selectField recolours the previous
        // focusedComponent first.
        focusedComponent = amountField;
        try {
            // Any failure building the keypad view is rethrown as ProcessingException, and
            // addListener stops before the buttons and bindings are created.
            keypad = dialogs.createDocumentView(null, amountField,
                    false, false, false);
        } catch (Exception ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }

        keyBinding = new ReceiptKeyBindings(keypad);
        // The switch key is routed to ToggleKeyListener, which calls toggleField.
        keyBinding.addBindings(this.switchKey.getKeyCode(), new ToggleKeyListener(this));

        okButton = dialogs.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.ok, IconPosition.ICON_ON_LEFT);
        okButton.setText(NonFoodMessages.getInstance().getString("TVECardPaymentManually.OK"));
        // OK and Cancel keys are bound into the same keyBinding, so they take effect once refresh
        // installs it as the dispatcher.
        okButton.bindKeys(okKey.getKeyCode(), keyBinding, okKey.getModifiers());
        okButton.addActionListener(new OkActionListener5(this));

        cancelButton = dialogs.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVECardPaymentManually.Anuluj"));
        cancelButton.bindKeys(cancelKey.getKeyCode(), keyBinding, cancelKey.getModifiers());
        cancelButton.addActionListener(new CancelActionListener9(this));

        // etykieta dla pola kwoty, kontrolka zawierajaca wpisywana kwote
        JLabel amountLabel = new JLabel(NonFoodMessages.getInstance().getString("TVECardPaymentManually.Kwota"));
        amountLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        amountLabel.setForeground(Color.BLUE);

        // etykieta dla pola numeru transakcji
        JLabel transactionLabel = new JLabel(NonFoodMessages.getInstance().getString("TVECardPaymentManually.Nr_transakcji"));
        transactionLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        transactionLabel.setForeground(Color.BLUE);

        transactionField = dialogs.createNumericField(0, 6);
        // Starts with the inactive (parent) background and, like the amount field, is filled
        // through the keypad rather than by typing.
        transactionField.setBackground(inactiveColor);
        transactionField.setEditable(false);
        transactionField.setFocusable(false);
        transactionField.addMouseListener(new FieldMouseListener(this));

        JLabel serviceLabel = new JLabel(NonFoodMessages.getInstance().getString("TVECardPaymentManually.Serwis_platnosci"));
        serviceLabel.setFont(ApplicationContext.getSettings().getLabelFont());
        serviceLabel.setForeground(Color.BLUE);

        // The combo is created even when it is not shown; with no items its selected index stays
        // -1 and submitPayment then sends an empty service code.
        serviceCombo = new JComboBox();
        serviceCombo.setBackground(inactiveColor);
        serviceCombo.setEditable(false);
        serviceCombo.setFocusable(true);
        serviceCombo.addMouseListener(new FieldMouseListener(this));
        panBtns.add(okButton);
        panBtns.add(cancelButton);

        panEditors.add(amountLabel);
        panEditors.add(amountField);
        panEditors.add(transactionLabel);
        panEditors.add(transactionField);
        // The service row is added only when multiple card payment services are enabled; otherwise
        // the grid has the two field rows.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().isMultipleCardPaymentServices()) {
            for (int i = 0; i < paymentServices.length; i++) {
                serviceCombo.addItem(paymentServices[i].getName());
            }
            panEditors.add(serviceLabel);
            panEditors.add(serviceCombo);
        }
        if (ApplicationContext.getSettings().isNumericKeypadVisible()) {
            panMain.add(keypad.getComponent(), BorderLayout.CENTER);
        }

        // Labels and editors are added in pairs, so rows = component count / 2: 4 components give
        // 2 rows, 6 with the service row give 3.
        SpringLayoutGrid.makeCompactGrid(panEditors, panEditors.getComponentCount() / 2, 2, 3, 3, 10, 3);

        if (debugLayout) {
            panMain.setBorder(BorderFactory.createTitledBorder("panMain"));
            panBtns.setBorder(BorderFactory.createTitledBorder("panBtns"));
            panEditors.setBorder(BorderFactory.createTitledBorder("panEditors"));
        }
    }

    /* metoda wywoływana przez ActionListener przycisku OK */
    final void submitPayment() {

        // przy aktualnie wybranym polu kwoty
        if (focusedComponent == this.amountField) {
            // przełączenie się na pole numeru transakcji
            selectField(this.transactionField);
        } else {
            // wygenerowanie nowej transakcji

            if (this.amountField.getNumber().compareTo(TNumbersFactory.createNumber(99999)) > 0) {
                // Amounts above 99999 are refused: e.g. 99999.50 or 100000.00 shows the message,
                // the amount is reset to zero and entry returns to the amount field.
                this.dialogs.showMessage("", NonFoodMessages.getInstance().getString("TVECardPaymentManually.Zbyt_wysoka_kwota"));
                this.amountField.setNumber(TNumbersFactory.ZERO);
                selectField(this.amountField);
                return;
            }

            // If the operator lookup fails, the SFO number stays 0 and the bill number stays
            // empty; only a warning is logged and the payment still goes ahead.
            int sfoNumber = 0;
            try {
                sfoNumber = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
            } catch (Exception ex) {
                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(Level.WARNING, ex.getMessage());
            }

            String billNumber = "";
            try {
                billNumber = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator().getName();
            } catch (PosOperationException e) {
                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(Level.WARNING, e.getMessage());
            }

            Company company = null;

            // Unlike the operator lookups above, a failure here stops the submission after logging
            // at SEVERE and showing the error; the panel stays open with its values.
            try {
                company = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentInfo();
            } catch (ShiftException e) {
                pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger().log(java.util.logging.Level.SEVERE, e.getMessage());
                dialogs.showError("", e.getMessage(), e);
                return;
            }

            String sType = "";
            // With nothing selected (or the combo hidden and empty) the index is -1 and sType
            // stays empty; otherwise the same index reads the matching service's code.
            if (serviceCombo.getSelectedIndex() != -1) {
                sType = paymentServices[serviceCombo.getSelectedIndex()].getCode();
            }

            // utworzenie obiektu operacji płatniczej
            TransactionData payRequest = PaymentFactory.createOperation(
                    this.operationType,
                    true,
                    this.amountField.getNumber(),
                    TNumbersFactory.ZERO,
                    pl.com.galnolix.pcpos7.application.main.MainApplication.getCardPrinter().getRegisterNumber(),
                    this.transactionField.getNumber().asInt(),
                    sfoNumber,
                    billNumber,
                    company,
                    sType,
                    null,
                    pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramTitle(),
                    pl.com.galnolix.pcpos7.application.main.MainApplication.getVersion(),
                    pl.com.galnolix.pcpos7.application.main.MainApplication.getLicenseDate());

            // If the privilege check is refused nothing more happens and the panel stays open for
            // changes.
            if (confirmPayment(payRequest)) {

                try {
                    ApplicationContext.getInstance();
                    // payRequest.isSuccessful() is read right after showTab returns, so the
                    // dialog's outcome must be recorded in payRequest by then; a failed payment
                    // leaves the panel open.
                    WindowHandle h = ApplicationContext.createCardPaymentDialog(this.dialogs, payRequest);
                    this.dialogs.showTab(h, true);

                    if (payRequest.isSuccessful()) {
                        try {
                            Currency4 mainCurrency = null;
                            // findActiveItem gives back null when no entry is marked default, and
                            // that null is then passed as the receipt's currency.
                            mainCurrency = findActiveItem(mainCurrency);

                            PaymentForm3 cardPayment = null;
                            cardPayment = findCardPayment(cardPayment);

                            Object rate = null;
                            ReceiptEditor receipt;
                            // A refund gets a refund receipt; a sale, or any other operation
                            // reaching this point, gets a sale receipt.
                            if (operationType == CpdOperation.CPD_Refund) {
                                receipt = ReceiptRefundFactory.createRefundReceipt();
                            } else {
                                receipt = ReceiptRefundFactory.createSaleReceipt();
                            }

                            receipt.setAmountWithType(payRequest.getAmount(), mainCurrency);

                            receipt.setHeader(pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator());
                            receipt.setPayer(cardPayment);

                            // For 16 or more characters only positions 13–16 are kept: a
                            // 16-character number yields its last four, a 19-character one its
                            // 13th to 16th; shorter numbers are stored whole.
                            if (payRequest.getCardNumber().length() >= 16) {
                                receipt.setNote(payRequest.getCardNumber().substring(12, 16));
                            } else {
                                receipt.setNote(payRequest.getCardNumber());
                            }
                            // The transaction number is stored as plain decimal text, e.g. 42
                            // becomes "42".
                            receipt.setComment(Integer.valueOf(payRequest.getTransactionNumber()).toString());

                            pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().addNote(receipt);
                        } catch (ReceiptEditingException e) {
                            // Receipt errors are only shown; the panel still closes below because
                            // the payment itself already reported success.
                            this.dialogs.showError("", e.getMessage(), e);
                        } catch (ShiftException e) {
                            this.dialogs.showError("", e.getMessage(), e);
                        } catch (PosOperationException e) {
                            this.dialogs.showError("", e.getMessage(), e);
                        }

                        // zamknięcie panelu
                        this.setModal(false);
                    }

                } catch (ServiceException7 ex) {
                    // A failure creating or showing the card dialog is shown as an error and the
                    // panel stays open.
                    this.dialogs.showError("", ex.getMessage(), ex);
                }
            }
        }
    }

    /* znalezienie jednostki monetarnej, w której wystawiamy dokumenty */
    private Currency4 findActiveItem(Currency4 mainCurrency) throws ReceiptEditingException, ShiftException {

        Currency4[] rates = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCards().getLineItems();

        // Returns copy(true) of the first entry with isDefault(); when none is default the
        // incoming value, null from the caller, comes back unchanged.
        for(int i=0; i < rates.length; i++) {
            if (rates[i].isDefault()) {
                mainCurrency = rates[i].copy(true);
                break;
            }
        }

        return mainCurrency;
    }

    /* forma płatności kartą, w razie braku kredytowa, a w ostateczności pierwsza dostępna */
    private PaymentForm3 findCardPayment(PaymentForm3 cardPayment) {
        // Up to three passes: the first CARD form, else the first CREDIT form, else forms[0]; e.g.
        // [CASH, CREDIT] gives CREDIT, [CASH] gives CASH, an empty array gives null. The chosen
        // value is what setHidden(true) returns.
        PaymentForm3[] forms = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getLines();

        for (int i=0; i < forms.length; i++) {

            if (forms[i].getType() == PaymentFormType.CARD) {
                cardPayment = forms[i].setHidden(true);
                break;
            }
        }

        if (cardPayment == null) {
            for (int i=0; i < forms.length; i++) {

                if (forms[i].getType() == PaymentFormType.CREDIT) {
                    cardPayment = forms[i].setHidden(true);
                    break;
                }
            }
        }

        if ((cardPayment == null) && (forms.length > 0)) {
            cardPayment = forms[0].setHidden(true);
        }

        return cardPayment;
    }

    /* zaznaczenie pola edycyjnego */
    void selectField(Component newField) {
        // The old field is dimmed before focusedComponent changes and the new one is highlighted
        // last, so selecting the field already selected leaves it white.
        focusedComponent.setBackground(inactiveColor);
        focusedComponent = newField;
        keypad.setComponent(focusedComponent);
        focusedComponent.setBackground(activeColor);
    }

    /* przełączenie pola edycyjnego przyciskiem */
    final void toggleField() {
        // Any field other than the amount field switches back to the amount field; the service
        // combo is never reached by toggling.
        if (focusedComponent == amountField) {
            selectField(transactionField);
        } else {
            selectField(amountField);
        }
    }

    private boolean confirmPayment(TransactionData payRequest) {
        // The amount is shown with two decimals between two message texts, e.g. 25.5 appears as
        // "25.50".
        String value = payRequest.getAmount().toStringFormatted("0.00");

        switch (operationType) {
            case CPD_Sale:

                // Each case asks checkPrivilege with a prompt built from the formatted amount and
                // returns its answer.
                if (ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.cardSale,
                        NonFoodMessages.getInstance().getString("TVECardPaymentManually.Pobranie_kwoty")
                        + value + NonFoodMessages.getInstance().getString("TVECardPaymentManually.zl_z_karty_platniczej"))) {
                    return true;
                } else {
                    return false;
                }

            case CPD_Refund:

                if (ApplicationContext.getMainWindow().checkPrivilege(pl.com.galnolix.pcpos7.application.main.PrivilegeController2.cardSale,
                        NonFoodMessages.getInstance().getString("TVECardPaymentManually.Zwrot_kwoty")
                        + value + NonFoodMessages.getInstance().getString("TVECardPaymentManually.zl_na_karta_platnicza"))) {
                    return true;
                } else {
                    return false;
                }

        }
        // Any other operation type ends here with false, so submitPayment does not proceed.
        return false;
    }
}
