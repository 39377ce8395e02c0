package unnamed;

/**
 * State of a receipt's local row: a receipt of this till, or a local copy of a receipt from outside
 * it (the row's IsExternal flag), which the receipt search reads again through the import.
 */
public enum ReceiptHeaderState {
    LOCAL(false),
    EXTERNAL_COPY(true);

    private final boolean importRequired;

    ReceiptHeaderState(boolean importRequired) {
        this.importRequired = importRequired;
    }

    public boolean requiresImport() {
        return importRequired;
    }
}
