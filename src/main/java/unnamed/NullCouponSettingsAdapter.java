/*
 * Implements ReceiptTotals with constant answers: 0 for count and quantity, null amount, empty
 * description, true for isSplit and isStorno. The CashierDocumentFinisher owner is kept, but these
 * methods do not use it.
 */
package unnamed;

class NullCouponSettingsAdapter implements ReceiptTotals {
    final CashierDocumentFinisher owner;

    NullCouponSettingsAdapter(CashierDocumentFinisher owner) {
        this.owner = owner;
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

    @Override
    public int getTotalQuantity() {
        return 0;
    }

    @Override
    public boolean isSplit() {
        return true;
    }

    @Override
    public boolean isStorno() {
        return true;
    }

    @Override
    public CalendarDate getAmount() {
        return null;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
