/*
 * Presents a VatInvoiceDocument as a Receipt4. The constructor reads the invoice total, a name
 * taken from the id, the VAT breakdowns sorted with compareWith, one currency unit for the first
 * payment group, a PaymentRow per line, customer and tax-payer references, and optional tax-print
 * limits. Any exception during construction is printed and swallowed, so fields reached before the
 * failure keep their values and later ones stay at their null or zero defaults. The interface
 * getters then map onto these fields under different names, and several return fixed values.
 */
package unnamed;

import java.util.Arrays;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemDefinition implements Receipt4 {
    private INumber price = null;
    private String name = "";
    private VatRateBreakdown[] components = null;
    private CurrencyUnit[] targets = null;
    private PaymentRow[] options = null;
    private INumber surcharge = TNumbersFactory.ZERO;
    private boolean hasFixedPrice = false;
    private ReceiptRef headerText = null;
    private ReceiptRef footerText = null;
    private INumber weight = TNumbersFactory.ZERO;
    private INumber maxQuantity = TNumbersFactory.ZERO;
    private INumber minQuantity = TNumbersFactory.ZERO;
    private String[] tags = new String[0];
    private String[] labels = new String[0];

    public ItemDefinition(VatInvoiceDocument document) {
        price = document.getTotalAmount();
        try {
            // The title is element 1 of the int array decoded from the document id.
            this.name = String.valueOf(UdrIdFactoryProvider.create().getIntArray(document.getId())[1]);
            VatRateAmounts[] vatRates = document.getVatRateInfos();
            components = new VatRateBreakdown[vatRates.length];
            for (int i = 0; i < vatRates.length; i++)
                components[i] = new VatRateBreakdown(vatRates[i]);
            // Components are sorted by VatRateBreakdown.compareWith (higher rates first).
            Arrays.sort(components, new ComponentOrderComparator(this));
            // Only one target is built, pairing the first payment group's rate with the document's
            // payment total.
            targets = new CurrencyUnit[1];
            targets[0] = new CurrencyUnit(new CurrencyRate(document.getFirstPaymentGroup()), document.getPaymentTotal());
            int lineCount = document.getLineFactory().getCount();
            this.options = new PaymentRow[lineCount];
            for (int i = 0; i < lineCount; i++) {
                SimpleInvoiceDocument line = document.getLineFactory().createDocument(i);
                this.options[i] = new PaymentRow(line);
            }
            if (document.getCustomer() != null)
                headerText = new ReceiptRef(document.getCustomer(), "");
            if (document.getTaxPayer() != null)
                this.footerText = new ReceiptRef(document.getTaxPayer(), "");
            // Tax-print data sets hasFixedPrice, which isPrinted reports, and fills minQuantity
            // and maxQuantity, which getRemaining and getChange return.
            if (document.getTaxPrintData() != null) {
                hasFixedPrice = true;
                minQuantity = document.getTaxPrintData().getMinimum();
                maxQuantity = document.getTaxPrintData().getMaximum();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Product getCurrency() {
        return headerText;
    }

    @Override
    public Product getDefaultCurrency() {
        return footerText;
    }

    /**
     * getId returns the number of payment rows, and getLine(index) returns the row at that index,
     * so valid indexes run from 0 to getId() minus 1.
     */
    @Override
    public int getId() {
        return options.length;
    }

    @Override
    public ReceiptLabels getLine(int index) {
        return options[index];
    }

    @Override
    public String getTitle() {
        return new String(name);
    }

    /**
     * Each call returns a new array of copies, so callers cannot reorder or alter the sorted
     * components.
     */
    @Override
    public ProductPriceInfo[] getPayments() {
        ProductPriceInfo[] prices = new ProductPriceInfo[components.length];
        for (int i = 0; i < components.length; i++)
            prices[i] = components[i].copy();
        return prices;
    }

    @Override
    public ProductInfo3[] getSets() {
        return targets;
    }

    /**
     * Returns a new number built from weight, which starts at zero.
     */
    @Override
    public INumber getTotal() {
        return TNumbersFactory.createNumber(weight);
    }

    @Override
    public INumber getTax() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDiscount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getRemaining() {
        return minQuantity;
    }

    @Override
    public String[] getFooterLines() {
        return new String[0];
    }

    @Override
    public String[] getHeaderLines() {
        return new String[0];
    }

    @Override
    public INumber getChange() {
        return maxQuantity;
    }

    @Override
    public boolean isPrinted() {
        return hasFixedPrice;
    }

    @Override
    public INumber getPaid() {
        return surcharge;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public int getItemCount() {
        return 31;
    }

    @Override
    public boolean isRefund() {
        return false;
    }

    @Override
    public INumber getRounding() {
        return TNumbersFactory.ZERO;
    }

    /**
     * Reads the tax id from the tax-payer reference, which the constructor creates only when the
     * document has a tax payer.
     */
    @Override
    public String getNumber() {
        return footerText.getTaxId();
    }
}
