/*
 * Drives the editing and committing of a cash document. It builds one PaymentForm line per
 * available currency, prefilled with cash amounts from the document's existing components, and
 * lets the UI enter amounts. commit() then rebuilds the document's components from the lines that
 * hold a value, saves the document to the safe database, prints it and reports cash-in or cash-out
 * events. A SAFE_INVENTORY document is first split against the safe's recorded amounts into a
 * pay-out and a pay-in document, both saved before the inventory itself. setVisible() turns saving
 * and printing off, and isLocked() reports a commit that ran to the end.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashDocumentHandler implements ReceiptCutLine {

    /**
     * Starts empty, so the positive-amount check in initLines() passes on the first call from the
     * constructor.
     */
    private PaymentForm[] lines = new PaymentForm[0];
    /**
     * Set by initLines() to the line whose isDefault() is true; if several lines are default, the
     * last one wins.
     */
    private PaymentForm defaultLine = null;
    ReceiptFormView document;
    /**
     * Offers the payments strings passed to the constructor; its first entry becomes the default
     * title in commit().
     */
    private StringEditor valueEditor = null;
    private IndexedSelector paymentEditor = null;
    private Company posContext;
    private String cashierName;
    private CashierEventSource eventListener = null;
    /**
     * Set by setActive(); commit() prints the petty-cash receipt only when this is true.
     */
    private boolean printReceipt = false;
    private boolean zeroValueAllowed = false;
    private boolean editable = false;
    /**
     * Set by setVisible() and read by isSelected(); when true, commit() neither saves nor prints,
     * but still raises events.
     */
    private boolean skipPersist = false;
    /**
     * Becomes true only after commit() has saved, printed and notified without an exception.
     */
    private boolean completed = false;

    CashDocumentHandler(ReceiptFormView p, String[] payments, boolean noPayments, CashierEventSource eventListener, Company posContext, String cashierName, boolean zeroValueAllowed)
            throws ReceiptEditingException, PhoneException, MessageException, ReceiptException3, ShiftException, PosOperationException, DataException {
        this.document = p;
        this.valueEditor = new OptionListModel(this, payments);
        // Reported through isRequired().
        this.editable = noPayments;
        this.eventListener = eventListener;
        this.posContext = posContext;
        this.cashierName = cashierName;
        this.zeroValueAllowed = zeroValueAllowed;

        // prepare payment kind editor
        this.paymentEditor = new PaymentTypeOptions(this, this.getCutter());

        // init lines
        initLines();
    }

    /**
     * Creates an amount line for every available currency.
     *
     */
    void initLines() throws ReceiptEditingException, PhoneException, MessageException, ReceiptException3, ShiftException, PosOperationException, DataException {
        // Reloading is refused once any line holds a positive amount, so amounts already entered
        // are not dropped.
        for (int i = 0; i < this.lines.length; i++) {
            // abort if any amount is positive
            if (this.lines[i].getTotalInCurrency().isPositive()) {
                throw new ReceiptEditingException(ReceiptError.RECEIPT_EDITOR_MODE_CANNOT_BE_CHANGED);
            }
        }

        // assigns the current operator if the document's operator id is empty
        if (this.document.getOwner().getId().isNull()) {
            // The current cashier's operator is loaded and set as the document owner only when the
            // owner id is null.
            Value2 operatorId = ReceiptRefundFactory.getApplication().getCashier().getOperator().getOperatorId();
            Operator2 operator = ReceiptRefundFactory.getSession().getCustomers().loadLotByProduct(operatorId);
            this.document.setOwner(operator);
        }

        // reload currencies and payment forms
        Currency4[] currencies = ReceiptRefundFactory.getSession().getCards().getLineItems();
        PaymentForm3[] paymentForms = ReceiptRefundFactory.getSession().getDiscounts().getLines();
        SaleTotals[] templates = this.document.getComponents();

        // one line per currency
        lines = new PaymentForm[currencies.length];
        for (int i = 0; i < currencies.length; i++) {
            this.lines[i] = new PaymentForm(this, currencies[i], paymentForms);

            // load cash total if present in the document
            for (int j = 0; j < templates.length; j++) {
                // Lines match templates by currency id. Only the first cash payment of the line
                // receives the template's amount in currency, and the outer break stops at the
                // first template with that currency.
                if (this.lines[i].getCurrency().getId().compareTo(templates[j].getCurrency().getId()) == 0) {
                    // looks for the cash payment in this line
                    for (int k = 0; k < this.lines[i].getPaymentCount(); k++) {
                        SaleItemState part = this.lines[i].getPayment(k);
                        if (part.getPaymentType().getType() == PaymentFormType.CASH) {
                            part.setAmount(templates[j].getTotalInCurrency());
                            part.apply();
                            break;
                        }
                    }
                    break;
                }
            }
            // checks for the main currency
            if (this.lines[i].isDefault()) {
                this.defaultLine = this.lines[i];
            }
        }

        // Editing needs a default currency line; getDefaultCurrency() relies on this check.
        if (this.defaultLine == null) {
            throw new ReceiptEditingException(ReceiptError.NO_DEFAULT_CURRENCY_FOUND);
        }
    }

    @Override
    public void closeAll() {
        // Resets the amounts on every line but leaves the document's components untouched.
        for (PaymentForm line : lines) {
            line.resetAmounts();
        }
    }

    @Override
    public int getCurrencyCount() {
        return lines.length;
    }

    @Override
    public SaleItemView getCurrency(int i) throws ReceiptEditingException {
        // Indices at or beyond the line count raise RECEIPT_VALUE_NUMBER_OUT_OF_RANGE with the
        // index as text.
        if (i >= this.lines.length) {
            throw new ReceiptEditingException(ReceiptError.RECEIPT_VALUE_NUMBER_OUT_OF_RANGE, new Integer(i).toString());
        }
        return this.lines[i];
    }

    @Override
    public SaleItemView getDefaultCurrency() {
        return defaultLine;
    }

    @Override
    public INumber getReceiptTotal() {
        return TNumbersFactory.createNumber(this.document.getTotal());
    }

    @Override
    public INumber getRemaining() {
        // Returns the document total minus the sum of the line totals. Example: a total of 200
        // with lines of 150 and 20 leaves 30. The document total changes only when commit()
        // rebuilds the components.
        INumber sum = TNumbersFactory.createNumber(0);
        for (PaymentForm line : lines) {
            sum = sum.add(line.getTotal());
        }
        return getReceiptTotal().subtract(sum);
    }

    @Override
    public INumber getPaidSum() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public void discard() {
        // Clears the line amounts and empties the document's component list.
        closeAll();
        document.recalculate();
    }

    @Override
    public void setActive(boolean active) {
        this.printReceipt = active;
    }

    /**
     * Copies every field of src into a new record. For SAFE_ACCEPTATION the DocType becomes
     * "PayOut", for SAFE_RELEASE it becomes "PayIn", and ExtType is forced to 0. Fields whose type
     * is not in the switch are dropped.
     */
    private static FieldAccessor adaptRecord(FieldAccessor src, DocumentType7 cut) {
        Iterator it = src.fieldNames();
        FieldStruct result = new FieldStruct();
        while (it.hasNext()) {
            TypedField field = (TypedField) it.next();
            Object val = field.getValue();
            if (field.getName().equalsIgnoreCase("DocType")) {
                if (cut == DocumentType7.SAFE_ACCEPTATION) {
                    val = "PayOut";
                } else if (cut == DocumentType7.SAFE_RELEASE) {
                    val = "PayIn";
                }
            } else if (field.getName().equalsIgnoreCase("ExtType")) {
                val = new Integer(0);
            }

            switch (field.getType()) {
                case BIGDECIMAL:
                    result.setBigDecimal(field.getName(), (BigDecimal) val);
                    break;
                case BOOLEAN:
                    result.setBoolean(field.getName(), (Boolean) val);
                    break;
                case DATE:
                    result.setDate(field.getName(), (Date) val);
                    break;
                case IDENTIFIER:
                    result.setIdentifier(field.getName(), (Value2) val);
                    break;
                case INTEGER:
                    result.setInteger(field.getName(), (Integer) val);
                    break;
                case STRING:
                    result.setString(field.getName(), (String) val);
                    break;
                case STRUCT:
                    result.setStruct(field.getName(), (FieldAccessor) val);
                    break;
                case TABLE:
                    result.setTable(field.getName(), (ValueList3) val);
                    break;
            }
        }
        return result;
    }

    @Override
    public void commit() {
        try {
            // Components are rebuilt from scratch so that the document holds only currencies that
            // have a value on a line.
            this.document.recalculate();

            // copy amounts from the document
            for (PaymentForm line : lines) {
                // A line is skipped only when both its total and its change are zero. The wrapper
                // from newLine() reads the live line, so the component follows later edits to it.
                if (!line.getTotal().isZero() || !line.getChange().isZero()) {
                    this.document.addComponent(newLine(line));
                }
            }

            // check if doc is zero and is allowed
            if (!this.zeroValueAllowed && this.document.getTotal().isZero()) {
                throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_ZERO_VALUE_NOT_ALLOWED);
            }

            try {
                if (!this.skipPersist) {
                    if (this.document.getCut() == DocumentType7.SAFE_INVENTORY) {
                        // The pay-in and pay-out copies get their own currency lists, which these
                        // recalculate() calls clear; components, fetched just below, keeps the entries.
                        final ReceiptFormView payInDoc = this.document.withFlag(true);
                        final ReceiptFormView payOutDoc = this.document.withFlag(true);
                        // The counted amounts per currency, taken before the copies are emptied.
                        final SaleTotals[] components = this.document.getComponents();

                        payInDoc.recalculate();
                        payOutDoc.recalculate();
                        // The safe's current state: one row per currency, each with CurrencyId and
                        // ValueInCurrency.
                        final ValueList3 paymentsList = MainApplication.getDatabase().getSafe().getState().
                                getTable("PaymentValues");
                        INumber totalRemovePli = TNumbersFactory.ZERO;
                        // Rows of paymentsList whose currency some component has; the pass after
                        // this loop handles the others.
                        final boolean[] matched = new boolean[paymentsList.size()];
                        // A pay-out is needed where the count is below the recorded value.
                        // Example: recorded 500 and counted 420 give 80, which is set on each
                        // payment form of the component before the component joins payOutDoc.
                        // matched marks the rows that were handled here.
                        for (int i = 0; i < components.length; i++) {
                            boolean exists = false;
                            for (int j = 0; j < paymentsList.size(); j++) {
                                FieldAccessor me = (FieldAccessor) paymentsList.getItem(j);
                                if (components[i].getCurrency().getId().asString().
                                        equalsIgnoreCase(me.getString("CurrencyId"))) {
                                    matched[j] = true;
                                    INumber totalValue = TNumbersFactory.createNumber(me.getBigDecimal(
                                            "ValueInCurrency"));
                                    boolean createPli = true;
                                    if (components[i].getTotalInCurrency().compareTo(totalValue) == -1) {
                                        totalValue = totalValue.subtract(components[i].getTotalInCurrency());
                                        for (int k = 0; k < components[i].getPaymentForms().length; k++) {
                                            components[i].getPaymentForms()[k].setAmount(totalValue);
                                        }
                                        payOutDoc.addComponent(components[i]);
                                    }
                                }
                            }
                        }
                        // Example: a recorded 300 in a currency with no counted component sets
                        // that line's cash payment to 300, and the line joins the pay-out.
                        for (int j = 0; j < paymentsList.size(); j++) {
                            FieldAccessor me = (FieldAccessor) paymentsList.getItem(j);
                            if (!matched[j]) {
                                INumber totalValue = TNumbersFactory.createNumber(me.getBigDecimal(
                                        "ValueInCurrency"));
                                if (totalValue.isPositive()) {
                                    for (PaymentForm line : lines) {
                                        if (line.getCurrency().getId().asString().
                                                equalsIgnoreCase(me.getString("CurrencyId"))) {
                                            // The line holds no amount, so the whole recorded amount
                                            // goes out through its cash payment.
                                            for (int k = 0; k < line.getPaymentCount(); k++) {
                                                SaleItemState part = line.getPayment(k);
                                                if (part.getPaymentType().getType() == PaymentFormType.CASH) {
                                                    part.setAmount(totalValue);
                                                    break;
                                                }
                                            }
                                            payOutDoc.addComponent(newLine(line));
                                        }
                                    }
                                }
                            }
                        }
                        // The type is set before getRecord() so that the DocType is "SafePayOut";
                        // the pay-out is saved even when it has no lines.
                        payOutDoc.setCut(DocumentType7.SAFE_PAY_OUT);
                        final FieldAccessor payOutSaved = MainApplication.getDatabase().getSafe().
                                save(payOutDoc.getRecord());
                        payInDoc.recalculate();


                        // A pay-in covers a count above the recorded value (counted 650 against
                        // 600 gives 50) and any currency missing from the safe's rows, which goes
                        // in at its full counted amount.
                        for (int i = 0; i < components.length; i++) {
                            boolean exists = false;
                            for (int j = 0; j < paymentsList.size(); j++) {
                                FieldAccessor me = (FieldAccessor) paymentsList.getItem(j);
                                if (components[i].getCurrency().getId().asString().
                                        equalsIgnoreCase(me.getString("CurrencyId"))) {
                                    INumber totalValue = TNumbersFactory.createNumber(me.getBigDecimal(
                                            "ValueInCurrency"));
                                    exists = true;
                                    if (components[i].getTotalInCurrency().compareTo(totalValue) == 1) {
                                        totalValue = components[i].getTotalInCurrency().subtract(totalValue);

                                        for (int k = 0; k < components[i].getPaymentForms().length; k++) {
                                            components[i].getPaymentForms()[k].setAmount(totalValue);
                                        }
                                        payInDoc.addComponent(components[i]);
                                    }
                                }
                            }
                            if (!exists) {
                                INumber totalValue = components[i].getTotalInCurrency();
                                for (int k = 0; k < components[i].getPaymentForms().length; k++) {
                                    components[i].getPaymentForms()[k].setAmount(totalValue);
                                }
                                payInDoc.addComponent(components[i]);
                            }
                        }
                        payInDoc.setCut(DocumentType7.SAFE_PAY_IN);
                        final FieldAccessor payInSaved = MainApplication.getDatabase().getSafe().
                                save(payInDoc.getRecord());
                        // The saved ids fill the inventory's connection slots, with the pay-in in
                        // slot 0 and the pay-out in slot 1, which getRecord() writes for
                        // SAFE_INVENTORY.
                        this.document.setCustomerCode(payInSaved.getValue("DocId"));
                        this.document.setSourceCode(payOutSaved.getValue("docId"));

                        // prepare document for fiscal printer
                        this.document.recalculate();
                        // With the list now empty, the inventory itself is saved below with no
                        // currency lines and a zero TotalPaymentValue.
                        if (this.document.getTitle() == null || this.document.getTitle().length() == 0) {
                            if (this.valueEditor.getSource().count() > 0) {
                                this.document.setTitle(this.valueEditor.getSource().getValue(0));
                            }
                        }
                    }

                    if (this.document.getCut() == DocumentType7.SAFE_PAY_IN || this.document.getCut() == DocumentType7.SAFE_PAY_OUT) {
                        if (this.document.getTitle() == null || this.document.getTitle().length() == 0) {
                            if (this.valueEditor.getSource().count() > 0) {
                                this.document.setTitle(this.valueEditor.getSource().getValue(0));
                            }
                        }
                    }

                    // The record returned by save() is loaded back through setRecord(), but only
                    // after the extra acceptation/release record has been built from the state
                    // before that reload.
                    FieldAccessor result = MainApplication.getDatabase().getSafe().save(this.document.getRecord());
                    if (this.document.getCut() == DocumentType7.SAFE_ACCEPTATION || this.document.getCut() == DocumentType7.SAFE_RELEASE) {
                        final FieldAccessor safeDoc = adaptRecord(this.document.getRecord(), this.document.getCut());
                        MainApplication.getDatabase().getSafe().save(safeDoc);
                    }
                    this.document.setRecord(result);
                }
                final ReceiptController printer = MainApplication.getCardPrinter();
                // Fetched after saving, so an inventory document passes an empty list to the
                // events below.
                SaleTotals[] components = this.document.getComponents();

                if (!this.skipPersist) {

                    CashMovement[] adapterComponents = new CashMovement[components.length];
                    for (int i = 0; i < components.length; i++) {
                        adapterComponents[i] = new ReceiptItemAdapter(components[i]);
                    }
                    
                    // Only PAY_IN and PAY_OUT go to the card printer, and a PAY_OUT whose counter
                    // (extType) is 14 is not printed.
                    switch (this.document.getCut()) {
                        case PAY_IN:
                            printer.printLine(PrinterFactory3.createPaymentEntry(this.document.getOwner().getCode(),
                                    this.document.getOwner().getFirstName(), this.document.getOwner().getLastName(),
                                    this.document.getOwner().getId().toString(),
                                    this.document.getOwner().getDescription()), "", this.document.getTitle(), adapterComponents);
                            break;
                        case PAY_OUT:
                            if (this.document.getCounter() != 14) {
                                printer.printFooter(PrinterFactory3.createPaymentEntry(this.document.getOwner().getCode(),
                                        this.document.getOwner().getFirstName(), this.document.getOwner().getLastName(),
                                        this.document.getOwner().getId().toString(),
                                        this.document.getOwner().getDescription()), "", this.document.getTitle(),
                                        adapterComponents);
                            }
                            break;
                    }
                }

                // Events are raised for PAY_IN and PAY_OUT even when skipPersist is set.
                if (this.eventListener != null) {
                    switch (this.document.getCut()) {
                        case PAY_IN:
                            this.eventListener.cashIn(this.document.getOwner().getCode(), components);
                            break;
                        case PAY_OUT:
                            this.eventListener.cashOut(this.document.getOwner().getCode(), components);
                            break;
                    }
                }

                // The receipt needs saving turned on, printReceipt set and a counter other than
                // 14.
                if (!this.skipPersist && this.printReceipt && this.document.getCounter() != 14) {
                    PrintService2 ps = MainApplication.getAppListener();
                    NoOpCallback3 nullCallback = new NoOpCallback3();

                    String pettyCashLabel = "";
                    if (document.getCut() == DocumentType7.PAY_IN) {
                        pettyCashLabel = Messages.getBundle().
                                getString("TPosDocPaymentEditor.Wplata");
                    } else {
                        pettyCashLabel = Messages.getBundle().
                                getString("TPosDocPaymentEditor.Wyplata");
                    }
                    pettyCashLabel += document.getName();
                    if (ps.isKeepFiles()) {
                        DataSource6 ro = ReceiptRefundFactory.createDocumentInfo(this.posContext, this.cashierName, this.document, true);
                        // An English default locale selects the "_en" template; every other
                        // language gets "_pl".
                        String template = "TxtPosDocPayment" + (Locale.getDefault().getLanguage().equals("en") ? "_en" : "_pl");
                        ps.printReport(ps.loadReportTemplate(template), ro, nullCallback);
                    } else {
                        DocumentTemplateData ci = new DocumentTemplateData(this.document, this.posContext,
                                pettyCashLabel, this.cashierName, this.document.getOwner().getLastName());
                        ps.printTemplate(ps.
                                loadOrCreateTemplate("PosDocPayment", DefaultTemplates.getReceiptTaxPayerLayout()),
                                ci, false, nullCallback);
                    }
                }
                this.completed = true;
            } catch (ReceiptHandledException printException) {
                throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_PRINT_ERROR, printException);
            } catch (ShiftException shiftException) {
                throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_DB_SAVE_ERROR, shiftException);
            } catch (FormatException formatException) {
                throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_DB_SAVE_ERROR, formatException);
            } catch (Exception ex) {
                throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_DB_SAVE_ERROR, ex);
            }
        } catch (Throwable thrown) {
            // commit() declares no checked exceptions, so the ReceiptEditingException is rethrown
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getText() {
        // Reads the document number, while setText() writes the reason text, so a value that was
        // set is not read back here.
        return this.document.getName();
    }

    @Override
    public void setText(String value) {
        this.document.setNameText(value);
    }

    @Override
    public void setCode(Value2 code) {
        // Stored on the document as reasonDocId, which is saved as ReasonDocId.
        this.document.setItemCode(code);
    }

    @Override
    public StringEditor getCategory() {
        return this.valueEditor;
    }

    @Override
    public IndexedSelector getKind() {
        return this.paymentEditor;
    }

    private SaleTotals newLine(PaymentForm line) {
        // The wrapper keeps a reference to the live line rather than a snapshot of its amounts.
        return new CashDocumentLine(this, line);
    }

    @Override
    public DocumentType7 getCutter() {
        return this.document.getCut();
    }

    @Override
    public void setVisible(boolean vis) {
        // true makes commit() skip saving and printing; isSelected() reports the same flag.
        this.skipPersist = vis;
    }

    @Override
    public boolean isSelected() {
        return this.skipPersist;
    }

    @Override
    public boolean isLocked() {
        return this.completed;
    }
 
    // ReceiptCutLine Members......................................................

    @Override
    public boolean isRequired() {
        return this.editable;
    }

    @Override
    public DocumentService4 getVoucherList() {
        return null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
