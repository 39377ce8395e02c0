package unnamed;

/**
 * Takes the documents meant for the kitchen: a document with the number of the kitchen server or
 * printer it goes to. The full handler queues them for the kitchen servers, the one without
 * servers hands them to the application's own modules (StateFactory).
 */
public interface KitchenDocumentHandler {

    void handleDocument(Document2 document, Integer printerNumber) throws ValidationException, DataException;

    void addListener(KitchenConnectionListener listener);

    void removeListener(KitchenConnectionListener listener);
}
