/*
 * Holds a cash document (a pay-in, a pay-out or one of the safe operations) as a list of
 * per-currency SaleTotals lines with their sum kept in total. It loads itself from a stored
 * FieldAccessor record and writes itself back as a flat record with nested currency and
 * payment-form tables. addComponent(), setComponents(), recalculate() and copyFrom() each end in
 * finish(), so after any of them total equals the sum of the list. The loading constructor instead
 * takes TotalToPay as stored. extType decides which description entry is loaded and whether change
 * is subtracted in finish(). getRecord() also reads state kept by BaseDocument, such as dateTime,
 * operatorId, shiftId and the owner.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Implementation of the ReceiptFormView interface
 */
class CashDocument2 extends BaseDocument implements ReceiptFormView {

    /**
     * Starts at zero; it is replaced by finish() or, when loading a record that has one, by the
     * stored TotalToPay.
     */
    private INumber total = TNumbersFactory.createNumber(0);
    private Customer2 customer = null;
    /**
     * Written out as TaxPayerId and exposed through getView()/setView().
     */
    private Customer2 taxPayer = null;
    /**
     * Untyped list whose entries are cast to SaleTotals when read; addComponent() keeps at most
     * one entry per currency id, but the loading constructor appends rows without that check.
     */
    private ArrayList currencyInfos = new ArrayList();
    /**
     * Can become null through setTitle(); getTitle() turns null into "", and getRecord() then
     * skips the Description field.
     */
    private String description = "";
    /**
     * Set through setNameText(); when it is empty, getRecord() writes description into
     * ReasonDescription instead.
     */
    private String reasonDescription = "";
    private Value2 reasonDocId = null;
    /**
     * Set through setCounter() and saved as ExtType; the value 19 changes both the description
     * chosen on load and the way finish() treats change.
     */
    private int extType = 0;
    /**
     * Slot 0 is filled by setCustomerCode() and slot 1 by setSourceCode(); the pair is written as
     * a table only for SAFE_INVENTORY documents.
     */
    private Value2[] safeInventoryConnections = new Value2[2];

    /**
     * Creates an empty document of the given type.
     */
    CashDocument2(DocumentType7 cut) {
        super(cut);
    }

    /**
     * Loads a stored document record. Optional fields are read only when hasField() reports them,
     * and a failed tax payer lookup only prints the error, leaving taxPayer null.
     */
    CashDocument2(DocumentType7 cut, FieldAccessor record, ProductCatalog4 idSource) throws DataException {

        super(cut);

        // The header fields are set before anything else; DocCounter is unboxed without a null
        // test, so the record must carry it.
        overwriteDocNumber(record.getString("DocNumber"));
        setDocId(record.getValue("DocId"));
        setRate(DateFactory.fromDate(record.getDate("DateTime")));
        setIndex(record.getInteger("DocCounter").intValue());
        setSecondaryCode(record.getValue("OperatorId"));

        // ExtType is read before the Description table because the choice of description entry
        // below depends on it.
        if (record.hasField("ExtType") && record.getInteger("ExtType") != null) {
            this.extType = record.getInteger("ExtType").intValue();
        }

        if (record.hasField("Description")) {
            ValueList3 vl = record.getTable("Description");
            for (int i = 0; i < vl.size(); i++) {
                FieldAccessor item = (FieldAccessor) vl.getItem(i);
                Integer type = item.getInteger("type");
                // Entries of type 0 are taken, and with extType 19 entries of type 2 as well; each
                // match overwrites the one before, so the last match wins. Example: entries typed
                // 0 then 2 with extType 19 leave the type-2 text.
                if (type.intValue() == 0 || this.extType == 19 && type.intValue() == 2) {
                    this.description = item.getString("description");
                }
            }

        }

        if (record.hasField("TotalToPay")) {
            // The stored total is taken as it is and is not recomputed from the CurrencyInfo rows
            // loaded next.
            this.total = TNumbersFactory.createNumber(record.getBigDecimal("TotalToPay"));
        }

        if (record.hasField("CurrencyInfo")) {
            ValueList3 vl = record.getTable("CurrencyInfo");
            for (int i = 0; i < vl.size(); i++) {
                // Each row is wrapped in a CurrencyPayment and appended in record order.
                CurrencyPayment payment = new CurrencyPayment((FieldAccessor) vl.getItem(i));
                this.currencyInfos.add(payment);
            }
        }

        if (record.hasField("TaxPayerId") && record.getValue("TaxPayerId") != null) {
            try {
                this.taxPayer = idSource.getCustomerById(record.getValue("TaxPayerId"));
            } catch (CustomerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Content must be a CashDocument2, or the cast throws ClassCastException. Customers and
     * reasonDocId are deep-copied, and the currency list is copied into a new list, so clear()
     * or addComponent() on one document does not change the other's lines.
     */
    public void copyFrom(ReceiptFormView content, boolean backdate) {
        CashDocument2 subject = (CashDocument2) content;

        // let the parent copy its things
        super.copyFrom(subject, backdate);

        // A null field in the source leaves this document's current value in place rather than
        // clearing it; this holds for customer, taxPayer, the two texts and reasonDocId alike.
        if (subject.customer != null) {
            this.customer = subject.customer.copy(true);
        }

        if (subject.taxPayer != null) {
            this.taxPayer = subject.taxPayer.copy(true);
        }

        if (subject.description != null) {
            this.description = new String(subject.description);
        }

        if (subject.reasonDescription != null) {
            this.reasonDescription = new String(subject.reasonDescription);
        }

        if (subject.reasonDocId != null) {
            this.reasonDocId = subject.reasonDocId.copy();
        }

        // extType is copied before finish() runs, so the change subtraction for type 19 matches
        // the source document.
        this.extType = subject.extType;
        // The new list holds the same SaleTotals objects as the source's list; only the list
        // itself is separate.
        this.currencyInfos = new ArrayList(subject.currencyInfos);

        // recalculates the total
        finish();
    }

    /**
     * Sets the document's date and time.
     */
    @Override
    public void setRate(CalendarDate rate) {
        // Writes the inherited dateTime field that getRecord() saves as DateTime.
        this.dateTime = rate;

    }

    @Override
    public CalendarDate getRate() {

        return this.dateTime;
    }

    /**
     * Returns a new document of the same type whose total is recalculated from a copy of the
     * currency lines.
     */
    @Override
    public ReceiptFormView withFlag(boolean backdate) {
        // create the document to return
        CashDocument2 result = new CashDocument2(getCut());

        // copy things from here
        result.copyFrom((ReceiptFormView) this, backdate);

        // that's it
        return result;
    }

    @Override
    public INumber getTotal() {
        return TNumbersFactory.createNumber(this.total);
    }

    @Override
    public Customer2 getPanel() {
        // In this class, customer is assigned only by copyFrom().
        return this.customer;
    }

    /**
     * Resets total to zero and adds each line's getTotal(); with extType 19 each line's
     * getChange() is also subtracted. Example: lines of 100 (change 5) and 50 (change 0) give 150,
     * or 145 with extType 19.
     */
    @Override
    public void finish() {
        // recalculate to sum everything up
        this.total = TNumbersFactory.ZERO;
        for (int i = 0; i < this.currencyInfos.size(); i++) {
            SaleTotals component = (SaleTotals) this.currencyInfos.get(i);

            this.total = this.total.add(component.getTotal());
            if (this.extType == 19) {
                // for this document type the change is subtracted
                this.total = this.total.subtract(component.getChange());
            }
        }
    }

    /**
     * Clears this document's list in place; documents produced by copyFrom() keep their own lines.
     */
    @Override
    public void recalculate() {
        // throw away components
        this.currencyInfos.clear();
        // recalculate
        finish();
    }

    @Override
    public SaleTotals[] getComponents() {
        // Builds a new array on each call; its elements are the stored line objects themselves.
        SaleTotals[] result = new SaleTotals[this.currencyInfos.size()];
        for (int i = 0; i < this.currencyInfos.size(); i++) {
            result[i] = (SaleTotals) this.currencyInfos.get(i);
        }
        return result;
    }

    @Override
    public void setComponents(SaleTotals[] components) {
        // Empties the list first; a currency that appears twice in the array ends up with only its
        // later entry, and an empty array leaves total at zero.
        recalculate();
        for (SaleTotals component : components) {
            addComponent(component);
        }
    }

    @Override
    public void addComponent(SaleTotals subTotal) {
        // remove line with such currency id if it exists already
        try {
            // Lines are matched by currency id. If the comparison throws, the search stops and the
            // new line is still appended below.
            for (int i = 0; i < this.currencyInfos.size(); i++) {
                SaleTotals component = (SaleTotals) this.currencyInfos.get(i);

                if (component.getCurrency().getId().compareTo(subTotal.getCurrency().getId()) == 0) {
                    this.currencyInfos.remove(i);
                }
            }
        } catch (Exception e) {
        }

        // add the component
        this.currencyInfos.add(subTotal);

        // recalculate subtotals
        finish();
    }

    @Override
    public void setRecord(FieldAccessor record) throws DataException {
        // Loading is delegated to BaseDocument.loadFrom().
        super.loadFrom(record);
    }

    @Override
    public FieldAccessor getRecord() {
        FieldStruct result = new FieldStruct();
        result.setIdentifier("DocId", this.getCode().copy());
        result.setString("TransactionUUID", this.getUuid().toString());
        result.setDate("DateTime", this.dateTime.toJavaDate());
        result.setInteger("DocCounter", new Integer(this.getIndex()));
        result.setString("DocNumber", new String(this.getName()));
        if (this.operatorId != null) {
            result.setIdentifier("OperatorId", this.operatorId.copy());
        }
        if (this.shiftId != null) {
            result.setIdentifier("ShiftId", this.shiftId);
        }
        String strDocType = "";
        // Maps the document type to the DocType text; any type not listed gives an empty string.
        switch (super.getCut()) {
            case PAY_IN:
                strDocType = "PayIn";
                break;
            case PAY_OUT:
                strDocType = "PayOut";
                break;
            case SAFE_OPEN:
                strDocType = "SafeOpen";
                break;
            case SAFE_CLOSE:
                strDocType = "SafeClose";
                break;
            case SAFE_PAY_IN:
                strDocType = "SafePayIn";
                break;
            case SAFE_PAY_OUT:
                strDocType = "SafePayOut";
                break;
            case SAFE_ACCEPTATION:
                strDocType = "SafeAcceptation";
                break;
            case SAFE_RELEASE:
                strDocType = "SafeRelease";
                break;
            case SAFE_INVENTORY:
                strDocType = "SafeInventory";
                break;
            default:
                break;
        }
        // Only inventory documents carry the links to their pay-in (slot 0) and pay-out (slot 1)
        // documents; a slot that was never set is added as it is.
        if (super.getCut() == DocumentType7.SAFE_INVENTORY) {

            StructValue table = new StructValue(DataType4.IDENTIFIER);
            try {
                if (false) {
                    throw (DataException) null;
                }
                table.add(this.safeInventoryConnections[0]);
                table.add(this.safeInventoryConnections[1]);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
            result.setTable("SafeInventoryConnections", table);
        }
        result.setString("DocType", strDocType);
        if (this.customer != null) {
            result.setIdentifier("CustomerId", this.customer.getId());
        }
        if (this.taxPayer != null) {
            result.setIdentifier("TaxPayerId", this.taxPayer.getId());
        }
        if (this.description != null) {
            result.setString("Description", this.description);
        }
        // ReasonDescription falls back to description when no reason text was set.
        if (this.reasonDescription.length() > 0) {
            result.setString("ReasonDescription", this.reasonDescription);
        } else {
            result.setString("ReasonDescription", this.description);
        }
        // When an operator id is present, OperatorId is set a second time, now from getOwner(),
        // together with the owner's full name.
        if (this.operatorId != null) {
            Operator2 operator = this.getOwner();
            result.setIdentifier("OperatorId", operator.getId());
            result.setString("OperatorFamilyName", operator.getFirstName() + " " + operator.getLastName());
        }
        if (this.reasonDocId != null) {
            result.setIdentifier("ReasonDocId", this.reasonDocId);
        }
        if (this.getName() != null && this.getName().length() > 0) {
            result.setString("DocNr", this.getName());
        }
        // ExtType is written for every document type, including 0.
        result.setInteger("ExtType", new Integer(this.extType));

        result.setBigDecimal("TotalPaymentValue", this.getTotal().asBigDecimal());
        // Each currency line becomes one struct holding the currency record, rate, code, totals
        // and change in both units, plus a nested PaymentForms table with one struct per payment
        // form.
        StructValue currList = new StructValue(DataType4.STRUCT);
        SaleTotals[] currInfoList = null;
        try {
            if (false) {
                throw (ReceiptEditingException) null;
            }
            currInfoList = this.getComponents();
        } catch (ReceiptEditingException ex) {
            ex.printStackTrace();
        }
        for (int i = 0; i < currInfoList.length; i++) {
            FieldStruct subCurr = new FieldStruct();

            subCurr.setStruct("Currency", currInfoList[i].getCurrency().toRecord());
            subCurr.setBigDecimal("CurrencyRate", currInfoList[i].getRate().asBigDecimal());
            subCurr.setString("CurrencyCode", currInfoList[i].getCurrency().getCode());
            subCurr.setBigDecimal("Total", currInfoList[i].getTotal().asBigDecimal());
            subCurr.setBigDecimal("TotalInCurrency", currInfoList[i].getTotalInCurrency().asBigDecimal());
            subCurr.setBigDecimal("Change", currInfoList[i].getChange().asBigDecimal());
            subCurr.setBigDecimal("ChangeInCurrency", currInfoList[i].getChangeInCurrency().asBigDecimal());

            StructValue paymList = new StructValue(DataType4.STRUCT);
            SaleItemGroup[] pfArray = currInfoList[i].getPaymentForms();
            for (int j = 0; j < pfArray.length; j++) {
                FieldStruct subPayment = new FieldStruct();

                subPayment.setBigDecimal("Value", pfArray[j].getValue().asBigDecimal());
                subPayment.setBigDecimal("ValueInCurrency", pfArray[j].getValueInCurrency().asBigDecimal());
                subPayment.setString("Description", pfArray[j].getDescription());
                subPayment.setStruct("PaymentForm", pfArray[j].getPaymentForm().getCurrency());

                try {
                    if (false) {
                        throw (DataException) null;
                    }
                    paymList.add(subPayment);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            subCurr.setTable("PaymentForms", paymList);
            try {
                if (false) {
                    throw (DataException) null;
                }
                currList.add(subCurr);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        result.setTable("CurrencyInfo", currList);

        return result;
    }

    @Override
    public String getTitle() {
        // Guarantees a non-null title for callers such as the default-title check in
        // CashDocumentHandler.commit().
        if (this.description == null) {
            return "";
        } else {
            return this.description;
        }
    }

    @Override
    public void setTitle(String title) {
        this.description = title;
    }

    @Override
    public void setNameText(String text) {
        this.reasonDescription = text;
    }

    @Override
    public void setItemCode(Value2 code) {
        this.reasonDocId = code;
    }

    @Override
    public INumber getNetTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getGrossTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public void setCounter(int counter) {
        this.extType = counter;
    }

    @Override
    public int getCounter() {
        return this.extType;
    }

    @Override
    public void setCustomerCode(Value2 code) {
        this.safeInventoryConnections[0] = code;
    }

    @Override
    public void setSourceCode(Value2 code) {
        this.safeInventoryConnections[1] = code;
    }

    @Override
    public void setPaymentInfo(PaymentInfo info) {
        // Stores the info in the inherited primaryAux field.
        this.primaryAux = info;
    }

    @Override
    public Customer2 getView() {
        return this.taxPayer;
    }

    @Override
    public void setView(Customer2 panel) {
        this.taxPayer = panel;
    }
}
