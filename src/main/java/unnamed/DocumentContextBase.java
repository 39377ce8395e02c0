/*
 * A plain mutable DocumentContext: each getter returns a field that its matching setter stores,
 * with no checks. Defaults are dry run off, auto commit on, enabled, type and status 0, retry
 * count -1, and the logger from LoggerFactory.createNullLogger. Payload, converter, source name
 * and fallback logger stay null until set. getVatSettings keeps the interface default of false.
 */
package unnamed;

public class DocumentContextBase implements DocumentContext {

    private boolean dryRun = false;
    private boolean autoCommit = true;
    private int documentType = 0;
    private FieldAccessor payload;
    /**
     * Must be set before this context is passed to PaymentSummary.buildPaymentSummary, because
     * that method calls getConverter().parseCurrencyExtId directly.
     */
    private ExternalIdMapper converter;
    private String sourceName;
    /**
     * Starts as a logger object rather than null, so getLogger returns something before setLogger
     * runs; setLogger can still store null.
     */
    private Logger2 logger = LoggerFactory.createNullLogger();
    private boolean enabled = true;
    private int status = 0;
    private Logger2 fallbackLogger;
    private boolean cancelled = false;
    private boolean closed = false;
    /**
     * Stays -1 until setRetryCount is called; nothing in this class counts retries.
     */
    private int retryCount = -1;

    @Override
    public int getDocumentType() {
        return this.documentType;
    }

    @Override
    public FieldAccessor getPayload() {
        return this.payload;
    }

    @Override
    public ExternalIdMapper getConverter() {
        return this.converter;
    }

    @Override
    public String getSourceName() {
        return this.sourceName;
    }

    @Override
    public Logger2 getLogger() {
        return this.logger;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public Logger2 getFallbackLogger() {
        return this.fallbackLogger;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setPayload(FieldAccessor payload) {
        this.payload = payload;
    }

    public void setConverter(ExternalIdMapper converter) {
        this.converter = converter;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setLogger(Logger2 logger) {
        this.logger = logger;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFallbackLogger(Logger2 fallbackLogger) {
        this.fallbackLogger = fallbackLogger;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public boolean isClosed() {
        return this.closed;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public boolean isDryRun() {
        return dryRun;
    }

    @Override
    public boolean isAutoCommit() {
        return autoCommit;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

}
