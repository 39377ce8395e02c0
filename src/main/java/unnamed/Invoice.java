/*
 * Holds an invoice issued for one or more base receipts. It keeps the receipts, the customer and
 * tax payer, the payment forms, the document totals and a per-rate VAT summary, on top of the item
 * list that BaseDocument keeps. The record constructor rebuilds an invoice from a stored record,
 * reading each optional field only when it is present and adding every line through addItem, and
 * getRecord writes the same kinds of fields back out. finish is the shared recalculation that
 * addItem, setItemDiscount and the constructor call: it rebuilds deposits, prepaid and bill
 * totals, the VAT summary, the document value discount and each line's discounted price from the
 * current items. checkReceiptCompatibility and checkCustomerCompatibility compare tax numbers
 * between receipts, customer and payer, and choose the invoice type as a side effect.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Invoice extends BaseDocument implements ReceiptView {
    /**
     * Base receipts the invoice covers. A receipt's position in this list is the "precision" that
     * items carry, and it is also the key used in itemDiscounts, so reordering or removing entries
     * changes which lines belong to which receipt.
     */
    private List receipts = new ArrayList();
    private Customer2 customer = null;

    /**
     * Payer of the invoice, returned by getModifiedAt. It may be a copy of the customer when both
     * have the same id.
     */
    private Customer2 taxPayer = null;

    /**
     * Print snapshot of the customer. getCustomerPrintData builds it lazily, and setCustomer drops
     * it when the customer changes so that the next read rebuilds it.
     */
    private CustomerInfo2 customerPrintData = null;

    /**
     * Print snapshot of the payer. It is lazily built by getTaxPayerPrintData and dropped by
     * setTaxPayer when the payer id changes.
     */
    private CustomerInfo2 taxPayerPrintData = null;

    /**
     * Returned by getAmountDue and written as DateOfIssue. It defaults to the moment the object is
     * created.
     */
    private CalendarDate issueDate = DateFactory.now();

    /**
     * Amount paid at the point of sale. While it is null, getRecord writes totalToPay as PaidInPos
     * instead.
     */
    private INumber paidInPos = null;

    /**
     * When set, getRecord writes this type as PaymentFormType instead of the method of the first
     * payment form.
     */
    private PaymentFormType mainPaymentFormType = null;

    /**
     * Returned by getOwner2. getRecord writes null for PaymentToDate while it is unset.
     */
    private CalendarDate paymentToDate = null;

    /**
     * getRecord and getSettings both read element 0, so at least one payment form must be set
     * before either is called.
     */
    private PaymentFormValue[] paymentForms = null;
    private CarInfo additionalInfo;
    private boolean useAdditionalInfo = true;

    private String comment = "";

    /**
     * Set to true only by the record constructor. It stops addReceipt(null) from removing the
     * items of an invoice that was loaded from a stored document.
     */
    private boolean fromDocument = false;

    private Value2 shiftId2 = UdrIdFactoryProvider.create().nullId();

    private String[] postalCode = {};

    private String bankName = "";
    private String bankAccount = "";

    /**
     * The totals below are outputs of finish, which overwrites them from the items. Values that
     * the constructor reads for these fields therefore last only until the first call to finish.
     */
    private INumber totalToPay = TNumbersFactory.createNumber(0);
    /**
     * After finish, this holds the sum of the line discounts plus whatever the document value
     * discount took off the gross total.
     */
    private INumber totalDiscount = TNumbersFactory.ZERO;
    private INumber totalBrutto = TNumbersFactory.createNumber(0);
    private INumber totalNetto = TNumbersFactory.createNumber(0);
    private INumber totalVat = TNumbersFactory.createNumber(0);
    private INumber depositSold = TNumbersFactory.createNumber(0);
    private INumber depositReturned = TNumbersFactory.createNumber(0);
    /**
     * Document-level value discount that finish passes to the VAT calculator. setItemDiscount sets
     * it, and getUnpaid returns it.
     */
    private INumber valueDiscount = TNumbersFactory.ZERO;

    /**
     * Maps a base-receipt index (Integer) to the value discount that finish spreads over that
     * receipt's lines. setItemDiscount fills it, and isDiscountSet checks it.
     */
    private HashMap itemDiscounts = new HashMap();

    /**
     * Stored as codes 1, 2 and 3 for DISCOUNT_IN_PRICE, DISCOUNT_IN_VALUE_1 and
     * DISCOUNT_IN_VALUE_2. addReceipt replaces it with the rounding method of each receipt it
     * adds.
     */
    private DiscountType3 discountRoundupMethod = DiscountType3.DISCOUNT_IN_VALUE_1;

    /**
     * Per-rate gross sums of the non-deposit lines. finish clears and refills it, and getCards and
     * getRecord read it.
     */
    private VatRateCalculator vatRateSummary = VatRateFactory.createRoundingCalculator();

    private CurrencyRecord customerCoupon = null;

    private String postalCodeText = "";

    /**
     * Extra loyalty coupon codes as plain strings. They are read from and written to the
     * AdditionalLoyaltyCoupon table.
     */
    private ArrayList loyaltyCoupons = new ArrayList();

    private static int serialCounter = 18;
    private ArrayList currencyList = new ArrayList();
    private HashMap itemMap = new HashMap();
    /**
     * Next line index that createItemLine hands out. It is separate from the indexes the record
     * constructor assigns.
     */
    private int itemCounter = 0;
    /**
     * Describes the most recent addItem call. It is null when reading that line's data failed.
     */
    private ReceiptAdjustment lastSaleEvent = null;
    /**
     * Null means getRecord writes no SystemNumber.
     */
    private Integer systemNumber = null;
    /**
     * SaleTotals entries. addComponent keeps one entry per currency id.
     */
    private ArrayList currencyInfos = new ArrayList();

    /**
     * finish rebuilds this from non-deleted lines whose product is prepaid. getGrossTotal returns
     * it.
     */
    private INumber totalPrepaid = TNumbersFactory.ZERO;

    /**
     * Recomputed from billInfos by updateBillTotal and added into totalToPay. getNetTotal returns
     * it.
     */
    private INumber totalBill = TNumbersFactory.ZERO;

    /**
     * Bill lines read from the BillInfo table. Nothing in finish clears them, so they survive
     * every recalculation.
     */
    private ArrayList billInfos = new ArrayList();

    /**
     * NIP of the last base receipt added. checkCustomerCompatibility compares the customer's NIP
     * against it.
     */
    private String payerNameText = "";

    /**
     * Invoice kind that getPrinterInfo returns and getRecord writes as ExtType. The compatibility
     * checks and ExtType overwrite it.
     */
    private ReceiptType invoiceType = ReceiptType.rrkDlaOsobyFizycznej;


    /**
     * Empty invoice for interactive use. fromDocument stays false here, so addReceipt(null) may
     * clear its items.
     */
    public Invoice() {
        super(DocumentType7.INVOICE_FOR_CUSTUMER);

        additionalInfo = new CarInfo();

        // The type becomes rrkFaktura only while isFakturaRequired holds. Otherwise it keeps the
        // rrkDlaOsobyFizycznej default.
        if (isFakturaRequired())
            invoiceType = ReceiptType.rrkFaktura;
    }


    /**
     * Rebuilds a stored invoice. withPayment controls whether the due date and the payment forms
     * are fetched, and fieldGroup and catalog are used only to load the customer card coupon. Read
     * errors from the shift or message layer are rethrown as ReceiptException2 with
     * ERROR_ON_READING_FROM_DATABASE.
     */
    public Invoice(FieldAccessor record, boolean withPayment, FieldGroup fieldGroup, ProductCatalog4 catalog) throws ReceiptException2, VatRateException, DataException, CalcException, DetailedException {
        super(DocumentType7.INVOICE_FOR_CUSTUMER);

        if (isFakturaRequired())
            invoiceType = ReceiptType.rrkFaktura;

        // This is set before anything else is loaded, so the whole rebuild runs with the
        // loaded-document behaviour.
        fromDocument = true;


        // From here on, each optional field is read only when hasField reports true for it. The
        // later blocks of the constructor follow the same pattern.
        if (record.hasField("BaseReceipt")) {
            // Each row becomes a receipt. payerNameText is overwritten on every row, so it ends up
            // holding the NIP of the last row.
            ValueList3 receiptTable = record.getTable("BaseReceipt");

            for (int i = 0; i < receiptTable.size(); ++i) {
                Receipt5 receipt = ReceiptRefundFactory.createReceiptFromRecord((FieldAccessor) receiptTable.getItem(i));

                receipts.add(receipt);

                payerNameText = receipt.getNip();
            }
        } else if (record.hasField("receipt")  && record.getStruct("receipt") != null) {
            receipts.add(ReceiptRefundFactory.createReceiptFromRecord(record.getStruct("receipt")));
        }

        try {
            if (withPayment) {
                // The due date defaults to the document date. A PaymentToDate field that is
                // present and not null replaces it.
                CalendarDate date = DateFactory.copyOf(record.getDate("Date"));
                if (record.hasField("PaymentToDate")) {
                    if (record.getDate("PaymentToDate") != null)
                        date = DateFactory.copyOf(record.getDate("PaymentToDate"));
                }
                paymentToDate = date;

                record.getValue("PaymentFormId");

                Value2 invoiceId = record.getValue("InvoiceId");

                // Payment forms are looked up by InvoiceId here. A stored InvoicePayments table
                // read further below replaces them.
                paymentForms = ServiceHolder.getService().getPaymentForms(invoiceId);
            }

            Value2 customerId = record.getValue("customerid");

            if (customerId != null) {
                ApplicationState helpers = ReceiptRefundFactory.getSession();

                // A null customerid leaves customer null, and every step that derives from the
                // customer then has nothing to copy.
                customer = helpers.getPaymentTypes().findDiscount(customerId);
            }

            Value2 taxPayerId = record.getValue("taxPayerId");

            // When the payer id equals the customer id and the customer was found, the payer is a
            // copy of the customer rather than a second lookup. With no payer id, the payer falls
            // back to a copy of the customer, or stays null when there is no customer.
            if (taxPayerId != null) {
                // jesli dane platnika takie same jak nabywcy, utwórz na podstawie
                // kontrahenta platnika
                if ((customerId != null) && (customerId.compareTo(taxPayerId) == 0) && (customer != null)) {
                    taxPayer = customer.copy(true);
                } else {
                    taxPayer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(taxPayerId);
                }
            } else {
                if (customer != null) {
                    // brak platnika na fakturze, utwórz na podstawie
                    // kontrahenta
                    taxPayer = customer.copy(true);
                }
            }
        } catch (ShiftException ex) {
            throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, ex);
        } catch (MessageException ex) {
            throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, ex);
        }

        // Stored print data is snapshotted together with the live contractor. When the field is
        // absent, the getters build the snapshot lazily later.
        if (record.hasField("CustomerPrintData"))
            customerPrintData = DocumentFactory4.snapshotContractor(customer, record.getStruct("CustomerPrintData"));

        if (record.hasField("TaxPayerPrintData"))
            taxPayerPrintData = DocumentFactory4.snapshotContractor(taxPayer, record.getStruct("TaxPayerPrintData"));

        // A stored ExtType overrides the type that isFakturaRequired chose at the top.
        if (record.hasField("ExtType"))
            invoiceType = ReceiptType.fromCode(record.getInteger("ExtType").intValue());

        // Identity fields go to the base document: number, id, date and time, counter and
        // operator.
        overwriteDocNumber(record.getString("DocNumber"));
        setDocId(record.getValue("DocId"));
        setRate(DateFactory.copyOf(record.getDate("DateTime")));
        setIndex(record.getInteger("DocCounter").intValue());
        setSecondaryCode(record.getValue("OperatorId"));
        if (record.hasField("PaidInPos")) {
            setPaidInPos(TNumbersFactory.createNumber(record.getBigDecimal("PaidInPos")));
        }

        // Both fields must be present, but the coupon is loaded from CustomerCode alone.
        if (record.hasField("CustomerCardCode") && record.hasField("CustomerCode")) {
            customerCoupon = DocumentFactory4.loadAttribute(record.getString("CustomerCode"), fieldGroup, catalog);
        }
        if (record.hasField("AdditionalLoyaltyCoupon")) {
            ValueList3 Coupons = record.getTable("AdditionalLoyaltyCoupon");

            for (int i = 0; i < Coupons.size(); ++i) {
                loyaltyCoupons.add((String) Coupons.getItem(i));
            }
        }
        if (record.hasField("PostalCode")) {
            postalCodeText = record.getString("PostalCode");
        }

        // These totals are overwritten as soon as addItem or finish runs below, so for an invoice
        // with items they are replaced by recomputed values.
        if (record.hasField("TotalDiscount")) {
            totalDiscount = TNumbersFactory.createNumber(record.getBigDecimal("TotalDiscount"));
        }
        if (record.hasField("TotalBrutto")) {
            totalBrutto = TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto"));
        }
        if (record.hasField("TotalNetto")) {
            totalNetto = TNumbersFactory.createNumber(record.getBigDecimal("TotalNetto"));
        }
        if (record.hasField("TotalVat")) {
            totalVat = TNumbersFactory.createNumber(record.getBigDecimal("TotalVat"));
        }
        if (record.hasField("DepositSold")) {
            depositSold = TNumbersFactory.createNumber(record.getBigDecimal("DepositSold"));
        }
        if (record.hasField("DepositReturned")) {
            depositReturned = TNumbersFactory.createNumber(record.getBigDecimal("DepositReturned"));
        }
        if (record.hasField("TotalToPay")) {
            totalToPay = TNumbersFactory.createNumber(record.getBigDecimal("TotalToPay"));
        }
        if (record.hasField("TotalBill")) {
            totalBill = TNumbersFactory.createNumber(record.getBigDecimal("TotalBill"));
        }
        if (record.hasField("TotalPrepaid")) {
            totalPrepaid = TNumbersFactory.createNumber(record.getBigDecimal("TotalPrepaid"));
        }

        // Each row adds one rate with its gross amount. finish clears the calculator and refills
        // it from the items, so these entries last only until then.
        if (record.hasField("VatRateInfo")) {
            ValueList3 vatRateItems = record.getTable("VatRateInfo");

            for (int i = 0; i < vatRateItems.size(); ++i) {
                VatRate5 rate = VatRateFactory.createRate(((FieldAccessor) vatRateItems.getItem(i)).getStruct("VatRate"));

                INumber brutto = TNumbersFactory.createNumber(((FieldAccessor) vatRateItems.getItem(i)).getBigDecimal("Brutto"));

                vatRateSummary.addRate(rate, brutto);
            }
        }

        // Each row becomes an ItemData built from Value, Interest, Fee, Issuer, Reason, Barcode
        // and Service. Their sum feeds totalBill through updateBillTotal.
        if (record.hasField("BillInfo")) {
            ValueList3 billItems = record.getTable("BillInfo");

            for (int i = 0; i < billItems.size(); ++i) {
                INumber Value = TNumbersFactory.createNumber(((FieldAccessor) billItems.getItem(i)).getBigDecimal("Value"));
                INumber Interest = TNumbersFactory.createNumber(((FieldAccessor) billItems.getItem(i)).getBigDecimal("Interest"));
                INumber Fee = TNumbersFactory.createNumber(((FieldAccessor) billItems.getItem(i)).getBigDecimal("Fee"));
                String Reason = ((FieldAccessor) billItems.getItem(i)).getString("Reason");
                String Issuer = ((FieldAccessor) billItems.getItem(i)).getString("Issuer");
                String Barcode = ((FieldAccessor) billItems.getItem(i)).getString("Barcode");
                String Service = ((FieldAccessor) billItems.getItem(i)).getString("Service");

                billInfos.add(new ItemData(Value, Interest, Fee, Issuer, Reason, Barcode, Service));
            }
        }
        if (record.hasField("CurrencyInfo")) {
            ValueList3 currencyList = record.getTable("CurrencyInfo");

            for (int i = 0; i < currencyList.size(); ++i) {
                currencyInfos.add(new CurrencyPayment((FieldAccessor) currencyList.getItem(i)));
            }
        }
        // This is read before the items because every DiscountedItem is built with this method.
        // Codes other than 1 to 3 leave the DISCOUNT_IN_VALUE_1 default.
        if (record.hasField("DiscountRoundupMethod")) {
            switch (record.getInteger("DiscountRoundupMethod").intValue()) {
                case 1:
                    discountRoundupMethod = DiscountType3.DISCOUNT_IN_PRICE;
                    break;
                case 2:
                    discountRoundupMethod = DiscountType3.DISCOUNT_IN_VALUE_1;
                    break;
                case 3:
                    discountRoundupMethod = DiscountType3.DISCOUNT_IN_VALUE_2;
                    break;
            }
        }

        if (record.hasField("SystemNumber")) {
            this.systemNumber = record.getInteger("SystemNumber");
        }

        // Counts the lines that reach the point after the product lookup. The deleted lines below
        // take indexes starting at this count.
        int itemCount = 0;

        if (record.hasField("DocItems")) {
            ValueList3 items = record.getTable("DocItems");

            for (int i = 0; i < items.size(); ++i) {
                // The line index equals the row position i in DocItems.
                DiscountedItem item = new DiscountedItem(this, i, discountRoundupMethod, 0);

                FieldAccessor itemRecord = (FieldAccessor) items.getItem(i);

                INumber discValue = TNumbersFactory.createNumber(itemRecord.getBigDecimal("DiscountValue"));
                // For live items, code 1 is RATE, 3 is MARKUP_RATE and 4 is MARKUP_VALUE. Every
                // other code, 0 included, is VALUE, unlike the deleted-item block where 0 is NONE.
                int v = itemRecord.getInteger("DiscountType").intValue();
                DiscountMode discMode = DiscountMode.VALUE;

                if (v == 1)
                    discMode = DiscountMode.RATE;
                else if (v == 3)
                    discMode = DiscountMode.MARKUP_RATE;
                else if (v == 4)
                    discMode = DiscountMode.MARKUP_VALUE;

                // The discount counts as already present on the base receipt when a line in the
                // "Receipt" struct has the same product id, quantity, discount value and gross
                // total. In that case the rate below is not recomputed.
                boolean includeDiscount = true;

                if (record.hasField("Receipt")) {
                    FieldAccessor receipt = record.getStruct("Receipt");
                    ValueList3 receiptItemList = receipt.getTable("DocItems");

                    // The scan stops at the first line that matches on product, quantity and
                    // discount value, even when the gross total then differs and includeDiscount
                    // stays true.
                    for (int j = 0; j < receiptItemList.size(); ++j) {
                        FieldAccessor receiptItemRecord = (FieldAccessor) receiptItemList.getItem(j);

                        Value2 itemId = itemRecord.getValue("productid");
                        BigDecimal quantity = itemRecord.getBigDecimal("Quantity");
                        BigDecimal totalBrutto = itemRecord.getBigDecimal("totalbrutto");
                        BigDecimal discountValue = itemRecord.getBigDecimal("discountvalue");

                        if (itemId.compareTo(receiptItemRecord.getValue("productid")) == 0) {
                            if (quantity.compareTo(receiptItemRecord.getBigDecimal("Quantity")) == 0) {
                                if (discountValue.compareTo(receiptItemRecord.getBigDecimal("discountvalue")) == 0) {
                                    if (totalBrutto.compareTo(receiptItemRecord.getBigDecimal("totalbrutto")) == 0)
                                        includeDiscount = false;

                                    break;
                                }
                            }
                        }
                    }
                }

                // The stored rate is replaced by the effective one implied by the totals. For
                // example, totalBrutto 90, Price 10 and Quantity 10 give part 90/100 = 0.9, so the
                // rate becomes (1 - 0.9) * 100 = 10, with the division done to 8 decimal places.
                if (includeDiscount && (!discValue.isZero())) {
                    if (discMode.equals(DiscountMode.RATE)) {
                        INumber part = TNumbersFactory.createNumber(itemRecord.getBigDecimal("totalBrutto")).divideStd(TNumbersFactory.createNumber(itemRecord.getBigDecimal("Price")).multiply(TNumbersFactory.createNumber(itemRecord.getBigDecimal("Quantity"))), 8);

                        discValue = TNumbersFactory.ONE.add(part.negate()).multiply(TNumbersFactory.HUNDRED);
                    }
                }

                // A ReceiptEditingWarning from setMinPrice, setPrice or setDiscount is ignored, so
                // the line is still built with whatever value the setter kept.
                try {
                    if (itemRecord.hasField("PriceMin"))
                        item.setMinPrice(TNumbersFactory.createNumber(itemRecord.getBigDecimal("PriceMin")));
                } catch (ReceiptEditingWarning warning) {
                }
                if (itemRecord.hasValue("BasePrice")) {
                    item.setNetAmount(TNumbersFactory.createNumber(itemRecord.getBigDecimal("BasePrice")));
                }

                // SellPrice is read without a presence check, unlike PriceMin, BasePrice and
                // Price.
                item.setGrossAmount(TNumbersFactory.createNumber(itemRecord.getBigDecimal("SellPrice")));
                try {

                    if (itemRecord.hasValue("Price")) {
                        item.setPrice(TNumbersFactory.createNumber(itemRecord.getBigDecimal("Price")));
                    }
                } catch (ReceiptEditingWarning warning) {
                }
                // Only the code 1 marks the line as storno. Any other value clears the flag.
                if (itemRecord.getInteger("Storno").intValue() == 1) {
                    item.setStorno(true);
                } else {
                    item.setStorno(false);
                }
                Value2 productId = itemRecord.getValue("ProductId");

                try {
                    ApplicationState helper = ReceiptRefundFactory.getSession();

                    // The product record is fetched from the device by ProductId. A ShiftException
                    // here aborts the whole constructor.
                    FieldAccessor product = helper.getDevice().requireRecord(productId);

                    if (itemRecord.hasField("Barcode")) {
                        String barcode = itemRecord.getString("Barcode");

                        // When the row carries a barcode, it is handed to the product editor
                        // together with the product.
                        item.setProduct(ReceiptRefundFactory.createSaleEditor(product), barcode);
                    } else {
                        item.setProduct(ReceiptRefundFactory.createSaleEditor(product));
                    }
                } catch (ShiftException ex) {
                    throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, ex);
                }

                if (itemRecord.getInteger("IsReturn").intValue() == 1) {
                    item.setReturnable(true);
                } else {
                    item.setReturnable(false);
                }
                itemCount++;
                // Only the code 1 marks the rate as tax free.
                boolean taxFree = false;
                if (itemRecord.getInteger("VatRateTaxFree").intValue() == 1)
                    taxFree = true;
                INumber value = TNumbersFactory.createNumber(itemRecord.getBigDecimal("VatRateValue"));
                Value2 vatRateId = itemRecord.getValue("VatRateId");
                item.setVat(VatRateFactory.createRate(vatRateId, value, taxFree));

                item.setQuantity(TNumbersFactory.createNumber(itemRecord.getBigDecimal("Quantity")));
                try {
                    item.setDiscount(discMode, discValue);
                } catch (ReceiptEditingWarning warning) {
                }


                // Item-related info is parsed only when the field is present and not null.
                if ((itemRecord.hasField("ItemRelatedInfo")) &&  ((itemRecord.getString("ItemRelatedInfo") != null))){
                    item.setItemRelatedInfo2( RecordFactory.parseItemCode(itemRecord.getString("ItemRelatedInfo")));
                }

                if ((itemRecord.hasField("ItemRelatedInfoExt")) &&  ((itemRecord.getString("ItemRelatedInfoExt") != null))){
                    item.setItemRelatedInfoExt( (new RecordFactory()).parseTransactionRecord(itemRecord.getString("ItemRelatedInfoExt")));
                }

                // addItem runs finish after every line, so the loaded totals are recomputed here
                // each time.
                addItem(item);
            }
        }

        // Deleted lines are rebuilt with fewer fields than live ones: there is no min price, sell
        // price or related info, and BasePrice and Price are read unconditionally.
        if (record.hasField("DeletedDocItems")) {
            ValueList3 items = record.getTable("DeletedDocItems");

            for (int i = 0; i < items.size(); ++i) {
                // The index continues after the live items. For example, with 5 live lines the
                // first deleted line gets index 5.
                DiscountedItem item = new DiscountedItem(this, itemCount + i, discountRoundupMethod, 0);

                INumber discValue = TNumbersFactory.createNumber(((FieldAccessor) items.getItem(i)).getBigDecimal("DiscountValue"));
                int v = ((FieldAccessor) items.getItem(i)).getInteger("DiscountType").intValue();
                DiscountMode discMode;

                // DiscountType 0 means NONE, 1 RATE, 3 MARKUP_RATE and 4 MARKUP_VALUE. Every
                // other code means VALUE.
                if (v == 0)
                    discMode = DiscountMode.NONE;
                else if (v == 1)
                    discMode = DiscountMode.RATE;
                else if (v == 3)
                    discMode = DiscountMode.MARKUP_RATE;
                else if (v == 4)
                    discMode = DiscountMode.MARKUP_VALUE;
                else
                    discMode = DiscountMode.VALUE;

                try {
                    item.setDiscount(discMode, discValue);
                } catch (ReceiptEditingWarning warning) {
                }
                boolean taxFree = false;
                if (((FieldAccessor) items.getItem(i)).getInteger("VatRateTaxFree").intValue() == 1)
                    taxFree = true;
                INumber value = TNumbersFactory.createNumber(((FieldAccessor) items.getItem(i)).getBigDecimal("VatRateValue"));
                Value2 vatRateId = ((FieldAccessor) items.getItem(i)).getValue("VatRateId");
                item.setVat(VatRateFactory.createRate(vatRateId, value, taxFree));
                item.setQuantity(TNumbersFactory.createNumber(((FieldAccessor) items.getItem(i)).getBigDecimal("Quantity")));
                item.setNetAmount(TNumbersFactory.createNumber(((FieldAccessor) items.getItem(i)).getBigDecimal("BasePrice")));
                try {
                    item.setPrice(TNumbersFactory.createNumber(((FieldAccessor) items.getItem(i)).getBigDecimal("Price")));
                } catch (ReceiptEditingWarning warning) {
                }
                if (((FieldAccessor) items.getItem(i)).getInteger("Storno").intValue() == 1) {
                    item.setStorno(true);
                } else {
                    item.setStorno(false);
                }
                Value2 productId = ((FieldAccessor) items.getItem(i)).getValue("ProductId");

                try {
                    ApplicationState helper = ReceiptRefundFactory.getSession();

                    FieldAccessor product = helper.getDevice().requireRecord(productId);

                    if (((FieldAccessor) items.getItem(i)).hasField("Barcode")) {
                        String barcode = ((FieldAccessor) items.getItem(i)).getString("Barcode");

                        item.setProduct(ReceiptRefundFactory.createSaleEditor(product), barcode);
                    } else {
                        item.setProduct(ReceiptRefundFactory.createSaleEditor(product));
                    }
                } catch (ShiftException ex) {
                    throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, ex);
                }

                // Deleted lines also go through addItem and therefore through finish.
                addItem(item);
            }
        }

        // Each row's paymentformid is taken as text, turned into a number and then into an int id,
        // and the payment form is looked up by that id.
        if (record.hasField("InvoicePayments") == true) {
            try {

                ValueList3 paymentTable = record.getTable("InvoicePayments");

                // The stored payments replace any forms loaded through getPaymentForms above.
                // If a row fails, the error is logged and the forms loaded above are kept.
                PaymentFormValue[] forms = new PaymentFormValue[paymentTable.size()];
                for (int i = 0; i < paymentTable.size(); i++) {
                    FieldAccessor rec = (FieldAccessor) paymentTable.getItem(i);

                    int paymentFormEid = TNumbersFactory.createNumber(rec.getObject("paymentformid").toString()).asInt();
                    PaymentForm3 paymentForm = MainApplication.getDatabase().getDiscounts().findItem(UdrIdFactoryProvider.create().intId(paymentFormEid));

                    INumber value = TNumbersFactory.createNumber(rec.getBigDecimal("value"));

                    // A row whose form is not found still produces an entry, holding whatever
                    // findItem returned.
                    forms[i] = new PaymentAmount2(paymentForm, value);
                }
                paymentForms = forms;
            } catch (Exception ex) {
                ex.printStackTrace();

                MainApplication.getLogger().log(Level.WARNING, "Błąd podczas odczytu formy płatności do faktury", ex);
            }
        }
        // The invoice reference becomes primaryAux and the reclamation reference becomes
        // secondaryAux. Both use the same date, number and id layout.
        if (record.hasField("InvoiceInfo") == true) {
            FieldAccessor re = record.getStruct("InvoiceInfo");

            CalendarDate date = DateFactory.copyOf(re.getDate("DateTime"));

            String number = re.getString("DocNumber");
            Value2 documentId = re.getValue("DocId");

            this.primaryAux = new SimpleItemInfo(this, date, number, documentId);
        }

        if (record.hasField("ReclamationInfo") == true) {
            FieldAccessor re = record.getStruct("ReclamationInfo");

            CalendarDate date = DateFactory.copyOf(re.getDate("DateTime"));

            String number = re.getString("DocNumber");
            Value2 documentId = re.getValue("DocId");

            this.secondaryAux = new SimpleItemInfo(this, date, number, documentId);
        }

        // Each refund row becomes a SimpleItemInfo, and the rows are collected into the
        // auxiliaries array in table order.
        if (record.hasField("RefundInfo") == true) {
            ValueList3 paymentTable = record.getTable("RefundInfo");

            ArrayList paymentList = new ArrayList();

            for (int i = 0; i < paymentTable.size(); i++) {
                FieldAccessor re = (FieldAccessor) paymentTable.getItem(i);

                CalendarDate date = DateFactory.copyOf(re.getDate("DateTime"));

                String number = re.getString("DocNumber");
                Value2 code = re.getValue("DocId");

                paymentList.add(new SimpleItemInfo(this, date, number, code));
            }

            this.auxiliaries = new PaymentInfo[paymentList.size()];
            this.auxiliaries = (PaymentInfo[]) paymentList.toArray(this.auxiliaries);
        }
        // This pass recomputes the totals with the valueDiscount that is still unset.
        finish();

        // A present but null ValueDiscount keeps the zero default.
        if (record.hasField("ValueDiscount")) {

            if (record.getBigDecimal("ValueDiscount") != null) {
                valueDiscount = TNumbersFactory.createNumber(record.getBigDecimal("ValueDiscount"));
            }

        }
        // Running finish again makes the totals include the value discount that was just read.
        finish();
        // With a stored AdditionalInfo struct the car info is rebuilt from it. In every other case
        // it starts empty.
        if (useAdditionalInfo) {
            if (record.hasField("AdditionalInfo")) {
                additionalInfo = new CarInfo(record.getStruct("AdditionalInfo"));
            } else {
                additionalInfo = new CarInfo();
            }
        } else {
            additionalInfo = new CarInfo();
        }
        if (record.hasField("Comment")) {
            this.comment = record.getString("Comment");
        }

        // The stored code is turned back into a PaymentFormType, which then takes precedence in
        // getRecord.
        if (record.hasField("MainPaymentFormType")) {
            mainPaymentFormType = PaymentFormFactory.kindFromCode(record.getInteger("MainPaymentFormType").intValue());
        }

        if (record.hasField("ShiftId")) {
            this.shiftId2 = record.getValue("ShiftId");
        }
        // Bank name and account come from the stored record. Without these fields they stay as
        // empty strings.
        if (record.hasField("SklepBankNazwa")) {
            this.bankName = record.getString("SklepBankNazwa");
        }
        if (record.hasField("SklepKontoBankowe")) {
            this.bankAccount = record.getString("SklepKontoBankowe");
        }
    }


    /**
     * Counts base receipts, not item lines. getCount gives the item count.
     */
    @Override
    public int getLineCount() {
        return receipts.size();
    }


    /**
     * Returns a copy of totalDiscount, which finish rebuilds.
     */
    @Override
    public INumber getSum() {
        return TNumbersFactory.createNumber(this.totalDiscount);
    }


    /**
     * Returns a copy of totalBrutto, the gross total after the value discount.
     */
    @Override
    public INumber getOriginalValue() {
        return TNumbersFactory.createNumber(this.totalBrutto);
    }


    /**
     * This returns the gross total from the rounding calculator for the lines with the given
     * precision (receipt index) that are not deleted and not deposits. Lines that throw are left
     * out.
     */
    public INumber getPaymentsForItemGroup(int id) {
        // A separate calculator keeps vatRateSummary unchanged. Group ids match the receipt index
        // that items carry as their precision.
        VatRateCalculator vatrates = VatRateFactory.createRoundingCalculator();

        for (int i = 0; i < super.getItemCount(); ++i) {
            try {
                EditableItem item = (EditableItem) super.getDocumentItem(i);

                if (!item.isDeleted()) {
                    if (item.getPrecision() == id) {
                        if (!item.getProduct().isPackage())
                            vatrates.addRate(item.getVatRate(), item.getValue());
                    }
                }
            } catch (ReceiptException2 ex) {
                ex.printStackTrace();
            } catch (VatRateException ex) {
                ex.printStackTrace();
            }
        }

        return TNumbersFactory.createNumber(vatrates.getTotalGross());
    }


    /**
     * Returns a copy of totalVat.
     */
    @Override
    public INumber getDiscountSum() {
        return TNumbersFactory.createNumber(this.totalVat);
    }

    /**
     * Returns a copy of totalNetto as finish left it.
     */
    public INumber getTotalNetto() {
        return TNumbersFactory.createNumber(this.totalNetto);
    }


    /**
     * Returns a copy of depositSold.
     */
    @Override
    public INumber getTax() {
        return TNumbersFactory.createNumber(this.depositSold);
    }


    @Override
    public VatRateAmounts[] getCards() {
        // One slot per rate in the summary. A slot whose entry throws VatRateException stays null,
        // and getRecord does not skip it.
        VatRateAmounts[] p = new VatRateAmounts[vatRateSummary.getCount()];

        for (int i = 0; i < vatRateSummary.getCount(); ++i) {
            try {
                p[i] = vatRateSummary.getEntry(i);
            } catch (VatRateException ex) {
            }
        }

        return p;
    }


    /**
     * Returns a copy of totalToPay, which is gross plus sold deposits minus returned deposits plus
     * bills.
     */
    @Override
    public INumber getTotal() {
        return TNumbersFactory.createNumber(this.totalToPay);
    }


    /**
     * Indexes below zero are rejected. The upper check rejects getItemCount and above.
     */
    private ReceiptItem5 getItemOrThrow(int number) throws ReceiptException2 {
        // Valid indexes run from 0 to getItemCount - 1. For example, with 3 items, index 3 is
        // rejected.
        if ((number < 0) || (number >= super.getItemCount()))
            throw new ReceiptException2(SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE);

        return (ReceiptItem5) super.getDocumentItem(number);
    }


    @Override
    public synchronized ReceiptItem5 getItemAt(int number) throws ReceiptException2 {
        // The item is returned through withState(true) instead of as the stored object.
        return (ReceiptItem5) getItemOrThrow(number).withState(true);
    }

    @Override
    public synchronized EditableItem getEditableItem(int number) throws ReceiptException2 {
        return (EditableItem) getItemOrThrow(number).withState(true);
    }


    /**
     * Appends the line through the base class and records it as the latest sale event. finish then
     * runs, so each addition recomputes every total and discounted price.
     */
    public synchronized int addItem(EditableItem ir) {
        int index = super.addItem(ir);

        try {
            boolean noCustomer = false;

            // A unit step below ONE sets the flag. For example, a step of 0.5 gives true and a
            // step of 1 gives false.
            if (ir.getProduct().getUnit().getStep().compareTo(TNumbersFactory.ONE) < 0) {
                noCustomer = true;
            }

            lastSaleEvent = new OrderItemData(ir.getProduct().getName(), ir.getProduct().getUnit().getName(), ir.getPrice(), ir.getQuantity(), ir.getValue(), AdjustmentType.ADD, ir.isReturn(), noCustomer);
        } catch (ReceiptException2 ex) {
            // If reading the line's product or values fails, the event is cleared, but the line
            // stays added and the totals are still recomputed.
            lastSaleEvent = null;
        }

        finish();

        return index;
    }


    /**
     * Counts every item line, deleted ones included.
     */
    @Override
    public synchronized int getCount() {
        return super.getItemCount();
    }


    /**
     * The index is range-checked like getItemAt, but the stored item is read directly.
     */
    public INumber getItemPrice(int number) throws ReceiptException2 {
        ReceiptItem5 item = getItemOrThrow(number);

        return item.getPrice();
    }


    public Value2 getItemProductId(int number) throws ReceiptException2 {
        ReceiptItem5 item = getItemOrThrow(number);

        return item.getProduct().getCode();
    }


    /**
     * Only the base receipt at this index is searched.
     */
    @Override
    public INumber getAmountFor(int precision, String expression) throws ReceiptException2 {
        // precision selects one of the base receipts. The quantity of the first item on it whose
        // name matches expression is returned. When there is no match the result is ONE.
        if ((precision < 0) || (precision >= this.receipts.size())) {
            throw new ReceiptException2(SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE);
        }

        Receipt5 receipt = (Receipt5) this.receipts.get(precision);

        if (receipt != null) {
            for (int i = 0; i < receipt.itemCount(); ++i) {
                ReceiptItem5 item = receipt.getItemAt(i);

                if (item.getName().equals(expression)) {
                    return item.getQuantity();
                }
            }

        }

        return TNumbersFactory.ONE;
    }


    /**
     * Each call takes the next itemCounter value, so lines created here get 0, 1, 2 and so on,
     * independent of the loaded lines.
     */
    public DiscountedItem createItemLine(int type) {
        return new DiscountedItem(this, this.itemCounter++, this.discountRoundupMethod, type);
    }


    /**
     * The text is trimmed before it is stored. A null argument throws before anything changes.
     */
    public void setPostalCodeText(String ds) {
        this.postalCodeText = new String(ds).trim();
    }

    /**
     * Recomputes the invoice state from the item list in a set order. First the per-rate sums,
     * deposits, prepaid and line discounts are rebuilt, then the bill total, then the document
     * value discount is applied on top, and finally each line's discounted price is reset and
     * spread per base receipt.
     */
    @Override
    public void finish() {

        Object vat5 = null;

        // Rates and partial totals are zeroed first because they are rebuilt by adding over all
        // lines. Without this reset they would double on every call.
        vatRateSummary.clear();

        depositReturned = TNumbersFactory.ZERO;
        depositSold = TNumbersFactory.ZERO;

        totalDiscount = TNumbersFactory.ZERO;

        totalPrepaid = TNumbersFactory.ZERO;

        INumber baseForDiscount = TNumbersFactory.ZERO;


        // Deleted lines add nothing. A line whose data throws is logged and left out of every sum.
        for (int i = 0; i < getItemCount(); i++) {
            try {

                ReceiptItem5 item = (ReceiptItem5) super.getDocumentItem(i);
                if (!item.isDeleted()) {
                    // A prepaid line is counted in totalPrepaid and still goes into the rate sums
                    // or deposits below.
                    if (item.getProduct().isPrepaid()) {
                        totalPrepaid = totalPrepaid.add(item.getValue());
                    }
                    // Deposit lines stay out of the VAT summary and go to depositReturned when
                    // they are returns, otherwise to depositSold.
                    if (item.getProduct().isPackage()) {
                        if (item.isReturn())
                            depositReturned = depositReturned.add(item.getValue());
                        else
                            depositSold = depositSold.add(item.getValue());
                    } else
                        vatRateSummary.addRate(item.getVatRate(), item.getValue());
                    totalDiscount = totalDiscount.add(item.getDiscountAmount());
                    // The base for the document discount is the line value, unless the product
                    // defines its own discount base.
                    if (item.getProduct().hasOwnDiscountBase()) {
                        baseForDiscount = baseForDiscount.add(item.getDiscountBase());
                    } else {
                        baseForDiscount = baseForDiscount.add(item.getValue());
                    }
                }
            } catch (ReceiptException2 ex) {
                ReceiptRefundFactory.getSettings().log(Level.INFO, "B\u0142\u0105d podczas sumowania paragonu", ex);
            } catch (VatRateException ex) {
                ex.printStackTrace();
                ReceiptRefundFactory.getSettings().log(Level.INFO, "B\u0142\u0105d podczas sumowania paragonu", ex);
            }
        }


        // totalBill must be current before totalToPay adds it below.
        updateBillTotal();


        // The value discount is applied by addAmounts on top of the per-rate sums. Whatever it
        // takes off the gross total, measured before and after the call, is added to
        // totalDiscount, so totalDiscount holds both the line discounts and the document discount.
        INumber difference = TNumbersFactory.ZERO;
        try {
            // The difference between the gross total before and after addAmounts is what the value
            // discount removed. For example, 100 before and 95 after adds 5 to totalDiscount.
            INumber old = vatRateSummary.getTotalGross();

            vatRateSummary.addAmounts(valueDiscount, discountRoundupMethod, baseForDiscount);

            difference = old.subtract(vatRateSummary.getTotalGross());
        } catch (VatRateException ex) {
            ex.printStackTrace();
        }

        totalDiscount = totalDiscount.add(difference);
        totalBrutto = vatRateSummary.getTotalGross();
        totalVat = vatRateSummary.getTotalTax();
        totalNetto = vatRateSummary.getTotalNet();

        // totalToPay is gross plus sold deposits minus returned deposits plus bills. For example,
        // gross 100, sold 2, returned 1 and bills 0 give 101.
        totalToPay = totalBrutto;
        totalToPay = totalToPay.add(depositSold);
        totalToPay = totalToPay.subtract(depositReturned);

        totalToPay = totalToPay.add(totalBill);

        // Each line's discounted price starts at its own unit price; the value discount below
        // replaces it on the lines it is spread over.
        for (int i = 0; i < getItemCount(); ++i) {
            // Lines are read straight from the items list, without getItemAt's range check or
            // copy.
            EditableItem item = (EditableItem) items.get(i);

            item.setDiscountedPrice(item.getPrice());
        }

        // spread the value discount of each base receipt over its items
        for (int i = 0; i < getLineCount(); ++i) {
            INumber allocated = TNumbersFactory.ZERO;

            ArrayList itemNumbers = new ArrayList();

            if (this.itemDiscounts.containsKey(Integer.valueOf(i))) {
                INumber documentValueDiscount = (INumber) itemDiscounts.get(Integer.valueOf(i));

                // The allocator input holds the receipt's ValueDiscount, its lines as DocItems and
                // a VatRateInfo table built from those lines alone.
                FieldStruct inputStructure = new FieldStruct();
                StructValue DocItemStruct = new StructValue(DataType4.STRUCT);
                VatRateCalculator vatRateSummary2 = VatRateFactory.createRoundingCalculator();

                inputStructure.setBigDecimal("ValueDiscount", documentValueDiscount.asBigDecimal());
                // A line belongs to receipt i when its precision equals i. A line that throws is
                // left out of both DocItems and itemNumbers, so the two stay aligned.
                for (int j = 0; j < getItemCount(); j++) {
                    try {
                        EditableItem rItem = (EditableItem) items.get(j);

                        if (rItem.getPrecision() == i) {
                            DocItemStruct.add(rItem.getFields());
                            itemNumbers.add(Integer.valueOf(j));
                            vatRateSummary2.addRate(rItem.getVatRate(), rItem.getValue());
                        }
                    } catch (DataException ex) {
                        ex.printStackTrace();
                    } catch (VatRateException ex) {
                        ex.printStackTrace();
                    } catch (ReceiptException2 ex) {
                        ex.printStackTrace();
                    }
                }
                inputStructure.setTable("DocItems", DocItemStruct);

                StructValue VatRateInfoStruct = new StructValue(DataType4.STRUCT);
                for (int j = 0; j < vatRateSummary2.getCount(); j++) {
                    try {
                        FieldStruct vatInfo = new FieldStruct();

                        vatInfo.setBigDecimal("Brutto", vatRateSummary2.getEntry(j).getGrossAmount().asBigDecimal());
                        vatInfo.setBigDecimal("Netto", vatRateSummary2.getEntry(j).getNetAmount().asBigDecimal());
                        vatInfo.setBigDecimal("Vat", vatRateSummary2.getEntry(j).getTaxAmount().asBigDecimal());
                        vatInfo.setStruct("VatRate", vatRateSummary2.getEntry(j).getRate().toData());

                        VatRateInfoStruct.add(vatInfo);
                    } catch (DataException ex) {
                        ex.printStackTrace();
                    } catch (VatRateException ex) {
                        ex.printStackTrace();
                    }
                }
                inputStructure.setTable("VatRateInfo", VatRateInfoStruct);

                try {
                    // The allocator returns a map from the position of a line in the DocItems
                    // table built above to its new unit price. itemNumbers turns that position back
                    // into an index in this invoice's item list, so both lists must be filled in
                    // the same order.
                    HashMap validItemNumbers = ValueDiscountAllocator.allocateValueDiscount(inputStructure, RateSource.Receipt);

                    Iterator itr = validItemNumbers.keySet().iterator();

                    while (itr.hasNext()) {
                        // num is a position in the DocItems table built above, and itemNumbers
                        // turns it into an invoice item index.
                        int num = ((Integer) itr.next()).intValue();
                        int itemNumber = ((Integer) itemNumbers.get(num)).intValue();
                        INumber quantity = (INumber) validItemNumbers.get(Integer.valueOf(num));

                        EditableItem item = (EditableItem) getDocumentItem(itemNumber);
                        item.setDiscountedPrice(quantity);
                    }
                } catch (DataException ex) {
                    ex.printStackTrace();
                } catch (ReceiptException2 ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Clears only the currency entries. The item totals are left as they are.
     */
    @Override
    public void recalculate() {
        this.currencyInfos.clear();
    }


    @Override
    public SaleTotals[] getComponents() throws ReceiptEditingException {
        // The currency entries are returned in insertion order.
        SaleTotals[] totals = new SaleTotals[this.currencyInfos.size()];

        for (int i = 0; i < this.currencyInfos.size(); i++) {
            totals[i] = (SaleTotals) this.currencyInfos.get(i);
        }

        return totals;
    }


    /**
     * Replaces all currency entries. An entry whose currency id repeats replaces the earlier one.
     */
    @Override
    public void setComponents(SaleTotals[] components) {
        recalculate();
        for (SaleTotals item : components) {
            addComponent(item);
        }
    }

    @Override
    public void addComponent(SaleTotals item) {
        // Earlier entries with the same currency id are removed before the new one is appended. An
        // exception while comparing is ignored, and the item is still added.
        try {
            int index;
            for (index = 0; index < this.currencyInfos.size(); index++) {
                if (((SaleTotals) this.currencyInfos.get(index)).getCurrency().getId().compareTo(item.getCurrency().getId()) == 0)
                    this.currencyInfos.remove(index);
            }
        } catch (Exception ex) {
        }
        this.currencyInfos.add(item);
    }

    /**
     * Returns true at the first non-deleted line that is not a deposit. Lines that throw are
     * logged and skipped, and with no such line the result is false.
     */
    public boolean hasProductItems() {
        boolean result = false;
        for (int i = 0; i < getItemCount(); i++) {
            try {
                ReceiptItem5 item = (ReceiptItem5) super.getDocumentItem(i);
                if ((!item.isDeleted()) && (!item.getProduct().isPackage()))
                    return true;
            } catch (ReceiptException2 ex) {
                ReceiptRefundFactory.getSettings().log(Level.INFO, "[B\u0142\u0105d w funkcji isProductItems()]", ex);
            }
        }
        return result;
    }

    @Override
    public void setRecord(FieldAccessor record) throws DataException {
        // The base fields are loaded first. SystemNumber is accepted both as a digit string and as
        // an integer, which matches the string getRecord writes.
        super.loadFrom(record);
        if (record.hasField("SystemNumber")) {
            if (record.getType("SystemNumber") == DataType4.STRING) {
                this.setSystemNumber(new Integer(record.getString("SystemNumber")).intValue());
            } else {
                this.setSystemNumber(record.getInteger("SystemNumber").intValue());
            }
        }
    }

    public synchronized void setSystemNumber(int number) {
        this.systemNumber = new Integer(number);
    }

    /**
     * Returns a copy of totalBill.
     */
    @Override
    public synchronized INumber getNetTotal() {
        return TNumbersFactory.createNumber(totalBill);
    }

    /**
     * Returns a copy of totalPrepaid.
     */
    @Override
    public synchronized INumber getGrossTotal() {
        return TNumbersFactory.createNumber(totalPrepaid);
    }


    /**
     * Adds gross, net and tax of every bill line, which getRecord writes as Value, Interest and
     * Fee. For example, a bill with 50, 1 and 2 adds 53.
     */
    private void updateBillTotal() {
        this.totalBill = TNumbersFactory.ZERO;
        for (int i = 0; i < this.billInfos.size(); i++) {
            this.totalBill = this.totalBill.add(((ReceiptLine3) this.billInfos.get(i)).getGross());
            this.totalBill = this.totalBill.add(((ReceiptLine3) this.billInfos.get(i)).getNet());
            this.totalBill = this.totalBill.add(((ReceiptLine3) this.billInfos.get(i)).getTax());
        }
    }


    /**
     * Serialises the invoice into a FieldStruct and then passes it to the base toRecord. The
     * customer, the tax payer and at least one payment form must be set, because their fields are
     * read without null checks.
     */
    @Override
    public FieldAccessor getRecord() {
        FieldStruct value = new FieldStruct();
        try {
            StructValue baseReceiptTable = new StructValue(DataType4.STRUCT);
            // A base receipt that throws while being written is skipped, so BaseReceipt can hold
            // fewer rows than getLineCount.
            for (int i = 0; i < getLineCount(); i++) {
                FieldStruct baseReceiptRecord = new FieldStruct();
                try {
                    Receipt5 receipt = getLineAt(i);
                    baseReceiptRecord.setBoolean("IsExternal", Boolean.valueOf(receipt.isExternal()));

                    // An external receipt is stored by its external id and full record. Other
                    // receipts are stored by id only.
                    if (receipt.isExternal()) {

                        baseReceiptRecord.setString("ExternalId", receipt.getExternalId());
                        baseReceiptRecord.setStruct("OrgReceipt", receipt.getRecord());
                    } else
                        baseReceiptRecord.setIdentifier("ReceiptId", getLineAt(i).getId());
                    baseReceiptTable.add(baseReceiptRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            value.setTable("BaseReceipt", baseReceiptTable);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        value.setIdentifier("CustomerId", getCreatedAt().getId());
        value.setIdentifier("TaxPayerId", getModifiedAt().getId());
        value.setString("KontrahentPodmiotPowiazany", getCreatedAt().isPodmiotPowiazany() ? "1" : "0");
        value.setString("PlatnikPodmiotPowiazany", getModifiedAt().isPodmiotPowiazany() ? "1" : "0");

        // FakturaInna is written only for a payer with status NieZarejestrowany that is not marked
        // as a private person, where isPrivatePerson null counts as not private.
        if ((getModifiedAt().getRegistrationStatus() == RegistrationStatus.NieZarejestrowany) && ((getModifiedAt().isPrivatePerson() == null) || (!getModifiedAt().isPrivatePerson())))
            value.setBoolean("FakturaInna", Boolean.TRUE);
        value.setStruct("CustomerPrintData", DocumentFactory4.toPrintData(getCreatedAt()));
        value.setStruct("TaxPayerPrintData", DocumentFactory4.toPrintData(getModifiedAt()));
        value.setBigDecimal("TotalBrutto", getOriginalValue().asBigDecimal());
        value.setBigDecimal("TotalNetto", getTotalNetto().asBigDecimal());
        // DateOfSale comes from getAmountPaid, which is the latest base-receipt date.
        value.setDate("DateOfIssue", getAmountDue().toJavaDate());
        value.setDate("DateOfSale", getAmountPaid().toJavaDate());

        // The first payment form supplies PaymentFormId, and also PaymentFormType when no main
        // type is set.
        PaymentForm3 Settings = this.paymentForms[0].getPaymentForm();

        value.setIdentifier("PaymentFormId", Settings.getDetails());
        value.setInteger("PaymentFormType", Integer.valueOf(PaymentFormFactory.codeFromKind(this.mainPaymentFormType != null ? this.mainPaymentFormType : Settings.getMethod())));
        if (getOwner2() != null) {
            value.setDate("PaymentToDate", getOwner2().toJavaDate());
        } else {
            value.setDate("PaymentToDate", (Date) null);
        }
        if (customerCoupon != null) {
            value.setString("CustomerCardCode", customerCoupon.getName());
            value.setString("CustomerCode", customerCoupon.getCode());
        }

        // The table is written only when there is at least one coupon.
        if (this.loyaltyCoupons.size() > 0) {

            StructValue AdditionalCoupons = new StructValue(DataType4.STRING);
            for (int j = 0; j < this.loyaltyCoupons.size(); j++) {
                try {
                    AdditionalCoupons.add(new String((String) this.loyaltyCoupons.get(j)));
                } catch (DataException ex) {
                }
            }
            value.setTable("AdditionalLoyaltyCoupon", AdditionalCoupons);
        }

        // PostalCode is left out while the text is empty.
        if (this.postalCodeText.length() > 0) {
            value.setString("PostalCode", this.postalCodeText);
        }

        value.setBigDecimal("ValueDiscount", valueDiscount.asBigDecimal());
        value.setBigDecimal("TotalDiscount", this.totalDiscount.asBigDecimal());
        value.setBigDecimal("TotalBrutto", this.totalBrutto.asBigDecimal());
        value.setBigDecimal("TotalNetto", this.totalNetto.asBigDecimal());
        value.setBigDecimal("TotalVat", this.totalVat.asBigDecimal());
        value.setBigDecimal("DepositSold", this.depositSold.asBigDecimal());
        value.setBigDecimal("DepositReturned", this.depositReturned.asBigDecimal());
        value.setBigDecimal("TotalToPay", this.totalToPay.asBigDecimal());
        value.setBigDecimal("TotalBill", this.totalBill.asBigDecimal());
        value.setBigDecimal("TotalPrepaid", this.totalPrepaid.asBigDecimal());

        // An unset paidInPos makes PaidInPos equal to totalToPay.
        if (this.paidInPos == null)
            value.setBigDecimal("PaidInPos", this.totalToPay.asBigDecimal());
        else
            value.setBigDecimal("PaidInPos", this.paidInPos.asBigDecimal());

        // Each payment form becomes one row holding its amount and id.
        StructValue paymentData = new StructValue(DataType4.STRUCT);
        int i;
        for (i = 0; i < paymentForms.length; i++) {
            FieldStruct field = new FieldStruct();
            field.setBigDecimal("PaymentFormValue", paymentForms[i].getAmount().asBigDecimal());
            field.setIdentifier("PaymentFormId", paymentForms[i].getPaymentForm().getDetails());
            try {
                paymentData.add(field);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        value.setTable("PaymentFormInvoice", paymentData);

        // These codes mirror the constructor's mapping of 1, 2 and 3.
        int discountSwitch = 0;
        switch (discountRoundupMethod) {
            case DISCOUNT_IN_PRICE:
                discountSwitch = 1;
                break;
            case DISCOUNT_IN_VALUE_1:
                discountSwitch = 2;
                break;
            case DISCOUNT_IN_VALUE_2:
                discountSwitch = 3;
                break;
        }
        value.setInteger("DiscountRoundupMethod", new Integer(discountSwitch));

        // The rows come from the VAT summary that finish last built.
        StructValue vatInfoData = new StructValue(DataType4.STRUCT);
        VatRateAmounts[] amounts = getCards();
        for (i = 0; i < amounts.length; i++) {
            FieldStruct struct = new FieldStruct();
            struct.setBigDecimal("Brutto", amounts[i].getGrossAmount().asBigDecimal());
            struct.setBigDecimal("Netto", amounts[i].getNetAmount().asBigDecimal());
            struct.setBigDecimal("Vat", amounts[i].getTaxAmount().asBigDecimal());
            struct.setStruct("VatRate", amounts[i].getRate().toData());
            try {
                vatInfoData.add(struct);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        value.setTable("VatRateInfo", vatInfoData);

        // Each bill line is written with the same field names the constructor reads, plus a Type
        // taken from getIndex.
        StructValue billInfoData = new StructValue(DataType4.STRUCT);
        for (i = 0; i < this.billInfos.size(); i++) {
            FieldStruct struct = new FieldStruct();
            struct.setBigDecimal("Value", ((ReceiptLine3) this.billInfos.get(i)).getGross().asBigDecimal());
            struct.setBigDecimal("Interest", ((ReceiptLine3) this.billInfos.get(i)).getNet().asBigDecimal());
            struct.setBigDecimal("Fee", ((ReceiptLine3) this.billInfos.get(i)).getTax().asBigDecimal());
            struct.setString("Reason", new String(((ReceiptLine3) this.billInfos.get(i)).getName()));
            struct.setString("Issuer", new String(((ReceiptLine3) this.billInfos.get(i)).getCode()));
            struct.setString("Barcode", new String(((ReceiptLine3) this.billInfos.get(i)).getUnit()));
            struct.setInteger("Type", ((ReceiptLine3) this.billInfos.get(i)).getIndex());
            struct.setString("Service", new String(((ReceiptLine3) this.billInfos.get(i)).getComment()));

            try {
                billInfoData.add(struct);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        value.setTable("BillInfo", billInfoData);


        StructValue currencyData = new StructValue(DataType4.STRUCT);
        SaleTotals[] totals = null;
        try {
            totals = getComponents();
        } catch (ReceiptEditingException e) {
            e.printStackTrace();
        }
        // Each currency entry is written with its rate, totals and change in both currencies, plus
        // a nested PaymentForms table.
        for (i = 0; i < totals.length; i++) {
            FieldStruct struct = new FieldStruct();
            struct.setStruct("Currency", totals[i].getCurrency().toRecord());
            struct.setBigDecimal("CurrencyRate", totals[i].getRate().asBigDecimal());
            struct.setString("CurrencyCode", totals[i].getCurrency().getCode());
            struct.setBigDecimal("Total", totals[i].getTotal().asBigDecimal());
            struct.setBigDecimal("TotalInCurrency", totals[i].getTotalInCurrency().asBigDecimal());
            struct.setBigDecimal("Change", totals[i].getChange().asBigDecimal());
            struct.setBigDecimal("ChangeInCurrency", totals[i].getChangeInCurrency().asBigDecimal());
            StructValue paymentInfoData = new StructValue(DataType4.STRUCT);
            SaleItemGroup[] groups = totals[i].getPayments();
            for (int j = 0; j < groups.length; j++) {
                FieldStruct st2 = new FieldStruct();
                st2.setBigDecimal("Value", groups[j].getValue().asBigDecimal());
                st2.setBigDecimal("ValueInCurrency", groups[j].getValueInCurrency().asBigDecimal());
                st2.setString("Description", groups[j].getDescription());
                st2.setStruct("PaymentForm", groups[j].getPaymentForm().getCurrency());
                try {
                    paymentInfoData.add(st2);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            struct.setTable("PaymentForms", paymentInfoData);
            try {
                currencyData.add(struct);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        value.setTable("CurrencyInfo", currencyData);

        if (this.systemNumber != null) {
            // SystemNumber is written as text, and setRecord accepts that form.
            value.setString("SystemNumber", new Integer(this.systemNumber.intValue()).toString());
        }

        StructValue docItemData = new StructValue(DataType4.STRUCT);
        StructValue deletedDocItemData = new StructValue(DataType4.STRUCT);
        VatRateCalculator deletedVatRates = VatRateFactory.createRoundingCalculator();
        // An item's record is its getFields (getRecord is its recipe's ingredients).
        // getItemAt returns copies. Deleted lines go into their own table along with their own VAT
        // summary.
        for (i = 0; i < getCount(); i++) {
            try {
                ReceiptItem5 item = getItemAt(i);
                if (item.isDeleted()) {
                    deletedDocItemData.add(item.getFields());
                    deletedVatRates.addRate(item.getVatRate(), item.getValue());
                } else {
                    docItemData.add(item.getFields());
                }
            } catch (DataException ex) {
                ex.printStackTrace();
            } catch (ReceiptException2 ex) {
                ex.printStackTrace();
            } catch (VatRateException ex) {
                ex.printStackTrace();
            }
        }
        value.setTable("DocItems", docItemData);
        value.setTable("DeletedDocItems", deletedDocItemData);

        StructValue deletedVatRateWrapper = new StructValue(DataType4.STRUCT);
        for (i = 0; i < deletedVatRates.getCount(); i++) {
            try {
                VatRateAmounts rate = deletedVatRates.getEntry(i);
                FieldStruct vri = new FieldStruct();
                vri.setBigDecimal("Brutto", rate.getGrossAmount().asBigDecimal());
                vri.setBigDecimal("Netto", rate.getNetAmount().asBigDecimal());
                vri.setBigDecimal("Vat", rate.getTaxAmount().asBigDecimal());
                vri.setStruct("VatRate", rate.getRate().toData());
                deletedVatRateWrapper.add(vri);
            } catch (VatRateException rex) {
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        value.setTable("DeletedVatRateInfo", deletedVatRateWrapper);

        if (this.useAdditionalInfo) {
            value.setStruct("AdditionalInfo", this.additionalInfo.toStructure());
        }

        value.setString("SklepBankNazwa", this.bankName);
        value.setString("SklepKontoBankowe", this.bankAccount);
        value.setString("Comment", this.comment);

        // This code is what the constructor's ExtType branch turns back into a type through
        // fromCode.
        value.setInteger("ExtType", Integer.valueOf(invoiceType.getCode()));

        return super.toRecord(value);
    }


    /**
     * Returns the document value discount itself, not a copy.
     */
    @Override
    public INumber getUnpaid() {
        return this.valueDiscount;
    }


    /**
     * Stores value as receipt number's share and sets the document value discount to discount
     * minus the value stored earlier for that number. For example, a stored 5 and a call with
     * discount 12 and value 8 give valueDiscount 7 and store 8. finish then reapplies everything.
     */
    public void setItemDiscount(INumber discount, INumber value, DiscountType3 discountType, int number) {
        INumber oldvalue = (INumber) this.itemDiscounts.get(Integer.valueOf(number));

        if (oldvalue != null) {
            discount = discount.subtract(oldvalue);
        }

        this.valueDiscount = TNumbersFactory.createNumber(discount);
        this.discountRoundupMethod = discountType;
        this.itemDiscounts.put(Integer.valueOf(number), value);

        finish();
    }

    /** True once setItemDiscount has stored a discount for every base receipt. */
    public boolean isDiscountSet() {
        // With no base receipts the loop does not run and the result is true.
        for (int i = 0; i < getLineCount(); i++) {
            if (!this.itemDiscounts.containsKey(Integer.valueOf(i))) {
                return false;
            }
        }
        return true;
    }

    // before 2020 a regular invoice is required unless the setting allows an invoice to a receipt with NIP
    private boolean isFakturaRequired() {
        // Returns true only before the built-in cutoff date, and then only when the setting is not
        // "1". Any exception while reading the date or the setting leaves the result false.
        boolean check = false;
        try {
            CalendarDate data;
            data = DateFactory.now();
            CalendarDate zmiana = DateFactory.of(2020, 1, 1);
            if (data.compareDates(zmiana) < 0) {
                check = true;
                String postal = MainApplication.getDatabase().getConfig().getValue("_pcm", SettingKey.SprzedazFaktDoParZNIPPrzed2020.toString());
                if (postal.compareToIgnoreCase("1") == 0) {
                    check = false;
                }
            }
        } catch (Throwable th) {
        }
        return check;

    }

    /**
     * A null receipt passes. While a regular invoice is required, the type becomes rrkFaktura and
     * the receipt passes without any NIP checks.
     */
    public CheckResult checkReceiptCompatibility(Receipt5 receipt) {
        if (receipt == null) {
            return CheckResult.Ok;
        }
        if (isFakturaRequired()) {
            setInvoiceType(ReceiptType.rrkFaktura);

            return CheckResult.Ok;
        }
        String nip = "";

        // NIPs are compared after removing dashes and ignoring case. An empty receipt NIP stays
        // empty.
        if (receipt.getNip().length() > 0) {
            nip = receipt.getNip().replace("-", "");
        }
        // Every receipt already on the invoice must have the same NIP and the same discount
        // rounding method as the new one. The first mismatch returns its conflict.
        for (int i = 0; i < this.receipts.size(); i++) {
            Receipt5 r = (Receipt5) this.receipts.get(i);

            if (nip.compareToIgnoreCase(r.getNip().replace("-", "")) != 0) {
                return CheckResult.ParagonKonflikt;
            }

            if (r.getDiscountRoundupMethod() != receipt.getDiscountRoundupMethod()) {
                return CheckResult.DiscountRoundupKonflikt;
            }
        }

        // With a payer set, an empty receipt NIP is allowed only for a payer with status
        // NieZarejestrowany marked as a private person. A non-empty NIP must equal the payer's
        // NIP.
        if (this.taxPayer != null) {
            String taxPayerText = this.taxPayer.getNip().replace("-", "");

            if (nip.length() == 0) {
                if ((this.taxPayer.getRegistrationStatus() == RegistrationStatus.NieZarejestrowany) && (this.taxPayer.isPrivatePerson() != null) && (this.taxPayer.isPrivatePerson().booleanValue())) {
                    setInvoiceType(ReceiptType.rrkDlaOsobyFizycznej);
                } else {
                    return CheckResult.PlatnikKonflikt;
                }
            } else if ((this.taxPayer.getRegistrationStatus() == RegistrationStatus.NieZarejestrowany) && (this.taxPayer.isPrivatePerson() != null) && (this.taxPayer.isPrivatePerson().booleanValue()) && (taxPayerText.compareToIgnoreCase(nip) == 0)) {
                setInvoiceType(ReceiptType.rrkDlaOsobyFizycznej);
            } else if (taxPayerText.compareToIgnoreCase(nip) == 0) {
                setInvoiceType(ReceiptType.rrkFakturaDoParagonuZNIP);
            } else {
                return CheckResult.PlatnikKonflikt;
            }
            return CheckResult.Ok;
        }
        // Without a payer, a Polish country setting always gives rrkFaktura. Elsewhere the type
        // depends on whether the receipt has a NIP.
        if (MainApplication.isPolishCountry()) {
            setInvoiceType(ReceiptType.rrkFaktura);
        } else if (nip.length() == 0) {
            setInvoiceType(ReceiptType.rrkDlaOsobyFizycznej);
        } else {
            setInvoiceType(ReceiptType.rrkFakturaDoParagonuZNIP);
        }
        return CheckResult.Ok;
    }

    /**
     * A null customer passes without changes. Otherwise the customer is checked against the NIP of
     * the last added receipt, and the invoice type is set on success.
     */
    public CheckResult checkCustomerCompatibility(Customer2 customer) {
        CheckResult result = CheckResult.Ok;
        if (null != customer) {
            if (isFakturaRequired()) {
                setInvoiceType(ReceiptType.rrkFaktura);
                return CheckResult.Ok;

            }
            String nip = customer.getNip().replace("-", "");
            // With no base receipts, any customer passes. The type depends only on whether the
            // customer has status NieZarejestrowany and is marked private.
            if (this.receipts.size() == 0) {
                if ((customer.getRegistrationStatus() == RegistrationStatus.NieZarejestrowany) && (customer.isPrivatePerson() != null) && (customer.isPrivatePerson().booleanValue())) {
                    setInvoiceType(ReceiptType.rrkDlaOsobyFizycznej);
                } else {
                    setInvoiceType(ReceiptType.rrkFakturaDoParagonuZNIP);
                }

                return CheckResult.Ok;
            }
            String payerText = this.payerNameText.replace("-", "");

            // When the receipts carry no NIP, only a customer marked private passes. For that
            // check the registration status is not tested.
            if (payerText.length() == 0) {
                if ((customer.isPrivatePerson() != null) && (customer.isPrivatePerson().booleanValue())) {
                    setInvoiceType(ReceiptType.rrkDlaOsobyFizycznej);
                    return CheckResult.Ok;
                }

                return CheckResult.PlatnikKonflikt;
            }

            // When the receipts carry a NIP, it must equal the customer's NIP ignoring dashes and
            // case, otherwise ParagonKonflikt is returned.
            if ((customer.getRegistrationStatus() == RegistrationStatus.NieZarejestrowany) && (customer.isPrivatePerson() != null) && (customer.isPrivatePerson().booleanValue()) && (nip.compareToIgnoreCase(payerText) == 0)) {
                setInvoiceType(ReceiptType.rrkDlaOsobyFizycznej);
            } else if (nip.compareToIgnoreCase(payerText) == 0) {
                setInvoiceType(ReceiptType.rrkFakturaDoParagonuZNIP);
            } else {
                return CheckResult.ParagonKonflikt;
            }
        }

        return result;
    }

    /**
     * Adds a receipt unless an equal one is already present. A null argument instead removes all
     * receipts and, for an invoice not loaded from a document, all items.
     */
    public void addReceipt(Receipt5 receipt) {
        if ((receipt != null)) {
            boolean isUnique = true;

            Iterator itr = this.receipts.iterator();

            while (itr.hasNext()) {
                Receipt5 r = (Receipt5) itr.next();
                try {
                    // External receipts match by external id ignoring case, and internal ones by
                    // id. An external and an internal receipt never count as the same.
                    if (receipt.isExternal() && r.isExternal()) {
                        if (r.getExternalId().equalsIgnoreCase(receipt.getExternalId())) {
                            isUnique = false;
                        }
                    } else if ((!receipt.isExternal()) && (!r.isExternal())) {
                        if (r.getId().compareTo(receipt.getId()) == 0) {
                            isUnique = false;
                        }
                    }
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }

            // Each added receipt overwrites payerNameText and the discount rounding method with
            // its own values.
            if (isUnique) {
                this.receipts.add(receipt);

                payerNameText = receipt.getNip();

                discountRoundupMethod = receipt.getDiscountRoundupMethod();
            }
        }

        if ((receipt == null)) {
            this.receipts.clear();

            payerNameText = "";

            if (!this.fromDocument) {
                // Items are removed one by one from the front until none are left.
                while (super.getItemCount() > 0) {
                    super.removeItemAt(0);
                }
            }
        }
    }


    @Override
    public Receipt5 getLineAt(int lineNumber) throws ReceiptException2 {
        // The index must lie between 0 and the receipt count minus 1.
        if ((lineNumber < 0) || (lineNumber >= this.receipts.size())) {
            throw new ReceiptException2(SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE);
        }

        return (Receipt5) this.receipts.get(lineNumber);
    }


    /**
     * Any change of customer, by id or to or from null, resets the car info and drops the print
     * snapshot. Keeping the same customer id keeps both.
     */
    public void setCustomer(Customer2 customer) {
        Customer2 _customer = this.customer;

        this.customer = customer;

        try {
            if ((_customer == null) || (customer == null) || (_customer.getId().compareTo(customer.getId()) != 0)) {
                this.additionalInfo = new CarInfo();

                this.customerPrintData = null;
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        if (customer != null) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "Faktura - SetCustomer: Id=" + this.customer.getId().toString() + "; ExtId=" + this.customer.getExternalId());
        }
    }


    /**
     * With realBefore set, the payer must first pass checkCustomerCompatibility, which may also
     * change the invoice type. The payer must be non-null and a tax payer, otherwise nothing is
     * stored.
     */
    public void setTaxPayer(Customer2 taxPayer, boolean realBefore) throws EReceiptInvoiceException {
        if (realBefore) {
            CheckResult result = checkCustomerCompatibility(taxPayer);

            if (result != CheckResult.Ok) {
                throw new EReceiptInvoiceException(InvoiceErrorCode.PAYER_NIP_NOT_COMPATIBLE);
            }
        }

        if (!taxPayer.isTaxPayer()) {
            throw new EReceiptInvoiceException(InvoiceErrorCode.CUSTOMER_IS_NOT_TAX_PAYER);
        }

        Customer2 _taxPayer = this.taxPayer;

        this.taxPayer = taxPayer;

        try {
            // The print snapshot is dropped only when the payer id changes or there was no earlier
            // payer.
            if ((_taxPayer == null) || (_taxPayer.getId().compareTo(taxPayer.getId()) != 0)) {

                this.taxPayerPrintData = null;
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        if (taxPayer != null) {
            ReceiptRefundFactory.getSettings().log(Level.INFO, "Faktura - setTaxPayer: Id=" + this.taxPayer.getId().toString() + "; ExtId=" + this.taxPayer.getExternalId());
        }
    }


    @Override
    public Customer2 getCreatedAt() {
        return this.customer;
    }


    @Override
    public Customer2 getModifiedAt() {
        return this.taxPayer;
    }


    /**
     * Nothing sets a state on the invoice, so this is null and the customer adapter replaces the
     * customer without comparing.
     */
    public ReceiptFlags getDocumentState() {
        return null;
    }


    /**
     * Nothing sets customer options on the invoice, so this is null and the tax payer adapter
     * replaces the payer without comparing.
     */
    public CustomerOptions getCustomerOptions() {
        return null;
    }


    /**
     * Built on first use from the current customer without stored data. A failure is printed and
     * leaves the result null.
     */
    public CustomerInfo2 getCustomerPrintData() {
        if (this.customerPrintData == null) {
            try {
                this.customerPrintData = DocumentFactory4.snapshotContractor(customer, null);
            } catch (Exception r) {
                r.printStackTrace();
            }
        }
        return this.customerPrintData;
    }


    /**
     * Built lazily like the customer snapshot, but from the payer.
     */
    public CustomerInfo2 getTaxPayerPrintData() {
        if (this.taxPayerPrintData == null) {
            try {
                this.taxPayerPrintData = DocumentFactory4.snapshotContractor(taxPayer, null);
            } catch (Exception r) {
                r.printStackTrace();
            }
        }
        return this.taxPayerPrintData;
    }


    public void setIssueDate(CalendarDate issueDate) {
        this.issueDate = issueDate;
    }


    @Override
    public CalendarDate getAmountDue() {
        return this.issueDate;
    }


    public void setPaymentToDate(CalendarDate paymentToDate) {
        this.paymentToDate = paymentToDate;
    }


    /**
     * Returns the payment due date.
     */
    @Override
    public CalendarDate getOwner2() {
        return this.paymentToDate;
    }


    public void setPaymentForms(PaymentFormValue[] paymentForms) {
        this.paymentForms = paymentForms;
    }


    /**
     * Returns the form of the first entry. It fails when no payment forms are set.
     */
    @Override
    public PaymentForm3 getSettings() {
        return this.paymentForms[0].getPaymentForm();
    }


    @Override
    public PaymentFormValue[] getDiscounts() {
        return this.paymentForms;
    }


    /**
     * Returns the car info, which setCustomer resets on a customer change.
     */
    @Override
    public ReceiptDataSource getSummaryInfo() {
        return this.additionalInfo;
    }


    @Override
    public String getComment() {
        return this.comment;
    }


    public void setComment(String comment) {
        this.comment = comment;
    }


    /** Customer name entered for the invoice (the customer context's note). */
    private String customerName = "";

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String name) {
        this.customerName = name;
    }


    /**
     * Builds "sequence:code:date" for each receipt, joined by commas, with the date written as
     * dd.MM.yyyy. A receipt that throws adds nothing itself, but the comma before it has already
     * been appended.
     */
    public String receiptIdsText() {
        String result = "";
        Iterator itr = this.receipts.iterator();

        while (itr.hasNext()) {
            Receipt5 receipt = (Receipt5) itr.next();

            if (result.length() > 0) {
                result = result + ",";
            }
            try {

                result = result + Integer.toString(receipt.getSequence()) + ":" + receipt.getCode() + ":" + receipt.getDate().format2("dd.MM.yyyy");
            } catch (ReceiptException2 ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Lists "register date" for receipts that have a cash register number and no invoice of their
     * own, joined by commas.
     */
    public String receiptDatesText() throws ReceiptException2 {
        String result = "";

        Iterator itr = this.receipts.iterator();

        while (itr.hasNext()) {
            Receipt5 receipt = (Receipt5) itr.next();

            if ((receipt.getInvoice() == null) && (receipt.getCashRegisterNumber() != null)) {
                if (result.length() > 0) {
                    result = result + ",";
                }
                result = result + receipt.getCashRegisterNumber() + " " + receipt.getDate().format2("dd.MM.yyyy");
            }
        }

        return result;
    }


    /**
     * Joins the numbers of all base receipts with commas, in list order.
     */
    public String receiptNumbersText() {
        String result = "";

        Iterator itr = this.receipts.iterator();

        while (itr.hasNext()) {
            Receipt5 receipt = (Receipt5) itr.next();

            if (result.length() > 0) {
                result = result + ",";
            }
            result = result + receipt.getNumber();
        }

        return result;
    }


    /**
     * Returns the latest base-receipt date, or null when there are no receipts. max is set
     * whenever any receipt exists, so min is returned only in the empty case.
     */
    @Override
    public CalendarDate getAmountPaid() {
        CalendarDate min = null;
        CalendarDate max = null;

        Iterator itr = this.receipts.iterator();

        while (itr.hasNext()) {
            CalendarDate issued = ((Receipt5) itr.next()).getDate();

            if (min == null) {
                min = issued;
            }
            if (max == null) {
                max = issued;
            }
            // Only the exact results 1 and -1 from compareDates move min or max.
            if (min.compareDates(issued) == 1) {
                min = issued;
            }
            if (max.compareDates(issued) == -1) {
                max = issued;
            }
        }

        if (max != null) {
            return max;
        }

        return min;
    }


    /**
     * Returns paidInPos as stored. It may be null, unlike the copies the other totals return.
     */
    @Override
    public INumber getPaidTotal() {
        return this.paidInPos;
    }

    public void setPaidInPos(INumber paidInPos) {
        this.paidInPos = paidInPos;
    }

    public PaymentFormType getMainPaymentFormType() {
        return this.mainPaymentFormType;
    }

    public void setMainPaymentFormType(PaymentFormType type) {
        this.mainPaymentFormType = type;
    }

    /**
     * The compatibility checks also set the type through this method.
     */
    public void setInvoiceType(ReceiptType type) {
        invoiceType = type;
    }

    @Override
    public ReceiptType getPrinterInfo() {
        return invoiceType;
    }

    public String getPayerNameText() {
        return this.payerNameText;
    }

    /**
     * Both values are written back by getRecord as SklepBankNazwa and SklepKontoBankowe.
     */
    public void setBankInfo(String bankName, String bankAccount) {
        this.bankName = bankName;
        this.bankAccount = bankAccount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }
}
