/*
 * Takes a snapshot of one document line at construction time. The constructor reads each value
 * through the editor's line accessor (getLineItems) and its document data and stores it in a
 * field. Later getters only return those fields, so changes made to the document afterwards are
 * not seen. Many getters return a field under another name: for example, getGrossTotal returns the
 * line's net value and getPaid returns its cost. Any failure while reading is rethrown as
 * ImportException2 with the original as its cause.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentLineItem implements DocumentData {
    private int position;
    private Integer kind;
    private INumber unitPriceNet;
    private INumber unitPriceGross;
    private String name;
    private INumber totalNet;
    private INumber totalTax;
    private INumber discount;
    private INumber totalGross;
    private INumber quantity;
    private INumber cost;
    private INumber margin;
    private VatRate5 lot;
    private String unitName;
    private Integer vatRate;
    private String lotNumber;
    private INumber surcharge;
    final RemanentEditor document;

    public DocumentLineItem(RemanentEditor doc, int position) throws ImportException2 {
        this.document = doc;
        this.position = 0;
        kind = 0;
        // These defaults are all replaced below. If any read fails the constructor throws, so no
        // caller ever sees an object that holds them.
        this.unitPriceNet = TNumbersFactory.ZERO;
        this.unitPriceGross = TNumbersFactory.ZERO;
        name = "";
        this.totalNet = TNumbersFactory.ZERO;
        this.totalTax = TNumbersFactory.ZERO;
        this.discount = TNumbersFactory.ZERO;
        this.totalGross = TNumbersFactory.ZERO;
        this.quantity = TNumbersFactory.ZERO;
        this.cost = TNumbersFactory.ZERO;
        this.margin = TNumbersFactory.ZERO;
        this.lot = null;
        this.unitName = "";
        this.vatRate = 0;
        this.lotNumber = "";
        this.surcharge = TNumbersFactory.ZERO;
        this.position = position;
        try {
            // The kind is returned by getLineCount. The retail prices, returned by getQuantity and
            // getUnitPrice, stay zero unless the kind is 1.
            this.kind = document.getLineItems().getPriceListCode(this.position);
            if (kind.intValue() == 1) {
                unitPriceNet = document.getLineItems().getRetailPriceNetto(this.position);
                unitPriceGross = document.getLineItems().getRetailPriceBrutto(this.position);
            }
            name = document.document.getItem(this.position).getProductName();
            // When the line has no product name, the first name from the item info is used, as long
            // as that info has at least one unit.
            if (name.length() == 0 && document.getLineItems().getProduct(this.position).getUnitCount() > 0)
                name = document.getLineItems().getProduct(this.position).getNameAt(0);
            // This is the amount times the factor. For example, 2.5 times 4 gives a net total of
            // 10, returned by getNetTotal.
            totalNet = document.getLineItems().getAmount(this.position).multiply(document.getLineItems().getFactor(this.position));
            totalTax = document.getLineItems().getNetValue(this.position);
            discount = document.getLineItems().getValue(this.position);
            totalGross = document.getLineItems().getPrice(this.position);
            quantity = document.getLineItems().getCost(this.position);
            cost = document.getLineItems().getVatBase(this.position);
            margin = document.getLineItems().getVatAmount(this.position);
            lot = document.getLineItems().getVatRate(this.position);
            // The product id's string form is kept here and returned by getReference.
            unitName = document.getLineItems().getProduct(this.position).getProductId().toString();
            vatRate = document.getLineItems().getVatRateId(this.position);
            // The allocations are fetched before the check, so an empty array simply leaves the
            // lot code empty.
            Lot2[] lots = document.document.getItem(this.position).getLotAllocations();
            // Lot codes are read only when the product's settings view exists and its period status is
            // PERIOD_OPEN.
            if (document.document.getItem(this.position).getProduct().getCategory() != null &&
                    document.document.getItem(this.position).getProduct().getCategory().getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                // A lot is picked if the document is new (no id yet) and its type is 1001, 1002 or
                // 1013, or if the lot's origin status is INCOME_ORIGINAL_LOT_NOT_EXISTS. If
                // several lots match, the last one wins.
                for (int i = 0; i < lots.length; i++)
                    if ((document.document.getItemId() == null && (document.docType == 1002 || document.docType == 1001 || document.docType == 1013)) ||
                            lots[i].getOriginStatus() == LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS)
                        lotNumber = lots[i].getCode();
            }
            // getWeight returns the purchase net price, and getPriceInfo wraps it.
            surcharge = document.getLineItems().getWeight(this.position);
        } catch (Throwable exv) {
            // Throwable is caught, so errors as well as exceptions end up as ImportException2.
            throw new ImportException2(exv.getMessage(), exv);
        }
    }

    @Override
    public Integer getPriority() {
        // The priority is the line's position in the document.
        return position;
    }

    @Override
    public ValueList3 getSource() {
        // A new empty struct is built on every call and is not filled from the line.
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public String getDocNumber() {
        return name;
    }

    @Override
    public String getDocDate() {
        return "";
    }

    @Override
    public INumber getNetTotal() {
        return totalNet;
    }

    @Override
    public INumber getGrossTotal() {
        return totalTax;
    }

    @Override
    public INumber getVatTotal() {
        return discount;
    }

    @Override
    public INumber getDiscount() {
        return totalGross;
    }

    @Override
    public INumber getPaid() {
        return quantity;
    }

    @Override
    public INumber getChange() {
        return cost;
    }

    @Override
    public INumber getBalance() {
        return margin;
    }

    @Override
    public NumericRule getPartner() {
        return null;
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public VatRate5 getStatus() {
        return lot;
    }

    @Override
    public String getOrderNumber() {
        return null;
    }

    @Override
    public String getReference() {
        return unitName;
    }

    @Override
    public Integer getPaymentId() {
        return vatRate;
    }

    @Override
    public int getLineCount() {
        // This is the kind read from getPriceListCode, not a count of lines.
        return kind;
    }

    @Override
    public INumber getQuantity() {
        return unitPriceNet;
    }

    @Override
    public INumber getUnitPrice() {
        return unitPriceGross;
    }

    @Override
    public Value2 getItemId() {
        // The identifier comes from DataUtils.newIdentifier on each call and has no link to the
        // line's product.
        return DataUtils.newIdentifier();
    }

    @Override
    public String getCode() {
        return lotNumber;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getBarcode() {
        return null;
    }

    @Override
    public QuantityInfo getQuantityInfo() {
        // A new wrapper around the stored cost value is built on each call.
        return new NumberWithFlag(quantity);
    }

    @Override
    public QuantityInfo getPriceInfo() {
        return new NumberWithFlag(surcharge);
    }

    @Override
    public LabelPrintMode getLabelMode() {
        return LabelPrintMode.None;
    }

    @Override
    public Value2[] getItemIds() {
        return new Value2[0];
    }
}
