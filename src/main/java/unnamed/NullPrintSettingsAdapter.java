/*
 * Implements ReceiptTotals with fixed values. SaveAndPrintTask installs it when the receipt's
 * totals are missing or not storno. Because isStorno returns true, a later run keeps it in place.
 */
package unnamed;

class NullPrintSettingsAdapter implements ReceiptTotals {
    final SaveAndPrintTask owner;

    NullPrintSettingsAdapter(SaveAndPrintTask owner) {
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
