/*
 * Represents a formula line of a receipt as a document, used to build a kitchen order and a
 * database record from a ReceiptRecord. The long constructor layers order metadata over the
 * nine-argument one, which sets the amount's sign from the operation type and takes the operator
 * from the Receipt5; the public constructor builds a zero-amount document from a LineIdentity.
 * createKitchenOrder turns the receipt's current line and its sub-lines into labels and a
 * Document2, and needs both an order number and an order code. buildRecord flattens a
 * ReceiptRecord into a FieldStruct with items, sums and connected documents. Tax index lookups go
 * through taxTable, which only the long constructor sets.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Formula receipt that produces kitchen orders.
 */
public class FormulaDocument extends BaseDocument implements ReceiptSource {

    /**
     * Line the document was created from.
     */
    private LineIdentity source = null;

    /**
     * In the public constructor this holds the source's item id; createKitchenOrder combines it
     * with the current line's code through computeTaxGroup, and getTarget returns it.
     */
    private Value2 taxGroup;

    /**
     * Amount of the document.
     */
    private INumber amount;

    private DocumentType7 opType;

    /**
     * Operator id.
     */
    private Value2 operatorId2;

    /**
     * Operator name.
     */
    private String operatorName = "";

    /**
     * Formula name.
     */
    private String formulaName = "";

    /**
     * Must be non-empty when createKitchenOrder runs; the long constructor or setOrderNumber
     * supplies it.
     */
    private String orderNumber = null;

    /**
     * Passed unchanged to createDocumentFromFields.
     */
    private int orderType;

    /**
     * No code in this class assigns it, so every kitchen order is created with an empty series.
     */
    private String orderSeries = "";

    /**
     * Table used to resolve tax indexes.
     *
     * @see UdrIdFactory
     */
    private UdrIdFactory taxTable = null;

    /**
     * Notes of the kitchen items.
     */
    private String[] notes = null;

    /**
     * A non-empty value switches on a flag in every label that createKitchenOrder builds, and the
     * text itself goes into each label.
     */
    private String orderText = "";

    /**
     * Only the first, formula-line label carries this id; the sub-line labels get null.
     */
    private UUID orderId = null;

    /**
     * Like orderId, only the formula-line label gets this comment.
     */
    private String orderComment = "";

    private ReceiptRecord receipt;

    /* Document Components. */
    private INumber total = TNumbersFactory.ZERO;

    /**
     * Passed to every label of the kitchen order.
     */
    private boolean printedFlag = false;

    /**
     * Must be non-empty for createKitchenOrder, together with orderNumber.
     */
    private String orderCode = "";

    /**
     * Passed to createDocumentFromFields; the public constructor leaves it false.
     */
    private boolean sendToKitchen = false;

    /**
     * Written to the isFormulaToReceipt field by buildRecord.
     */
    private boolean formulaToReceipt = false;

    /**
     * Labels receive its toString value, or an empty string while it is null.
     */
    private ReceiptMode orderMode = null;

    /**
     * Used only for the formula-line label; sub-line labels are given 999 directly.
     */
    private int priority = 999;

    /**
     * Only the formula-line label gets the station; sub-line labels get an empty string.
     */
    private String station = "";

    /**
     * Unlike station, this code is passed to every label.
     */
    private String stationCode = "";

    /**
     * Passed to createDocumentFromFields as the document counter.
     */
    private int counter;

    /**
     * Returned by isModified; the long constructor always sets it to true.
     */
    private boolean formulaActive = true;

    /**
     * Delegates with formulaActive fixed to true, then stores the order details that the kitchen
     * order needs, including the tax table.
     */
    FormulaDocument(ReceiptRecord saleReceipt, Receipt5 rp, INumber amount, DocumentType7 opType, Value2 taxGroup, String[] notes, String orderNumber, String orderCode, int orderType, int counter, UdrIdFactory taxs, String orderText, UUID orderId, String orderComment, boolean printedFlag, ReceiptMode orderMode, int priority, String station, String stationCode, boolean sendToKitchen, boolean formulaToReceipt) throws ReceiptException2 {
        this(saleReceipt, rp, amount, opType, taxGroup, notes, sendToKitchen, true, formulaToReceipt);

        this.orderCode = orderCode;
        this.orderNumber = orderNumber;
        this.orderType = orderType;
        this.counter = counter;
        this.taxTable = taxs;
        this.orderText = orderText;
        this.orderId = orderId;
        this.orderComment = orderComment;
        this.printedFlag = printedFlag;
        this.orderMode = orderMode;
        this.priority = priority;
        this.station = station;
        this.stationCode = stationCode;
    }

    /**
     * Leaves taxTable null and the order number and code unset, so a kitchen order needs those
     * supplied first.
     */
    FormulaDocument(ReceiptRecord saleReceipt, Receipt5 rp, INumber amount, DocumentType7 opType, Value2 taxGroup, String[] notes, boolean sendToKitchen, boolean formulaActive, boolean formulaToReceipt) throws ReceiptException2 {
        super(opType);

        // Depending on the operation type, negate the amount.
        if (DocumentType7.FORMULA == opType) {
            // FORMULA keeps the amount as given, and any other type stores its negation: 12.50
            // becomes -12.50.
            this.amount = amount;
        } else {
            this.amount = amount.negate();
        }
        this.receipt = saleReceipt;
        this.taxGroup = taxGroup;
        this.notes = notes;
        // rp.getOperator() is called twice and must return an operator here.
        this.operatorId2 = rp.getOperator().getId();   // Operator ID.
        this.operatorName = rp.getOperator().getName();  // Operator name.
        this.formulaName = rp.getDocumentComment();  // Kitchen comment of the order, as the kitchen builder sends it.

        this.sendToKitchen = sendToKitchen;
        this.formulaActive = formulaActive;
        this.formulaToReceipt = formulaToReceipt;
    }

    /**
     * Gives a zero amount, no notes, and sendToKitchen false; taxGroup and operatorId2 come from
     * the source's item id and lot id, and the operator name from its item name.
     */
    public FormulaDocument(ReceiptRecord saleReceipt, LineIdentity source, boolean formulaActive, boolean formulaToReceipt) {
        super(DocumentType7.FORMULA);

        this.amount = TNumbersFactory.ZERO;

        this.source = source;
        this.receipt = saleReceipt;
        this.taxGroup = source.getItemId();
        this.operatorId2 = source.getLotId();
        this.operatorName = source.getItemName();
        this.formulaName = "";
        this.notes = new String[0];
        this.formulaActive = formulaActive;


        this.formulaToReceipt = formulaToReceipt;
    }

    @Override
    public void addComponent(SaleTotals component) {
        // Does nothing.
    }

    /**
     * The formula nodes of the recipe tree, deepest first, so a sub-formula is stored (and gets its
     * id) before the formula that connects it.
     */
    @Override
    public ArrayList getItems() {
        // The list returned comes straight from the receipt, so it is shared, not a copy made
        // here.
        return receipt.getDiscounts();
    }

    @Override
    public void recalculate() {
    }


    /**
     * Every failure, checked ones included, leaves through rethrow unchanged, which is why the
     * method declares no exceptions.
     */
    public Document2 createKitchenOrder(DocumentState filter) {
        try {

            // The formula-line label uses the current line's tax index, amount, name, description
            // and five labels, plus all the order-level fields.
            ArrayList items = new ArrayList();
            // First item: the formula line itself.
            items.add(DocumentFactory.createLabel(getTaxIndex(receipt.getCurrentLine().getCode()), false, !"".equals(orderText), false,
                            amount, receipt.getCurrentLine().getName(), receipt.getCurrentLine().getDescription(), notes, printedFlag,
                            (orderMode == null) ? "" : orderMode.toString(), receipt.getCurrentLine().getAmount(), receipt.getCurrentLine().getLabel(1), receipt.getCurrentLine().getLabel(2), receipt.getCurrentLine().getLabel(3), receipt.getCurrentLine().getLabel(4), receipt.getCurrentLine().getLabel(5), orderText, orderId, orderComment, priority, station, 
                            ItemWriteMode.NONE, false, stationCode, NameSource.Product));
            // Then one item for each line of the receipt.
            for (Object item2 : receipt.getLines()) {
                // Each line is cast to ReceiptRecord, so the list must hold only those.
                ReceiptRecord item = (ReceiptRecord) item2;
                ReceiptItemLine rep = item.getCurrentLine();
                // Sub-lines get their balance negated, so a balance of -4.00 prints as 4.00, and a
                // two-space indent before the name.
                items.add(DocumentFactory.createShortLabel(getTaxIndex(item.getCurrentLine().getCode()), true, false, !"".equals(orderText), item.getBalance().negate(), 
                                "  " + rep.getName(), notes, printedFlag, (orderMode == null) ? "" : orderMode.toString(), rep.getAmount(), rep.getLabel(1), rep.getLabel(2), rep.getLabel(3), rep.getLabel(4), rep.getLabel(5), orderText, null, null, 999, "", 
                                ItemWriteMode.NONE, false, stationCode, NameSource.Product));

            }

            // orderNo tracks orderNumber and orderNum tracks orderCode; the message below prints
            // them in that order.
            boolean orderNo = true;
            boolean orderNum = true;
            if ((this.orderNumber == null) || (this.orderNumber.length() == 0)) {
                orderNo = false;
            }
            if ((this.orderCode == null) || (this.orderCode.length() == 0)) {
                orderNum = false;
            }

            // Create document must have order_no and order_num !
            if (!orderNo || !orderNum) {
                throw new Exception(Messages.getBundle().getString("TKitchenEditor.Brak_numeru_zlecenia_isOrderNumber") + orderNo + ", isOrderNo = " + orderNum);
            }

            // The tax group passed here joins this document's taxGroup with the current line's
            // code through computeTaxGroup.
            Document2 lb = DocumentFactory.createDocumentFromFields(
                    receipt.getCurrentLine().getIndex(), 
                    orderNumber, orderCode, operatorName, orderSeries, 
                    filter, amount, receipt.getCurrentLine().getName(), 
                    orderType, computeTaxGroup(taxGroup, receipt.getCurrentLine().getCode()), 
                    items, formulaName, counter, sendToKitchen);
            // The finished flag comes from the application-wide setting.
            lb.setFinished(pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrModuleJ());
            return lb;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Adds the field's BigDecimal over all items; any exception is printed and the partial sum so
     * far is returned, so items 10 and 5 followed by a failure give 15.
     */
    private INumber sumField(StructValue st, String fieldName) {
        INumber total = TNumbersFactory.ZERO;
        try {
            for (int i = 0; i < st.size(); i++) {
                total = total.add(TNumbersFactory.createNumber(((FieldAccessor) st.getItem(i)).getBigDecimal(fieldName)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return total;
    }

    @Override
    public FieldAccessor getRecord() {
        throw new java.lang.NullPointerException("Method not implemented ");
    }

    @Override
    public SaleTotals[] getComponents() {
        return null;
    }

    @Override
    public FieldAccessor buildRecord(ReceiptRecord hs) {
        // Create the receipt.
        FieldStruct mainRecord = new FieldStruct();
        // The record gets the current time, the operator id, the counter from getIndex, zeroed
        // money totals and empty currency and deleted-items tables.
        mainRecord.setDate("DateTime", DateFactory.now().toJavaDate());
        mainRecord.setIdentifier("OperatorId", operatorId2);
        mainRecord.setInteger("DocCounter", getIndex());

        mainRecord.setBigDecimal("TotalDiscount", new BigDecimal(0));
        mainRecord.setBigDecimal("DepositSold", new BigDecimal(0));
        mainRecord.setBigDecimal("DepositReturned", new BigDecimal(0));
        mainRecord.setBigDecimal("TotalToPay", new BigDecimal(0));
        mainRecord.setBigDecimal("TotalPrepaid", new BigDecimal(0));

        StructValue currArray = new StructValue(DataType4.STRUCT);
        mainRecord.setTable("CurrencyInfo", currArray);

        StructValue deletedDocItemsArray = new StructValue(DataType4.STRUCT);
        mainRecord.setTable("DeletedDocItems", deletedDocItemsArray);

        // Written as false here whatever formulaActive holds; only formulaToReceipt is copied from
        // the document.
        mainRecord.setBoolean("FormulaIsActive", false);
        mainRecord.setBoolean("isFormulaToReceipt", formulaToReceipt);

        // Add the document ID if available.
        if (hs.getCode() != null && hs.getCode().isNull() == false) {
            mainRecord.setIdentifier("DocId", hs.getCode());
        }

        // DocNumber is set only from non-empty note text.
        if (hs.getNoteText() != null && hs.getNoteText().length() > 0) {
            mainRecord.setString("DocNumber", hs.getNoteText()); // numer kwitu
        }

        StructValue headerStruct = hs.getHeader();
        mainRecord.setTable("DocItems", headerStruct);

        // Both sums are taken over the same header items that are stored as DocItems.
        INumber totalNetto = sumField(headerStruct, "TotalNetto");
        INumber totalBrutto = sumField(headerStruct, "TotalBrutto");

        mainRecord.setBigDecimal("TotalNetto", totalNetto.asBigDecimal()); // Wartosc sumaryczna netto
        mainRecord.setBigDecimal("TotalBrutto", totalBrutto.asBigDecimal()); // Wartosc sumaryczna brutto

        StructValue corrReceiptsArray = new StructValue(DataType4.STRUCT);
        ReceiptRecord rec;
        try {
            // Each line with a code becomes a ConnectedDocument entry of type 23; lines without a
            // code are skipped, and an exception keeps the entries added so far.
            List<ReceiptRecord> lines = (List<ReceiptRecord>) hs.getLines();
            for (int i = 0; i < lines.size(); i++) {
                rec = lines.get(i);
                if (rec.getCode() == null) {
                    continue;
                }

                FieldStruct corrReceiptItemRecord = new FieldStruct();
                corrReceiptItemRecord.setIdentifier("ConnectedDocumentId", rec.getCode());
                corrReceiptItemRecord.setInteger("Type", 23);
                corrReceiptsArray.add(corrReceiptItemRecord);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mainRecord.setTable("ConnectedDocument", corrReceiptsArray);
        return mainRecord;
    }

    @Override
    public INumber getNetTotal() {
        return total;
    }

    @Override
    public INumber getTotal() {
        return total;
    }

    @Override
    public INumber getGrossTotal() {
        return total;
    }

    @Override
    public void finish() {
    }

    @Override
    public void setComponents(SaleTotals[] components) {
        // This method executes no action.
    }

    @Override
    public void setRecord(FieldAccessor fields) {
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Needs taxTable, so it is usable only on documents made by the long constructor;
     * DataException is wrapped as StorageException.
     */
    int getTaxIndex(Value2 tax) throws StorageException {
        try {
            return taxTable.getIntValue(tax);
        } catch (DataException ex) {
            throw new StorageException(ex.getMessage(), ex);
        }
    }

    /**
     * Builds three integers: the first two from taxGroup's int array (0 when taxGroup is a null
     * value), the third from code's index (0 when code is null). A group array of [3, 7] and a
     * code index of 2 give [3, 7, 2], which arrayId turns into the id.
     */
    private Value2 computeTaxGroup(Value2 taxGroup, Value2 code) throws StorageException {
        try {
            int[] groups = new int[3];

            int tax = 0;
            if (code != null) {
                tax = taxTable.getIntValue(code);
            }

            groups[0] = 0;
            groups[1] = 0;
            if (!taxGroup.isNull()) {
                groups[0] = taxTable.getIntArray(taxGroup)[0];
                groups[1] = taxTable.getIntArray(taxGroup)[1];
            }
            groups[2] = tax;

            return taxTable.arrayId(groups);
        } catch (DataException ex) {
            throw new StorageException(ex.getMessage(), ex);
        }
    }

    public ReceiptRecord getReceipt() {
        return this.receipt;
    }

    /**
     * Returns the same value that computeTaxGroup combines when a kitchen order is built.
     */
    Value2 getTarget() {
        return this.taxGroup;
    }

    @Override
    public boolean isModified() {
        // Reports formulaActive, so documents built by the long constructor always count as
        // modified.
        return formulaActive;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
