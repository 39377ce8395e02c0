package unnamed;

/**
 * Per-document settings and services shared by exchange handlers.
 */
public interface DocumentContext {

    int getDocumentType();

    FieldAccessor getPayload();

    ExternalIdMapper getConverter();

    String getSourceName();

    Logger2 getLogger();

    int getStatus();

    Logger2 getFallbackLogger();

    boolean isDryRun();

    boolean isAutoCommit();

    boolean isEnabled();

    boolean isCancelled();

    boolean isClosed();

    int getRetryCount();

    /**
     * Whether the stock-price VAT table of a document (PrintLineFactory.buildVatRateTable) rounds
     * each item's VAT once more; no context holds such a setting (each item's VAT is rounded to
     * 2 places by computeGross either way).
     */
    default boolean getVatSettings() {
        return false;
    }
}
