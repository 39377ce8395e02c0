/*
 * Plain data holder for one refund invoice line: RefundInvoiceDocument fills its package-private
 * fields directly while building, and the ShiftEntry getters then return them.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RefundLine implements ShiftEntry {

    String barcode;		// Kod paskowy
    INumber basePrice;	// Cena bazowa
    INumber totalGross;	//pr.Wartoœæ sprzeda¿y brutto
    INumber totalNet;	//pr.Wartoœæ sprzeda¿y netto
    INumber price;		// Cena jednostkowa
    INumber quantity;	// Ilość
    INumber totalVat;	// Kwota VAT
    VatRate5 vatRate;	// Stawka VAT
    private NumericRule taxRate;
    Product2 product;

    final RefundInvoiceDocument owner;

    /**
     * Every numeric field starts at zero and vatRate and product start at null, so a line left
     * unfilled reports zeros; the discount rule is a zero value with DiscountMode.NONE.
     */
    RefundLine(RefundInvoiceDocument owner) {
        this.owner = owner;
        barcode = "";
        basePrice = TNumbersFactory.ZERO;
        totalGross = TNumbersFactory.ZERO;
        totalNet = TNumbersFactory.ZERO;
        price = TNumbersFactory.ZERO;
        quantity = TNumbersFactory.ZERO;
        totalVat = TNumbersFactory.ZERO;
        vatRate = null;
        taxRate = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
        product = null;
    }

    @Override
    public INumber getQuantity() {
        // getQuantity returns the base price field, while getDiscount below returns the quantity.
        return basePrice;
    }

    @Override
    public INumber getAmount() {
        return totalGross;
    }

    @Override
    public NumericRule getStatus() {
        return taxRate;
    }

    @Override
    public Product2 getItem() {
        return product;
    }

    @Override
    public INumber getDiscount() {
        return quantity;
    }

    @Override
    public VatRate5 getPaymentInfo() {
        return vatRate;
    }

    /**
     * Refund invoice lines are never voided or cleared and always report zero tax, whatever their
     * fields hold.
     */
    @Override
    public boolean isVoided() {
        return false;
    }

    @Override
    public boolean isCleared() {
        return false;
    }

    @Override
    public INumber getTax() {
        return TNumbersFactory.ZERO;
    }

}
