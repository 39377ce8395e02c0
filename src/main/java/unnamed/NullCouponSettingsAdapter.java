package unnamed;

/**
 * Placeholder totals that always report a completed storno, with zero station and document
 * numbers, a null date and an empty description.
 */
class NullCouponSettingsAdapter implements ReceiptTotals {
    final CashierDocumentFinisher owner;

    NullCouponSettingsAdapter(CashierDocumentFinisher paramTCartDocumentEditor$CashierDocumentFinisher) {
        this.owner = paramTCartDocumentEditor$CashierDocumentFinisher;
    }

    @Override
    public int getStationNumber() {
        return 0;
    }

    @Override
    public int getDocumentNumber() {
        return 0;
    }

    @Override
    public boolean isCompleted() {
        return true;
    }

    @Override
    public boolean isStorno() {
        return true;
    }

    @Override
    public CalendarDate getDate() {
        return null;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
