/*
 * Presents one regular receipt item as an invoice line, passing most values straight from the item
 * and deriving unit prices from it. The derived prices strip VAT from a gross figure using the
 * item's rate, and any failure in that math yields zero instead of an exception. Category, unit,
 * code, barcode, label and note are always empty.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class InvoiceRow implements InvoiceLine {

    final InvoiceData invoiceData;

    public InvoiceRow(InvoiceData invoiceData, ReceiptItem5 dataModel) {
        this.invoiceData = invoiceData;
        this.dataModel = dataModel;
    }

    ReceiptItem5 dataModel;

    @Override
    public String getItemName() {

        try {
            return dataModel.getProduct().getName();
        } catch (ReceiptException2 hy) {
            return new String();
        }
    }

    @Override
    public INumber getQuantity() {
        return dataModel.getQuantity();
    }

    @Override
    public INumber getUnitPriceNet() {
        // Amount divided by quantity via divideStd with 2; an amount of 246 and a quantity of 2
        // give 123.00.
        return dataModel.getAmount().divideStd(dataModel.getQuantity(), 2);
    }

    @Override
    public INumber getValueGross() {
        // Takes the VAT share rate/(rate+100) out of the per-unit amount: at rate 23 a per-unit
        // 123.00 loses 23·123/123 = 23.00, leaving 100.00.
        try {
            return getUnitPriceNet().subtract(getTaxRateValue().multiply(getUnitPriceNet()).divideStd(getTaxRateValue().add(TNumbersFactory.HUNDRED), 2));
        } catch (Exception ex) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getUnitPrice() {
        return dataModel.getUnitPrice();
    }

    @Override
    public INumber getValueNet() {
        // Same extraction as getValueGross, applied to the item's own unit price instead of amount
        // per quantity.
        try {
            return getUnitPrice().subtract(getTaxRateValue().multiply(getUnitPrice()).divideStd(getTaxRateValue().add(TNumbersFactory.HUNDRED), 2));
        } catch (Exception ex) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getTotal() {
        return dataModel.getGrossValue();
    }

    @Override
    public INumber getTax() {
        return dataModel.getTotalVat();
    }

    @Override
    public INumber getValue() {
        return dataModel.getAmount();
    }

    @Override
    public INumber getDiscount() {
        return dataModel.getDiscountAmount();
    }

    @Override
    public String getTaxRateName() {
        try {
            return dataModel.getVatRate().getText();
        } catch (ReceiptException2 hy) {
            return new String();
        }
    }

    @Override
    public VatRate5 getTaxRate() throws ReceiptException2 {
        return dataModel.getVatRate();
    }

    public INumber getTaxRateValue() {
        // An unreadable VAT rate counts as 0, and with rate 0 both extractions return the price
        // unchanged.
        try {
            return dataModel.getVatRate().getRate();
        } catch (ReceiptException2 hy) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getNetValue() {
        return dataModel.getNetValue();
    }

    @Override
    public NumericRule getNumericRule() {
        return dataModel.getRule();
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public String getUnitName() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public String getBarcode() {
        return "";
    }

    @Override
    public String getLabelText() {
        return "";
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public String getDescription() {
        try {
            return dataModel.getProduct().getSupplier();
        } catch (ReceiptException2 hy) {
            return new String();
        }
    }

    @Override
    public String getProductLabel(int level) {
        try {
            return dataModel.getProduct().getLabel(level);
        } catch (ReceiptException2 hy) {
            return new String();
        }
    }
}
