package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

// Adapter class that treats a SaleTotals object as a CashMovement.
public class ReceiptItemAdapter implements CashMovement {
    // Adapted sale data.
    private SaleTotals saleTotals = null;

    @Override
    public String getName() {
        // Name, code, unit and tax-free flag come from the item, while the amounts come from the
        // totals themselves.
        return saleTotals.getItem().getName();
    }

    @Override
    public String getCode() {
        return saleTotals.getItem().getCode();
    }

    @Override
    public String getItemUnit() {
        return saleTotals.getItem().getUnit();
    }

    @Override
    public INumber getItemNetto() {
        return saleTotals.getNetto();
    }

    @Override
    public INumber getItemBrutto() {
        return saleTotals.getBrutto();
    }

    @Override
    public boolean isItemTaxFree() {
        return saleTotals.getItem().isTaxFree();
    }

    @Override
    public INumber getItemTax() {
        return saleTotals.getTax();
    }

    /**
     * The adapter holds the given object without copying it, so later changes to it show through
     * every getter; a null argument makes each getter fail when called.
     */
    public ReceiptItemAdapter(SaleTotals invoiceSale) {
        saleTotals = invoiceSale;
    }
}
