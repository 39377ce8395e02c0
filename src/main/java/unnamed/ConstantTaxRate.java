/*
 * Supplies a fixed set of ReceiptTotals values: zero count and quantity, never split, the current
 * time as the amount, and the storno flag and description given to the constructor.
 */
package unnamed;

class ConstantTaxRate implements ReceiptTotals {
    final boolean taxFree;
    final String name;
    final ReceiptDataMapper owner;
    ConstantTaxRate(ReceiptDataMapper owner, boolean taxFree, String name) {
        this.owner = owner;
        this.taxFree = taxFree;
        this.name = name;
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

    @Override
    public int getTotalQuantity() {
        return 0;
    }

    /**
     * The tax-free flag from the constructor is what this returns as the storno answer.
     */
    @Override
    public boolean isStorno() {
        return taxFree;
    }

    @Override
    public boolean isSplit() {
        return false;
    }

    @Override
    public CalendarDate getAmount() {
        return DateFactory.now();
    }

    @Override
    public String getDescription() {
        return name;
    }
}
