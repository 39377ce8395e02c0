package unnamed;

/**
 * Placeholder totals reporting a completed storno with zero station and document numbers, a null
 * date and an empty description.
 */
class NullPrintSettingsAdapter implements ReceiptTotals {
    final SaveAndPrintTask owner;

    NullPrintSettingsAdapter(SaveAndPrintTask paramTInvoiceEditor$SaveAndPrintTask) {
        this.owner = paramTInvoiceEditor$SaveAndPrintTask;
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
