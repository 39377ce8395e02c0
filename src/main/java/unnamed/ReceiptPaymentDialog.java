/*
 * Runs the payment step of a sale receipt on the POS: it builds one button per payment form of the
 * sale (default-currency cash, cards, foreign-currency cash and other forms), shows the total and
 * the amount still due, and reacts as payments are entered. After each manual entry, processChange
 * checks the rules for giving change, charges card lines through card payment dialogs, and then
 * shows a change-currency view, accepts the receipt or rolls the payment back. accept commits and
 * prints the receipt. closeDialog releases the keypad, closes the window, drops the session and
 * waits for the payment device to return to idle. The constructor must run first, then
 * addListener, which creates every Swing component the other methods touch.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptPaymentDialog implements DialogContent, MatchPredicate, DocumentPrinter {
    final static INumber MAX_AMOUNT = TNumbersFactory.createNumber(99999);

    /**
     * The defaults of confirmMode, showCashButtons and skipChange are replaced in the constructor
     * by the values read from ApplicationContext settings.
     */
    CashOnlyOption confirmMode = CashOnlyOption.NO;
    private boolean showCashButtons = true;
    /**
     * When true, addListener draws titled borders with fixed names around each of its panels.
     */
    private final boolean invoiceVatEnabled;

    /**
     * This is the session of the transaction. closeDialog sets it to null, and only sumCardAmounts
     * checks for that, so other methods must not run after the dialog is closed.
     */
    SaleSession receipt = null;
    SaleContext transaction = null;
    /**
     * In change mode the title shows receiptNumber, accept commits and closes without printing,
     * and printLine ignores terminal printouts.
     */
    private boolean changeMode = false;
    /**
     * Set after a commit in change mode, or after printLine has committed and printed the receipt;
     * once it is set, accept only closes the dialog.
     */
    private boolean accepted = false;
    /**
     * Set when printLine booked the overpaid amount on the default cash line. While it is set,
     * rebuildChangeView offers no foreign-currency change buttons.
     */
    private boolean cashBackGiven = false;
    boolean skipChange = false;
    /**
     * Read through isCompleted. accept sets it to true when it closes the dialog itself, and
     * leaves it false when printing is handed to PaymentCompletionHandler.
     */
    boolean completed = false;

    PanelView dialog = null;
    /**
     * Raw list whose entries are read back as PaymentButton. addListener and rebuildChangeView
     * clear it before new buttons are created, and later sort, key and lay it out.
     */
    ArrayList buttons = new ArrayList();
    private JLabel changeLabel = null;
    private JLabel dueLabel = null;
    private JTextField paidField = null;
    private JTextField dueField = null;
    private JTextField changeField = null;
    /**
     * Two-column SpringLayout grid of label and field pairs. Rows are counted as component count
     * divided by two, so components must be added in pairs.
     */
    private JPanel fieldsPanel = new JPanel(new SpringLayout());
    KeyboardButton confirmButton = null;
    NumericField2 statusPanel = null;
    KeyNavigable terminalView = null;

    private Dimension gap = new Dimension(5, 5);
    /**
     * The keypad dispatcher that refresh hands to the keypad. rebuildChangeView replaces it with a
     * new instance and binds the confirm key to it again.
     */
    NumPadKeyboard callback = new NumPadKeyboard(this);
    private Font totalFont;
    Font labelFont;
    Font fieldFont;

    Key2 buttonKey = null;
    private Key2 cashKey = null;
    private Key2[] keys = null;

    PosWindow context = null;
    boolean closed = false;
    /**
     * Holds the code last passed to matches, stored before the ScannedCodeRunnable is run or
     * queued.
     */
    String pendingMessage = "";
    MatchPredicate owner = null;

    /**
     * Sum of cash back reported by successful card operations in payCard. cashBackPayout writes it
     * out as a pay-out document during accept and then resets it to zero.
     */
    private INumber cashBackAmount = TNumbersFactory.ZERO;
    private String preselectedType = null;
    /**
     * Payment type code of the card form last charged by payCard. storeCardTail matches card lines
     * against this field, not against its own parameter.
     */
    private String cardNumber = "";
    /**
     * Amounts already charged, keyed by terminal id. payByCards compares their total with the card
     * lines of the default currency to decide what is still to be charged.
     */
    private CardPaymentTotals paidAmounts = new CardPaymentTotals(this);

    GastroReceiptPanel finishListener = null;
    private int receiptNumber = 0;

    DeviceService payDevice = null;
    boolean busy = false;
    /**
     * An empty allowedCodes lets every payment form through isAllowedMethod. A non-empty
     * visibleCodes makes addListener create buttons only for the listed payment type ids.
     */
    private Set allowedCodes = new HashSet();
    private Set visibleCodes = new HashSet();
    private boolean invoiceVat = false;
    private boolean blikMode = false;
    /**
     * Guard that makes a second accept return early while one is still running; the finally block
     * of accept clears it.
     */
    private Boolean acceptLock = false;

    ReceiptPaymentDialog(PosWindow dialogHost, SaleContext transaction, 
        Key2 buttonKey, Key2 cashKey, Key2[] keys, 
        MatchPredicate owner, GastroReceiptPanel finishListener,
        boolean changeMode,int number, Set allowedCodes, Set visibleCodes) {
    // Delegates with no preselected form and with invoice VAT and blik modes off. The receipt
    // number is used only in the change-mode title.
    this(dialogHost, transaction, buttonKey, cashKey, keys, owner, finishListener, 
            changeMode,null, allowedCodes, visibleCodes, false, false);
        this.receiptNumber = number;
        CouponCodeTableModel2.items =  new ArrayList();
    }

    ReceiptPaymentDialog(PosWindow dialogHost, SaleContext transaction, 
        Key2 buttonKey, Key2 cashKey, Key2[] keys, 
        MatchPredicate owner, GastroReceiptPanel finishListener, 
        boolean changeModeFlag, String preselected, Set allowedCodes, Set visibleCodes,
        boolean invoiceVatFlag, boolean blikModeFlag) {
        
        // Only references are stored here. No Swing component exists until addListener runs, so
        // getContentComponent returns null before then.
        this.context = dialogHost;
        this.buttonKey = buttonKey;
        this.cashKey = cashKey;
        this.keys = keys;
        this.transaction = transaction;
        // The session is taken from the transaction at once, so transaction must not be null.
        this.receipt = transaction.getSession();
        this.owner = owner;
        this.finishListener = finishListener;

        confirmMode = ApplicationContext.getSettings().getCashOnlyOption();
        showCashButtons = ApplicationContext.getSettings().isShowCashButtons();
        skipChange = ApplicationContext.getSettings().isSkipChange();
        // The label and field fonts use the same scaling of the base font, and the total font uses
        // a different factor of the menu font.
        labelFont = ApplicationContext.scaleFont(ApplicationContext.getBaseFont(), 200);
        fieldFont = ApplicationContext.scaleFont(ApplicationContext.getBaseFont(), 200);
        totalFont = ApplicationContext.scaleFont(ApplicationContext.getMenuFont(), 70);
        invoiceVatEnabled = ApplicationContext.getSettings().isInvoiceVatEnabled();

        // The configured button gaps replace the 5 by 5 default and are used only for the payment
        // button grid in addListener. The change view uses fixed gaps of 4.
        gap = new Dimension(ApplicationContext.getSettings().getButtonHGap(),ApplicationContext.getSettings().getButtonVGap());

        changeMode = changeModeFlag;
        preselectedType = preselected;

        try {
            // The first registered service is taken as the payment device; if lookup fails
            // a spoof device is used instead.
            ServiceRegistry r = MainApplication.getLabelPrinter();
            payDevice = (DeviceService) r.getService(r.getServices()[0].getName());
        }
        catch(ServiceNotFoundException q) {
            q.printStackTrace();
            payDevice = DispenserFactory.createSpoof();
        }
        this.allowedCodes = allowedCodes;
        this.visibleCodes = visibleCodes;
        this.invoiceVat = invoiceVatFlag;
        this.blikMode = blikModeFlag;
        // The shared static coupon item list starts empty for each new dialog.
        CouponCodeTableModel2.items =  new ArrayList();
    }

    @Override
    public Dimension getSize2() {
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
    public Point getLocation() {
        return null;
    }

    /**
     * The numeric entry panel created in addListener, so this is null until addListener has run.
     */
    @Override
    public Component getContentComponent() {
        return statusPanel;
    }

    /**
     * Called again by setControlsEnabled and rebuildChangeView. Each call routes keypad input to
     * the current callback and redraws the customer display.
     */
    @Override
    public void refresh() {
        MainApplication.getKeypad().setDispatcher(callback);
        printTotals();
    }

    /**
     * Called by closeDialog and also by setControlsEnabled(false). Disabling the controls
     * therefore resets the keypad and, when an owner is set, removes this from the printer host's
     * filters.
     */
    @Override
    public void close() {
        MainApplication.getKeypad().reset();
        if (owner != null)
            MainApplication.getPrinterHost().removeFilter(this);
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    /**
     * Apart from logging, this acts only when card lines carry amounts. It has paidAmounts load
     * the card amounts and then runs the manual change check, which may charge the remaining card
     * amounts through payByCards.
     */
    @Override
    public void setResizable2(boolean z) {
        MainApplication.getLogger().log(Level.INFO, "[TVEReceiptPayment] "
                + (z ? "show" : "hide"));

        // sumCardAmounts returns zero once closeDialog has nulled the session, so a call after
        // closing only logs.
        boolean hasCardAmounts = !sumCardAmounts().isZero();
        if (hasCardAmounts) {
            paidAmounts.loadCardAmounts();
            processChange(false);
        }
    }

    /**
     * true closes at once. false acts only while the confirm button is enabled, so addListener
     * must have created it.
     */
    @Override
    public void setModal(boolean z) throws ApplicationException {
        if (z) {
            closeDialog();
            return;
        }
        if (confirmButton.isEnabled()) {
            // Money already charged by the payment service needs the operator's confirmation. NO
            // keeps the dialog open, and YES closes it without cancelling coupons or closing the
            // payment lines.
            if (!paidAmounts.total().isZero()) {
                if (context.askQuestion(
                    Translations.getInstance().getString(
                        "TVEReceiptPayment.Uwaga"),
                    Translations.getInstance().getString(
                        "TVEReceiptPayment.Za_ten_paragon_juz_pobrano_kwote_naleznosci_przez_serwis_platnosci")) == YesNoOption.NO) {
                    return;
                }
            } else {
                // With nothing charged, coupons are cancelled and every payment line is closed
                // before the dialog goes away.
                cancelCoupons();
                receipt.closeAll();
            }
            closeDialog();
        }
    }

    final void accept() {
        // Check and set happen in one synchronized block, so only the first of two overlapping
        // calls goes on. The finally block at the end clears the flag again.
        synchronized (acceptLock) {
            if (acceptLock) {
                MainApplication.getLogger().log(Level.INFO, "[TVEReceiptPayment] extra accept avoided");
                return;
            }
            acceptLock = true;
        }

        try {
            MainApplication.getLogger().log(Level.INFO, "[TVEReceiptPayment] accept");
            // In invoice VAT mode no cash back is paid out and nothing is printed here. A failed
            // commit is logged and shown, and completed is still set and the dialog still closes.
            if (this.invoiceVat) {
                try {
                    this.receipt.commit();
                } catch (Throwable wyjatek) {
                    context.getLogger().log(Level.SEVERE,
                            "[TVEReceiptPayment.accept isInvoiceVat] " + wyjatek.getMessage(), wyjatek);
                    context.showError(Translations.getInstance().getString("TVEReceiptPayment.Blad"),
                            Translations.getInstance().getString(
                                    "TVEReceiptPayment.Blad_podczas_zatwierdzania_lub_wydruku_platnosci"));
                }
                this.completed = true;
                closeDialog();
                return;
            }
 
            // Runs before the branch below, so a pending cash back is written whenever a
            // non-invoice accept gets this far, even if only closing follows.
            cashBackPayout();

            // If printing is skipped or the receipt was already accepted (in change mode, or closed
            // from the card terminal's printout, printLine), the dialog only closes; no second
            // commit happens.
            if (transaction.isPrintSkipped() || accepted) {
                this.completed = true;
                closeDialog();
            } else {
                try {
                    // If commit or print throws, the error is shown, completed stays false, the
                    // dialog stays open and the finally block clears the lock so the operator can
                    // try again.
                    this.receipt.commit();
                    // Completed stays false here; print is given the confirm task and
                    // finish handler, which run after the document is finished.
                    this.completed = false;
                    if (!changeMode) {
                        transaction.print(new PaymentCompletionHandler(this),
                                new RefundDialogHandler(this), DocumentType6.RECEIPT);
                    } else {
                        this.accepted = true;
                        this.closeDialog();
                    }
                } catch (Throwable wyjatek) {
                    context.getLogger().log(Level.SEVERE,
                            "[TVEReceiptPayment.accept] " + wyjatek.getMessage(), wyjatek);
                    context.showError(Translations.getInstance().getString(
                            "TVEReceiptPayment.Blad"),
                            Translations.getInstance().getString(
                                    "TVEReceiptPayment.Blad_podczas_zatwierdzania_lub_wydruku_platnosci"));
                }
            }
        } finally {
            synchronized (acceptLock) {
                acceptLock = false;
            }
            MainApplication.getLogger().log(Level.INFO, "[TVEReceiptPayment] accept exit");
        }
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Builds the whole payment view. checkCurrency runs first, so a missing default currency or
     * default cash line aborts before any component or device call.
     */
    @Override
    public void addListener(PanelView dialog) throws ApplicationException {
        int keyIndex = 0;

        checkCurrency();

        this.dialog = dialog;
        // The change-mode title is fixed text followed by the receipt number; other titles come
        // from translations.
        if (changeMode)
            this.dialog.setTitle("Zmiana płatności dla paragonu nr "
                    + receiptNumber);
        else
            this.dialog.setTitle(Translations.getInstance().getString(
                    "TVEReceiptPayment.Jaka_forma_platnosci"));
        this.dialog.getContainer().setLayout(new BorderLayout(4, 4));

        buttons.clear();

        // opłatomat
        try {
            // The device is started with the receipt total. If it cannot start, the error is shown
            // and a spoof device takes its place, so the rest of the dialog works without the
            // device.
            payDevice.start6(OperationMode2.MODE2, this.receipt.getReceiptTotal());
        } catch (ClientException jv) {
            context.showError("Błąd", "Nie można uruchomić opłatomatu");
            payDevice = DispenserFactory.createSpoof();
        }

        SaleItemView itemView = this.receipt.getDefaultCurrency();
        PaymentButton btn;

        // With visibleCodes set, only lines whose payment type id is listed get buttons, in line
        // order, and no foreign-currency buttons are made. A line that throws is skipped.
        if (visibleCodes.size() > 0) {
            for (int i = 0; i < itemView.getLineCount(); i++) {
                try {
                    SaleItemState line = itemView.getLine(i);
                    if (visibleCodes.contains(UdrIdFactoryProvider.create().getIntValue(line.getPaymentType().getId()))) {
                        // The default cash line gets cashKey and every other line the next entry
                        // of keys. getKey returns null once keys runs out, so the extra buttons
                        // have no key.
                        Key2 key = (line == findDefault(itemView,
                                PaymentFormType.CASH)) ? cashKey
                                : getKey(keyIndex++);

                        btn = new PaymentButton(this, line.getPaymentType().getName(), 
                            key,
                            line.getPaymentType().getName(),
                            null, line, itemView, line.getPaymentType().getSortOrder());
                        // Forms that are not allowed, or whose button should be hidden, still get
                        // a button, created disabled and laid out.
                        if(!isAllowedMethod(line) || !this.isButtonVisible(line)) {
                            btn.button.setEnabled(false);
                        }
                    }
                } catch (Exception wyjatek) {
                }
            }
        } else {
            // gotówka
            if (showCashButtons) {
                // Default-currency cash buttons are made only when showCashButtons is set, with
                // the same key rule as above.
                for (int i = 0; i < itemView.getLineCount(); i++) {
                    try {
                        SaleItemState line = itemView.getLine(i);
                        if (line.getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                            Key2 key = (line == findDefault(itemView,
                                    PaymentFormType.CASH)) ? cashKey
                                    : getKey(keyIndex++);
                            btn = new PaymentButton(this, line.getPaymentType().getName(), key,
                                line.getPaymentType().getName(),
                                null, line, itemView, line.getPaymentType().getSortOrder());
                            if(!isAllowedMethod(line) || !this.isButtonVisible(line)) {
                                btn.button.setEnabled(false);
                            }
                        }
                    } catch (Exception wyjatek) {
                    }
                }
            }

            // karty
            for (int i = 0; i < itemView.getLineCount(); i++) {
                try {
                    SaleItemState line = itemView.getLine(i);
                    if (line.getPaymentType().getPaymentType() == PaymentFormType.CARD) {
                        // Card buttons always take the next key from keys, never cashKey.
                        btn = new PaymentButton(this, line.getPaymentType().getName(), getKey(keyIndex++), line.getPaymentType().getName(), null, line, itemView, line.getPaymentType().getSortOrder());
                        if(!isAllowedMethod(line) || !this.isButtonVisible(line)) {
                            btn.button.setEnabled(false);
                        }
                    }
                } catch (Exception wyjatek) {
                }
            }

            for (int i = 0; i < this.receipt.getCurrencyCount(); i++) {
                try {
                    SaleItemView otherItemView = this.receipt.getCurrency(i);
                    // Only foreign currencies not hidden on the POS get a button, and only through
                    // their own default cash line.
                    if ((otherItemView.getCurrencyCode()
                            .compareTo(this.receipt.getDefaultCurrency().getCurrencyCode()) != 0)
                            && (otherItemView.getCurrency().getHideOnPos() == 0)) {
                        // zawsze musi być gotówka
                        SaleItemState line = findDefault(otherItemView,
                                PaymentFormType.CASH);
                        if (line == null)
                            continue;

                        // Foreign-currency buttons are labelled with the currency code, not the
                        // payment type name.
                        btn = new PaymentButton(this,
                            otherItemView.getCurrencyCode(),
                            getKey(keyIndex++),
                            otherItemView.getCurrencyCode(), null, line,
                            otherItemView, line.getPaymentType().getSortOrder());
                        if(!isAllowedMethod(line) || !this.isButtonVisible(line)) {
                            btn.button.setEnabled(false);
                        }
                    }
                } catch (Exception wyjatek) {
                }
            }

            // pozostałe formy płatności
            itemView = this.receipt.getDefaultCurrency();
            for (int i = 0; i < itemView.getLineCount(); i++) {
                SaleItemState line;

                try {
                    line = itemView.getLine(i);
                } catch (Exception e) {
                    continue;
                }
                if ((line.getPaymentType().getPaymentType() != PaymentFormType.CASH)
                        && (line.getPaymentType().getPaymentType() != PaymentFormType.CARD)) {
                    btn = new PaymentButton(this,
                        line.getPaymentType().getName(),
                        getKey(keyIndex++),
                        line.getPaymentType().getName(), null, line, itemView, line.getPaymentType().getSortOrder());
                    try {
                        if (!isAllowedMethod(line) || !this.isButtonVisible(line)) {
                            btn.button.setEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The payment device reports the cash it takes to the default cash button.
        SaleItemState cashLine = findDefault(this.receipt.getDefaultCurrency(), PaymentFormType.CASH);
        // Lines are matched by identity, and the loop stops at the first match, so at most one
        // TerminalStateListener is added.
        for (Iterator iter = this.buttons.iterator(); iter.hasNext();) {
            PaymentButton b = (PaymentButton) iter.next();
            if (b.line == cashLine) {
                b.selected = true;
                payDevice.addListener(new TerminalStateListener(b));
                break;
            }
        }

        // Five columns with as many rows as needed. RIGHT_TO_LEFT puts the first button at the
        // right end of each row.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 5, gap.width, gap.height));
        buttonPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        // Sorting happens only when the first button carries a sort order other than -1. After
        // sorting, every visible button is keyed again in the new order, and the key index
        // restarts at zero.
        if (this.buttons != null
                && this.buttons.size() > 0
                && ((PaymentButton) this.buttons.get(0)).order != null
                && ((PaymentButton) this.buttons.get(0)).order.intValue() != -1) {
            Collections.sort(this.buttons);
            {
                int keyIndx = 0;
                boolean cashKeyNotUsed = true;
                for (int i = 0; i < this.buttons.size(); i++) {
                    PaymentButton b = (PaymentButton) this.buttons.get(i);
                    if (b.hidden)
                        continue;
                    try {
                        // Example: sorted buttons card, cash and voucher get keys[0], cashKey and
                        // keys[1]. Only the first visible cash button gets cashKey, and hidden
                        // buttons are neither keyed nor added.
                        if ((b.line.getPaymentType().getPaymentType() == PaymentFormType.CASH)
                                && cashKeyNotUsed) {
                            cashKeyNotUsed = false;
                            b.setKey(cashKey);
                        } else
                            b.setKey(getKey(keyIndx++));
                        buttonPanel.add(b.button);
                    } catch (Exception wyjatek) {
                        wyjatek.printStackTrace();
                    }
                }
            }
        }
        else
            for (Iterator iter = this.buttons.iterator(); iter.hasNext();) {
                PaymentButton b = (PaymentButton) iter.next();
                if (b.hidden)
                    continue;
                buttonPanel.add(b.button);
            }

        this.dialog.getContainer().add(buttonPanel, "South");

        // refreshFields fills this field with the receipt total.
        paidField = new JTextField(5);
        paidField.setFont(totalFont);
        paidField.setText("0.00"); //$NON-NLS-1$
        paidField.setEditable(false);
        paidField.setHorizontalAlignment(JTextField.RIGHT);

        JPanel centerPanel = new JPanel(new BorderLayout(0, 4));
        // In blik mode the total field is wrapped with a heading label and a blue hint text
        // instead of standing alone.
        if(!blikMode) {
            centerPanel.add(paidField, BorderLayout.NORTH);
        } else {
            JLabel toPayLabel = new JLabel("Do zapłaty:");
            toPayLabel.setFont(new Font(toPayLabel.getFont().getName(), Font.PLAIN, 26));
            toPayLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            toPayLabel.setHorizontalAlignment(JLabel.CENTER);
            toPayLabel.setForeground(Color.BLACK);
            String msg = "<HTML>Jeżeli chcesz zapłacić Blikiem, wybierz płatność kartą,<BR> a następnie przejdź do płatności Blik na samym terminalu.";
            JLabel changeToBlikLabel = new JLabel(msg);
            changeToBlikLabel.setFont(new Font(changeToBlikLabel.getFont().getName(), Font.PLAIN, 16));
            changeToBlikLabel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
            changeToBlikLabel.setHorizontalAlignment(JLabel.CENTER);
            changeToBlikLabel.setForeground(Color.BLUE);

            JPanel labelPanel = new JPanel(new BorderLayout());
            labelPanel.add(toPayLabel, BorderLayout.NORTH);
            labelPanel.add(paidField, BorderLayout.CENTER);
            labelPanel.add(changeToBlikLabel, BorderLayout.SOUTH);
            centerPanel.add(labelPanel, BorderLayout.NORTH);
        }

        centerPanel.add(fieldsPanel, BorderLayout.CENTER);
        this.dialog.getContainer().add(centerPanel, BorderLayout.CENTER);

        dueLabel = new JLabel(Translations.getInstance().getString(
                "TVEReceiptPayment.Pozostalo"), JLabel.RIGHT);
        dueLabel.setFont(labelFont);

        dueField = new JTextField(10);
        dueField.setFont(fieldFont);
        dueField.setText("0.00"); //$NON-NLS-1$
        dueField.setEditable(false);
        dueField.setHorizontalAlignment(JTextField.RIGHT);
        dueField.setForeground(Color.RED);

        changeLabel = new JLabel(Translations.getInstance().getString(
                "TVEReceiptPayment.Reszta"), JLabel.RIGHT);
        changeLabel.setFont(labelFont);

        changeField = new JTextField(10);
        changeField.setFont(fieldFont);
        changeField.setForeground(Color.RED);
        changeField.setText("0.00"); //$NON-NLS-1$
        changeField.setEditable(false);
        changeField.setHorizontalAlignment(JTextField.RIGHT);

        // Must come after paidField, dueField, changeField and dueLabel are created, because
        // refreshFields writes to all of them.
        refreshFields();
        
        JPanel rightPanel = new JPanel(new BorderLayout(0, 4));
        // The right panel with the numeric field and document view is shown only outside blik
        // mode. statusPanel is still created, since getContentComponent returns it.
        if(!blikMode) {
            this.dialog.getContainer().add(rightPanel,  BorderLayout.EAST);
        }

        statusPanel = context.createNumericField(2, 6);
        rightPanel.add(statusPanel, BorderLayout.NORTH);
        try {
            // Any failure to create the document view is rethrown as ApplicationException, which
            // ends addListener before the confirm button exists.
            terminalView = context.createDocumentView(null, this.statusPanel, false, false, false);
        } catch (Exception e) {
            throw new ApplicationException(e.getMessage(), e);
        }
        if(!blikMode) {
            rightPanel.add(terminalView.getComponent(), BorderLayout.CENTER);

            callback.addNumPadActions();
        }

        confirmButton = context.createButton(IconRegistry.ESCAPE, IconPosition.ICON_ON_LEFT);
        confirmButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        confirmButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // The confirm key is dispatched through callback, which refresh hands to the keypad.
        confirmButton.bindKeys(buttonKey.getKeyCode(), callback, buttonKey
                .getModifiers());
        confirmButton
                .addActionListener(new PaymentConfirmListener2(this));

        JPanel buttonHolder1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonHolder1.add(confirmButton);
        this.dialog.getContainer().add(buttonHolder1, BorderLayout.WEST);

        // A negative total goes straight to the change-currency view.
        if (this.receipt.getReceiptTotal().signum() == -1)
            setupChangeView();

        if (invoiceVatEnabled) {
            rightPanel.setBorder(BorderFactory.createTitledBorder("panNumber"));
            buttonPanel.setBorder(BorderFactory.createTitledBorder("panBtns"));
            buttonHolder1.setBorder(BorderFactory.createTitledBorder("escBtns"));
            fieldsPanel.setBorder(BorderFactory.createTitledBorder("panSlaveEdFields"));
            centerPanel.setBorder(BorderFactory.createTitledBorder("panMasterEdFields"));
        }

        // preselectedType is either a bare form name or a form name and a value joined by a colon.
        // For example, CARD with a value clicks the first card button whose type code equals the
        // value, and COUPON with a value matches the external id. Any other form clicks the first
        // button whose form name matches. Only the first match is clicked, and addListener returns
        // right after it.
        if (this.preselectedType != null) {
            Object tmpButton = null;
            String type = null;
            String typeName;
            if (!this.preselectedType.contains(":")) {
                typeName = this.preselectedType;
            } else {
                String[] split = TextUtils2.split(this.preselectedType, ":");
                typeName = split[0];
                type = split[1];

            }
            for (Iterator iter = this.buttons.iterator(); iter.hasNext();) {
                PaymentButton b = (PaymentButton) iter.next();
                // Wybieranie dla kart
                if (typeName.equals("CARD") && type != null) {
                    if (b.line.getPaymentType().getPaymentType().toString().equals(
                        typeName)
                        && b.line.getPaymentType().getCode()
                                .equals(type)) {
                            b.button.doClick();
                        return;
                    }
                    // Wybieranie dla kuponów
                } else if (typeName.equals("COUPON") && type != null) {
                    if (b.line.getPaymentType().getPaymentType().toString().equals(
                        typeName)
                        && b.line.getPaymentType().getExternalId()
                                .equals(type)) {
                        b.button.doClick();
                        return;
                    }
                } 
                // wybieranie dla reszty sytuacji
                else {
                    if (b.line.getPaymentType().getPaymentType().toString().equals(typeName)) {
                        b.button.doClick();
                        return;
                    }
                }
            }
        }
    }

    /**
     * The payment type id is converted to an int and looked up. The set must therefore hold
     * Integer values for a match, since the int is autoboxed.
     */
    private boolean isAllowedMethod(SaleItemState line) throws DataException {
        if(this.allowedCodes.size() == 0) {
            return true;
        }

        int code = UdrIdFactoryProvider.create().getIntValue(line.getPaymentType().getId());
        return this.allowedCodes.contains(code);
    }

    private void checkCurrency() throws ApplicationException {
        SaleItemView itemView = this.receipt.getDefaultCurrency();
        if (itemView == null)
            throw new ApplicationException(Translations.getInstance()
                    .getString("TVEReceiptPayment.Brak_waluty_domyslnej"));

        SaleItemState line = findDefault(itemView, PaymentFormType.CASH);
        if (line == null)
            throw new ApplicationException(
                    Translations
                            .getInstance()
                            .getString("TVEReceiptPayment.Brak_zdefiniowanej_gotowki_w_walucie_domyslnej"));
    }

    /**
     * Returns null for any index past the end of keys, so buttons beyond the supplied keys get no
     * key.
     */
    private Key2 getKey(int index) {
        if (index < keys.length)
            return keys[index];
        return null;
    }

    /**
     * Rebuilds the amounts grid. Only buttons whose line has a non-zero currency amount get a row,
     * so unused forms are not listed.
     */
    final void refreshFields() {
        fieldsPanel.removeAll();

        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            PaymentButton b = ((PaymentButton) iter.next());

            if (b.line.getCurrencyAmount().isZero())
                continue;

            fieldsPanel.add(b.label);
            fieldsPanel.add(b.amountField);
        }

        // The due row is left out only in blik mode when there is no payment device.
        if(!blikMode || payDevice != null) {
            fieldsPanel.add(dueLabel);
            fieldsPanel.add(dueField);
        }
        SpringLayoutGrid.makeCompactGrid(fieldsPanel,
                fieldsPanel.getComponentCount() / 2, 2, 0, 0, 5, 0);

        paidField.setText(receipt.getReceiptTotal().toStringFormatted("0.00"));
        // A negative remaining means overpayment. For example, a remaining of -10.00 shows due
        // 0.00 and change 10.00, while a remaining of 25.00 shows due 25.00 and change 0.00.
        if (receipt.getRemaining().signum() == -1) {
            dueField.setText("0.00");
            changeField.setText(receipt.getRemaining().abs()
                    .toStringFormatted("0.00"));
        } else {
            dueField.setText(receipt.getRemaining().toStringFormatted("0.00"));
            changeField.setText("0.00");
        }

        updateButtons();
    }

    /**
     * Runs after every rejected payment in processChange. It enables and lays out the window again
     * and asks the finish listener to refresh its view.
     */
    final void notifyFinished()
    {
        dialog.setEnabled(true);
        dialog.relayout();

        if (finishListener != null)
            finishListener.refreshView();
    }

    /**
     * Among lines of the given form, keeps the one whose type kind compares lowest, and the
     * earliest line wins ties. Example: kinds B, A, A pick the first A. Returns null when there is
     * no such line, and keeps what it found so far if reading a line throws.
     */
    private SaleItemState findDefault(SaleItemView itemView,
            PaymentFormType paymentType) {
        SaleItemState result = null;

        try {
            for (int i = 0; i < itemView.getLineCount(); i++) {
                SaleItemState test = itemView.getLine(i);
                if ((test.getPaymentType().getPaymentType() == paymentType)
                        && ((result == null) || (result.getPaymentType().getKind()
                                .compareTo(test.getPaymentType().getKind()) > 0)))
                    result = test;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * auto means the payment is dropped through setModal(false), which may ask the operator and
     * then close. A manual call checks the rules in order: change without cash buttons, the
     * minimum cash share, change allowed at all, and card charges. Only after these does it choose
     * the change view or accept.
     */
    final void processChange(boolean auto) {
        if (auto) {
            try {
                setModal(false);
            } catch (ApplicationException e) {
            }
        } else {
            if (receipt.getRemaining().signum() <= 0) {
                // Overpayment is refused when no cash buttons are shown. Like every rejection
                // below, it cancels coupons, closes all payment lines and redraws, so the entered
                // payment is undone.
                if (!showCashButtons
                        && (receipt.getRemaining().signum() == -1)) {
                    context
                            .showError(
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Nie_wolno"),
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Nie_wolno_wydawac_reszty_jesli_nie_ma_gotowkowej_formy_platnosci_w_walucie_domyslnej"));

                    cancelCoupons();

                    receipt.closeAll();
                    refreshFields();
                    notifyFinished();

                    return;
                }

                // minCash is the total minus the paid sum. Example: a total of 100.00 and a paid
                // sum of 40.00 give minCash 60.00; non-cash lines worth 70.00 exceed it and the
                // payment is rejected. A paid sum of zero skips this check.
                INumber nonCash = sumNonCash();
                INumber cash = receipt.getPaidSum();
                INumber minCash = receipt.getReceiptTotal().subtract(
                        receipt.getPaidSum());
                String c = receipt.getDefaultCurrency().getCurrency().getAbbreviation();
                if (cash.compareTo(TNumbersFactory.ZERO) != 0
                        && nonCash.compareTo(minCash) > 0) {

                    context
                            .showError(
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Czesc_musi_byc_zaplacona_gotowka"),
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Czesc_za_rachunki_prepaidy_musi_byc_zaplacona_gotowka")
                                            + minCash
                                                    .toStringFormatted("0.00") + " " + c
                                            + ".\n\n"
                                            + Translations
                                                    .getInstance()
                                                    .getString(
                                                            "TVEReceiptPayment.Gotowka_nalezy_zaplacic_co_najmniej")
                                            + cash
                                                    .toStringFormatted("0.00") + " " + c
                                            + ".");

                    cancelCoupons();

                    receipt.closeAll();
                    refreshFields();
                    notifyFinished();

                    return;
                }

                if (!canReturnChange()) {
                    context
                            .showError(
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Nie_wolno"),
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Nie_wolno_wydawac_reszty_z_podanych_form_platnosci"));

                    cancelCoupons();

                    receipt.closeAll();
                    refreshFields();
                    notifyFinished();

                    return;
                }

                // If not every card line could be charged, the amounts already charged are applied
                // back and the dialog stays open for another attempt.
                boolean payByCards = payByCards();
                if (!payByCards) {
                    paidAmounts.applyCardAmounts();

                    refreshFields();
                    notifyFinished();

                    return;
                }
            }

            // remaining is read again here, so card charges made by payByCards are counted.
            if (receipt.getRemaining().signum() == -1) {
                if (canReturnChange())
                    setupChangeView();
                else {
                    context
                            .showError(
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Nie_wolno"),
                                    Translations
                                            .getInstance()
                                            .getString(
                                                    "TVEReceiptPayment.Nie_wolno_wydawac_reszty_z_podanych_form_platnosci"));

                    cancelCoupons();

                    receipt.closeAll();
                    refreshFields();
                    notifyFinished();
                }
            } else if (receipt.getRemaining().signum() == 0) {
                accept();
                // The same size rule as printTotals: size 2 on a four-row customer display,
                // otherwise 1.
                printPaid((MainApplication.getPosSettings().getRowCount() == 4) ? 2
                        : 1);
            }
        }
    }

    private void setupChangeView() {
        rebuildChangeView();
    }

    /**
     * Adds the value of every non-cash line in all currencies. Any exception resets the sum to
     * zero and stops, which leaves minCash as the only bound in the check above.
     */
    private INumber sumNonCash() {
        INumber total = TNumbersFactory.ZERO;

        int transactionCount = this.receipt.getCurrencyCount();
        for (int i = 0; i < transactionCount; i++)
            try {
                SaleItemView item = this.receipt.getCurrency(i);
                int itemCount = item.getLineCount();
                for (int j = 0; j < itemCount; j++)
                    if (item.getLine(j).getPaymentType().getPaymentType() != PaymentFormType.CASH)
                        total = total.add(item.getLine(j)
                                .getValue());
            } catch (Exception wyjatek) {
                total = TNumbersFactory.ZERO;
                break;
            }

        return total;
    }

    /**
     * Order matters: the keypad handler is released first, then the window is closed, and only then
     * are references dropped and the owner refreshed.
     */
    final void closeDialog() {
        MainApplication.getLogger().log(Level.INFO, "[TVEReceiptPayment] closeDialog");

        close();

        if (dialog != null)
            dialog.close();

        // From here on the session is gone. Only the transaction and the payment device are used
        // below.
        this.receipt = null;
        dialog = null;
        if ((finishListener != null)
                && (finishListener.isRefreshNeeded(true, false)))
            finishListener.refreshView();

        // If the device is not idle, getRange is called. Unless printing is skipped, the code then
        // waits up to 15 seconds for idle and restores the device's previous label. Errors,
        // including the timeout, are only logged because the window is already closed.
        try {
            payDevice.setLabel("TVEReceiptPayment");
            ValueRecord laststatus = payDevice.getStatus2();
            if (laststatus.getKind() != ProcessState.IDLE) {
                payDevice.getRange();
                if (!transaction.isPrintSkipped()) {
                    waitIdle(15 * 1000);
                    payDevice.setLabel(laststatus.getLabel());
                }
            }

        } catch (ClientException jv) {
            MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas zatrzymywania pracy opłatomatu", jv);
        }

    }

    /**
     * Polls once a second. FINISHED triggers getRange, ERROR throws with the device label, and
     * IDLE returns. The timeout is checked after each poll, so 15000 ms allows about sixteen
     * polls.
     */
    private void waitIdle(long timeout) throws ClientException {
        long time = System.currentTimeMillis();

        do {

            ValueRecord status = payDevice.getStatus2();

            if (status.getKind() == ProcessState.IDLE)
                break;
            else if (status.getKind() == ProcessState.FINISHED)
                payDevice.getRange();
            else if (status.getKind() == ProcessState.ERROR)
                throw new ClientException(status.getLabel());

            if (System.currentTimeMillis() > (time + timeout)) {
                throw new ClientException(
                        "Opłatomat nie zakończył operacji w zadanym czasie.");
            }
            TextUtils2.sleep(1000);
        } while (true);
    }

    final void updateButtons() {
        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            PaymentButton b = (PaymentButton) iter.next();
            b.update();
        }
    }

    /**
     * requiredCard is the change owed, the remaining amount negated. It is compared with the sum
     * of lines whose type opens the drawer, across all currencies. Example: a remaining of -20.00
     * needs 20.00, so drawer lines worth 15.00 give false. A currency that throws adds nothing
     * more.
     */
    final boolean canReturnChange() {
        INumber requiredCard = receipt.getRemaining().multiply(TNumbersFactory
                .createNumber(-1));
        INumber availableCard = TNumbersFactory.createNumber(0);

        for (int i = 0; i < this.receipt.getCurrencyCount(); i++) {
            try {
                SaleItemView itemView = this.receipt.getCurrency(i);
                for (int j = 0; j < itemView.getLineCount(); j++) {
                    SaleItemState line = itemView.getLine(j);
                    if (line.getPaymentType().isOpenDrawer())
                        availableCard = availableCard.add(line
                                .getAmount());
                }
            } catch (SaleException e) { /* */} catch (PhoneException e) {
                /* */} catch (Exception e) {/* */}
        }

        if (requiredCard.compareTo(availableCard) == 1)
            return false;
        else
            return true;
    }

    /**
     * True on the first line with a positive amount whose payment kind differs from the first
     * argument, or whose currency definition kind differs from the second. Exceptions are rethrown
     * unchanged.
     */
    private boolean hasPositiveWith(PaymentFormType documentTypeA, DocumentType7 walutaDomyslnaTyp)
            throws SaleException, PhoneException, ReceiptEditingException {
        try {
            int transactionCount = receipt.getCurrencyCount();
            for (int i = 0; i < transactionCount; i++) {
                SaleItemView itemView = receipt.getCurrency(i);
                int itemCount = itemView.getLineCount();
                for (int j = 0; j < itemCount; j++) {
                    SaleItemState line = itemView.getLine(j);
                    if (line.getAmount().isPositive()
                            && (line.getPaymentType().getKind()
                                    .compareTo(documentTypeA) != 0 || itemView
                                    .getDefinition().getKind().compareTo(
                                            walutaDomyslnaTyp) != 0))
                        return true;
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return false;
    }

    /**
     * Replaces the content with the change layout: confirm button on the left, amounts in the
     * centre and change buttons at the bottom. A new callback is created and refresh hands it to
     * the keypad before the confirm key is bound to it.
     */
    private void rebuildChangeView() {
        int keyIndex = 0;

        callback = new NumPadKeyboard(this);
        refresh();

        buttons.clear();
        fieldsPanel.removeAll();

        dialog.getContainer().removeAll();
        dialog.getContainer().setLayout(new BorderLayout());

        JPanel confirmHolder = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dialog.getContainer().add(confirmHolder, BorderLayout.WEST);
        dialog.getContainer().add(fieldsPanel, BorderLayout.CENTER);

        JPanel buttonHolder2 = new JPanel(new GridLayout(0, 5, 4, 4));
        dialog.getContainer().add(buttonHolder2, BorderLayout.SOUTH);

        confirmHolder.add(confirmButton);
        confirmButton.bindKeys(buttonKey.getKeyCode(), callback, buttonKey
                .getModifiers());

        PaymentAmountButton b;

        for (int i = 0; i < this.receipt.getCurrencyCount(); i++) {
            try {
                SaleItemView itemView = this.receipt.getCurrency(i);
                if (!itemView.isDefault())
                    continue;

                // The default currency gets one change button on its default cash line, always
                // keyed with cashKey and with its amount in red.
                SaleItemState line = findDefault(itemView, PaymentFormType.CASH);
				if (line != null)
				{
                    Key2 key = cashKey;
	                b = new PaymentAmountButton(
							this,
	            			itemView.getCurrencyCode(),
                            key,
                            Translations
                                    .getInstance()
                                    .getString(
                                            "TVEReceiptPayment.Reszta")
                                    + itemView.getCurrencyCode(), null,
                            line, itemView, line.getPaymentType()
                                    .getSortOrder());
					b.amountField.setForeground(Color.RED);
	    		}
			} catch (Exception e) { /* */}
        }
        // Foreign-currency change is offered only when no cash back was booked and not in invoice
        // VAT mode. It also requires that the currency allows payout and that its cash line opens
        // the drawer. Keys start at keys[0].
        if (!cashBackGiven && !invoiceVat) {
            for (int i = 0; i < this.receipt.getCurrencyCount(); i++) {
                try {
                    SaleItemView itemView = this.receipt.getCurrency(i);
                    if (itemView.isDefault())
                        continue;

                    SaleItemState line = findDefault(itemView, PaymentFormType.CASH);
                    if (line == null)
                        continue;
                    if (!itemView.isPayoutAllowed() || !line.getPaymentType().isOpenDrawer())
                        continue;

                    b = new PaymentAmountButton(this,
						itemView.getCurrencyCode(), getKey(keyIndex++),
						Translations.getInstance().getString("TVEReceiptPayment.Reszta")
                                            + itemView.getCurrencyCode(), null,
                                    line, itemView,
                        line.getPaymentType().getSortOrder());
		            b.amountField.setForeground(Color.RED);
    	    	} catch (Exception e) { /* */}
            }
        }

        buttonHolder2.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Unlike refreshFields, every button gets a row here whatever its amount.
        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            PaymentButton b1 = (PaymentButton) iter.next();

            fieldsPanel.add(b1.label);
            fieldsPanel.add(b1.amountField);

            buttonHolder2.add(b1.button);
        }

        SpringLayoutGrid.makeCompactGrid(fieldsPanel,
            fieldsPanel.getComponentCount() / 2, 2, 0, 0, 4, 4);

        dialog.setTitle(Translations.getInstance()
                .getString("TVEReceiptPayment.W_jakiej_walucie_jest_wydawana_reszta"));
        dialog.setEnabled(true);
        // The window is laid out again on all systems except those whose name contains "nux".
        if (System.getProperty("os.name").toLowerCase().indexOf("nux") == -1)
            dialog.relayout();
    }

    /**
     * true enables the confirm button, every payment button and the terminal view, and gives the
     * keypad back through refresh. false disables them all and resets the keypad through close.
     */
    void setControlsEnabled(boolean paid) {
        confirmButton.setEnabled(paid);
        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            PaymentButton b = (PaymentButton) iter.next();
            b.button.setEnabled(paid);
        }

        if (terminalView != null)
            terminalView.setActive(paid);

        if (paid)
            refresh();
        else
            close();
    }

    @Override
	public void printLine(String text, boolean done) throws TerminalException {
		try {
            // Acts only on the finished printout of a card terminal, outside change mode and when
            // printing is not skipped.
            if (!done || transaction.isPrintSkipped() || changeMode) {
                return;
	        }
            // The terminal text is passed as the card number, and the matching card line is still
            // chosen by the cardNumber field.
            storeCardTail(text);

            // On overpayment, the default currency's paid amount is set to the excess and its cash
            // line applied. cashBackGiven is then set, so the change view offers no foreign
            // currency.
            if (this.receipt.getRemaining().signum() == -1) {
                int transactionCount = this.receipt.getCurrencyCount();
                for (int i = 0; i < transactionCount; i++) {
                    try {
                        SaleItemView item = this.receipt.getCurrency(i);
                        if (item.isDefault()) {
                            item.setAmountPaid(this.receipt.getRemaining()
                                    .abs());
                            SaleItemState line = findDefault(
                                    item,
                                    PaymentFormType.CASH);
                            line.apply();
                            this.cashBackGiven = true;
                        }
                    } catch (Exception e) {}
                }
            }

            // Commits and prints right away, and the accept task runs at once instead of being
            // left to the print. Any failure in this method is rethrown as TerminalException.
            receipt.commit();
            ReceiptAcceptTask acceptTask = new ReceiptAcceptTask(
                    context, false, DocumentType6.RECEIPT,
                    DocumentType.SprzedazDet);
            transaction.print(acceptTask,
                    new RefundDialogHandler(this),
                    DocumentType6.RECEIPT);
            acceptTask.execute();
            // The receipt is closed: the accept that follows the card payment only closes the dialog.
            this.accepted = true;

            TextUtils2.sleep(2000);
        } catch (Exception e) {
            throw new TerminalException(e.getMessage(), e);
		}
	}

    @Override
	public void finish() {
	}

    private boolean payByCards() {
        // Nothing is charged when the amounts already charged cover the card lines. Otherwise each
        // default-currency card line is charged its amount minus what is recorded for its code.
        // Example: a line of 80.00 with 30.00 recorded charges 50.00. Later lines are still
        // charged after a failure.
        if (this.paidAmounts.total().compareTo(
            this.sumCardAmounts()) >= 0)
            return true;

        boolean result = true;

        int itemCount = this.receipt.getDefaultCurrency().getLineCount();
        for (int i = 0; i < itemCount; i++)
            try {
                SaleItemState line = this.receipt.getDefaultCurrency().getLine(i);
                if (line.getPaymentType().getPaymentType() == PaymentFormType.CARD) {
    				INumber paidAmount = this.paidAmounts.getAmount(line.getPaymentType().getCode());
                    INumber leftAmount = line.getAmount().subtract(paidAmount);
                    if (leftAmount.isPositive()) {
                        boolean singleResult = this.payCard(line.getPaymentType().getCode(), leftAmount);
                        // Result is true only if every charged card line succeeded; an exception
                        // on a line is logged and makes it false.
                        result = result && singleResult;
                    }
                }
            } catch (PhoneException p) {
                MainApplication.getLogger().log(Level.SEVERE, "");
                result = false;
            } catch (Exception e) {
                MainApplication.getLogger().log(Level.SEVERE, "");
                result = false;
            }

        return result;
    }

    /**
     * A disabled service for the code counts as success with nothing charged or recorded. A failed
     * service lookup or payment info read returns false after showing the error.
     */
    private boolean payCard(String cardNumber, INumber amount) throws PosOperationException, PhoneException {
        try {
            if (!MainApplication.getFuelPumpLink().getService(cardNumber)
                .isEnabled())
                return true;

        } catch (ServiceException7 j) {
            context.showError("", Translations.getInstance()
                .getString("TVEReceiptPayment.Blad_podczas_realizacji_platnosci_karta_platnicza"), j);
            MainApplication.getLogger().log(Level.SEVERE, j.getMessage());
            return false;
        }

    	int documentNumber = transaction.getDocumentNumber();
        int cashierNo = 0;

        // Pobierz nazwę i numer aktualnego kasjera
        // Zakłada, że operacja będzie wykonywana zawsze przez aktualnie zalogowanego
        // kasjera.
        String cashierName = "";
        // Without an operator number the warning is logged and 0 is kept. If the session itself
        // fails, the name is blanked and the number is 0.
        try {
            cashierName = MainApplication.getCoreService().getSession().getName();
            try {
                cashierNo = MainApplication
                        .getCoreService().getSession().getOperator().getCashierNumber();
            } catch (OperatorException2 dee) {
                MainApplication.getLogger().log(Level.WARNING, dee.getMessage());
            }
        } catch (PosOperationException z) {
            cashierName = "";
            cashierNo = 0;
        }

        Company company;
        try {
            company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        } catch (ShiftException e1) {
            MainApplication.getLogger().log(Level.SEVERE, e1.getMessage());
            this.context.showError("", e1.getMessage(), e1);
            return false;
        }

        TransactionData operation = PaymentFactory.createOperation(
                CpdOperation.CPD_Sale,
                false,
                amount,
                TNumbersFactory.ZERO, transaction.getStationNumber(),
                documentNumber, cashierNo, cashierName, company,
                cardNumber, transaction.getPaymentSettings(),
                MainApplication.getProgramTitle(),
                MainApplication.getVersion(),
                MainApplication.getLicenseDate());
        this.cardNumber = cardNumber;

        try {
            try {
                // This is the payment listener only while the card dialog is shown, and the
                // finally block clears it even on failure. The results are read right after
                // showTabDialog returns.
                MainApplication.setPaymentListener(this);
                DialogContent d = ApplicationContext.getInstance().createCardPaymentDialog(
                        context, operation);
                context.showTabDialog(d, true);
            } finally {
                MainApplication.clearPaymentListener();
            }
        } catch (ServiceException7 j) {
            context.showError("", Translations
                    .getInstance()
                    .getString(
                            "TVEReceiptPayment.Blad_podczas_realizacji_platnosci_karta_platnicza"),
                    j);
        }

        if (!transaction.isPrintSkipped() && operation.isSuccessful())
            // zapamiętaj ostatnie cztery cyfry numeru karty, aby móc je wydrukować na paragonie
            this.storeCardTail(operation.getCardNumber());

        if (operation.isSuccessful()
                && operation.getCashBackAmount() != null)
            this.cashBackAmount = this.cashBackAmount.add(operation.getCashBackAmount());

        if (operation.isSuccessful()) {
			// The charged amount is added under the operation's terminal id. payByCards reads it
			// back by payment type code.
			INumber currentAmount = this.paidAmounts.getAmount(operation.getTerminalId());
			currentAmount = currentAmount.add(operation.getAmount());
            this.paidAmounts.putAmount(operation.getTerminalId(), currentAmount);
        }

        return operation.isSuccessful();
    }

    /**
     * Sums the card lines of the default currency only. Returns zero once closeDialog has nulled
     * the session, and a line that throws is logged and left out.
     */
    private INumber sumCardAmounts() {
        INumber total = TNumbersFactory.ZERO;

        if (receipt != null) {
            int itemCount = receipt.getDefaultCurrency().getLineCount();
            for (int i = 0; i < itemCount; i++) {
                try {
                    SaleItemState line = receipt.getDefaultCurrency().getLine(i);
                    if (line.getPaymentType().getPaymentType() == PaymentFormType.CARD) {
                        total = total.add(line.getAmount());
                    }
                } catch (PhoneException p) {
                    MainApplication.getLogger().log(Level.SEVERE, "");
                } catch (Exception e) {
                    MainApplication.getLogger().log(Level.SEVERE, "");
                }
            }
        }

        return total;
    }

    private void storeCardTail(String cardNumber) {
        SaleItemView itemView = receipt.getDefaultCurrency();
        String cardTail;

        // Strings of 16 or more characters keep characters 13 to 16. For example, 1234567812345678
        // gives 5678, while a 19-character string does not give its last four. Shorter strings are
        // kept whole.
        if (cardNumber.length() >= 16)
            cardTail = cardNumber.substring(12, 16);
        else
            cardTail = cardNumber;

        // Renames only the first card line whose code equals the cardNumber field.
        for (int i = 0; i < itemView.getLineCount(); i++) {
            SaleItemState line;
            try {
                line = itemView.getLine(i);
                if (line.getPaymentType().getPaymentType() == PaymentFormType.CARD
                        && line.getPaymentType().getCode().equals(this.cardNumber)) {
                    line.setName(cardTail);
                    break;
                }
            } catch (PhoneException p) {

            } catch (Exception e) {

            }
        }
    }

    /**
     * Asks to retry after each FlaggedException, so every retry needs the operator's YES. NO shows
     * the final error with the voucher code. The info message is shown only if the cancel went
     * through.
     */
    private void voidCoupon(SaleLine3 line) {
        try {
            receipt.getVoucherList().cancel(line);

            if (line.wasCancelled()) {
                context.showInfo("", Translations.getInstance()
                    .getString("TVEReceiptPayment.Anulowano_transakcje_bonem_o_kodzie") + line.getTransaction().getCode());
            }
        } catch (FlaggedException sb) {
            String nie_udalo_cancelBtn = Translations.getInstance()
                    .getString(
                            "TVEReceiptPayment.Nie_udalo_sie_zaanulowac_transakcji_bonem_1");
            String blad = Translations.getInstance().getString(
                    "TVEReceiptPayment.Blad");
            YesNoOption wyborRetryCancel = context.askQuestion(
                    blad,
                    sb.getMessage() + "\n\n" + nie_udalo_cancelBtn);

            if (wyborRetryCancel == YesNoOption.YES)
                voidCoupon(line);
            else {
                nie_udalo_cancelBtn = Translations.getInstance()
                        .getString(
                                "TVEReceiptPayment.Nie_udalo_sie_zaanulowac_transakcji_bonem_2")
                        + line.getTransaction().getCode();
                context.showError(blad, nie_udalo_cancelBtn, sb);
            }
        }
    }

    final void cancelCoupons() {
        boolean refundNeeded = false;

        // A voucher whose payment form external id equals PCLCouponsPmtService, ignoring case,
        // means the loyalty side must also cancel its coupons.
        DocumentService4 couponsPayment = receipt.getVoucherList();

        SaleLine3[] entries = couponsPayment.getVouchers();
        for (SaleLine3 entry : entries)
            if (entry.getPaymentForm().getExternalId().equalsIgnoreCase("PCLCouponsPmtService"))
                refundNeeded = true;

        PcLoyaltyTerminal loyalty = MainApplication.getDialogFactory().getSettings();

        // With a loyalty terminal set, coupons are always confirmed, then cancelled only when
        // needed. The transaction must be a ReceiptEditor2 for the casts.
        if (loyalty != null) {
            Transaction2 history = ((ReceiptEditor2) transaction).getTransaction();
            LoyaltyTransInfoAdapter req = new LoyaltyTransInfoAdapter((ReceiptEditor2) transaction);
            loyalty.confirmCoupons(req, history);
            if (refundNeeded)
                loyalty.cancelCoupons(req, history);
        }

        // The vouchers are read again after the loyalty calls before each one is cancelled.
        entries = couponsPayment.getVouchers();
        for (SaleLine3 entry : entries)
            voidCoupon(entry);
    }

    private void printTotals() {
		CustomerDisplayLine item;

        CustomerDisplay settings = MainApplication.getPosSettings();
		ArrayList lines = new ArrayList();
		int format,
            size;
        // A four-row display clears rows 0 and 3 and uses format 1 and size 2. Other displays use
        // format 0 and size 1, and the row cleared after the total is row size.
        if (settings.getRowCount() == 4) {
			format = 1;
			size = 2;
            item = DisplayTools.clearRow(0);
            lines.add(item);

            item = DisplayTools.clearRow(3);
            lines.add(item);
		}
		else {
			format = 0;
			size = 1;
		}

        item = DisplayTools.createLine(Translations.getInstance().getString("TVEReceiptPayment.RAZEM"),
            TextAlign.LEFT, format, true);
		lines.add(item);
        item = DisplayTools.createLine(receipt.getReceiptTotal().toStringFormatted("0.00"), TextAlign.RIGHT,
		    format, false);
		lines.add(item);

        item = DisplayTools.clearRow(size);
		lines.add(item);

		try {
            settings.showLines(
                (CustomerDisplayLine[]) lines.toArray(new CustomerDisplayLine[lines.size()]));
        } catch (ConfigException7 e) {
            MainApplication.getLogger().log(Level.FINE, e.getMessage(), e);
		}

        // Change is shown for a negative remaining and the paid text for zero. Display errors are
        // logged at FINE only.
        if (receipt.getRemaining().signum() < 0)
            printChange(size);
        else if (receipt.getRemaining().signum() == 0)
            printPaid(size);
    }

    private void printChange(int size) {
        CustomerDisplay settings = MainApplication.getPosSettings();

        CustomerDisplayLine[] lines = new CustomerDisplayLine[2];
        lines[0] = DisplayTools.createLine(
                Translations.getInstance().getString(
                        "TVEReceiptPayment.RESZTA"),
                TextAlign.LEFT, size,
                true);
        // The negated remaining is shown: -12.50 appears as 12.50.
        lines[1] = DisplayTools.createLine(
                receipt.getRemaining().negate().toStringFormatted("0.00"),
                TextAlign.RIGHT,
                size, false);
        try {
            settings.showLines(lines);
        } catch (ConfigException7 e) {
            MainApplication.getLogger().log(Level.FINE, e.getMessage(), e);
        }
    }

    private void printPaid(int size) {
        CustomerDisplay settings = MainApplication.getPosSettings();

        CustomerDisplayLine[] lines = new CustomerDisplayLine[1];
        lines[0] = DisplayTools.createLine(Translations.getInstance().getString("TVEReceiptPayment.ZAPLACONO"),
                TextAlign.CENTER, size, true);
        try {
            settings.showLines(lines);
        } catch (ConfigException7 e) {
            MainApplication.getLogger().log(Level.FINE, e.getMessage(), e);
        }
    }

    @Override
    public boolean matches(String code) {
        this.pendingMessage = code;

        // Work runs on the event thread: directly when already on it, otherwise queued. Every code
        // is reported as matched.
        Runnable r = new ScannedCodeRunnable(this);

        if (EventQueue.isDispatchThread())
            r.run();
        else
            EventQueue.invokeLater(r);

        return true;
    }

    /**
     * Does nothing for zero. Otherwise it writes a pay-out document whose first default-currency
     * cash line carries the cash back. The line view is committed first, then the document.
     */
    private void cashBackPayout() {
        if (cashBackAmount.isZero())
            return;

        try {
            ReceiptFormView payoutHeader = ReceiptRefundFactory
                    .createDocumentByType(DocumentType7.PAY_OUT);

            payoutHeader.setCounter(14);
            payoutHeader.setOwner(MainApplication
                    .getCoreService().getSession()
                    .getOperator());

            ReceiptCutLine receipt = PosServices
                    .createCashDocumentFromHeader(payoutHeader, 
                   MainApplication
                            .getCashierEventSource(),
                    ApplicationContext.getSettings()
                            .getCashDocumentMode(), true);

            SaleItemView itemView = receipt.getDefaultCurrency();
            if (itemView != null) {
                for (int i = 0; i < itemView.getLineCount(); i++) {
                    SaleItemState line = itemView.getLine(i);
                    if (line.getPaymentType().getPaymentType() != PaymentFormType.CASH)
                        continue;

                    line.setAmount(cashBackAmount);
                    line.apply();

                    itemView.commit();
                    receipt.commit();

                    break;
                }

                // The amount is reset only when the document has a default currency. After an
                // exception it stays set and the error is logged.
                cashBackAmount = TNumbersFactory.ZERO;
            }
        } catch (Exception e) {
            MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu wypłaty CashBack",
                    e);
        }
    }

    /**
     * A button is hidden only when all three hold: the payment type is read-only, the privilege to
     * pay by this form is unavailable, and HideUnavailableButtons is on, which defaults to false.
     * Callers disable such buttons rather than remove them.
     */
    private boolean isButtonVisible(SaleItemState line){
        NameMatchContract sessionHolder = MainApplication.getSessionHolder();
        boolean isUnavaibleButton = line.getPaymentType().isReadOnly();
        boolean order = sessionHolder.getAvailability(PrivilegeController.payByPaymentFormReceipt) != AvailabilityStatus.UNAAVAILABLEE;

        boolean hideUnavaibleButton = MainApplication.getConfiguration()
            .getBooleanOr("Application", "HideUnavailableButtons", false);

        if(isUnavaibleButton && !order && hideUnavaibleButton){
            return false;
        }
        return true;
    }

    public boolean isCompleted(){
        return this.completed;
    }

}
