package unnamed;

public interface ExchangeCallback {


    /**
     * Callback hooks used during exchange. Each can abort the exchange by throwing
     * ImportException.
     */
    void onLines(DataRecord2[] lines) throws ImportException;

    void onDocument(DateTimeValue dataRecord2) throws ImportException;

    DateTimeValue getDocument() throws ImportException;

    DateTimeValue getDocumentCopy() throws ImportException;

    String getName() throws ImportException;
}
