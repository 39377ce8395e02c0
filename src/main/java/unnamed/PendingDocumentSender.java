package unnamed;

/**
 * Sends the documents waiting in a view to the exchange server while its session is active.
 */
public interface PendingDocumentSender {

    boolean isActive();

    Span getSession();

    FieldAccessor sendPendingDocuments(FieldAccessor parameters, RefreshableView docs)
            throws DataExchangeException;
}
