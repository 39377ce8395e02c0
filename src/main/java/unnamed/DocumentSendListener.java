package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Obsługa dokumentów przekazująca je do modułów aplikacji
 *
 */
class DocumentSendListener implements KitchenDocumentHandler {

    private boolean enabled = false;
    private int deskNumber = -1;
    private boolean includeText;

    DocumentSendListener(KitchenConfig config) {
        enabled = config.isEnabled();
        deskNumber = config.getDeskNumber();
        includeText = config.isIncludeText();
    }

    @Override
    public void handleDocument(Document2 e, Integer printerNumber) {
        // The document handler is called only when enabled and the printer number matches the desk.
        if (enabled && (deskNumber == printerNumber)) {
            try {
                MainApplication.getDocumentHandler().handle(e);
            } catch (ValidationException ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Runs for every document; a non-numeric cashier or other failure is silently ignored.
            MainApplication.getRecordHandler().handleRecord(Integer.parseInt(e.getCashier()), e.getFooter(),
                    (includeText ? e.getCustomerName() : ""));
        } catch (Exception ex) {
        }

    }

    @Override
    public void addListener(KitchenConnectionListener listener) {
    }

    @Override
    public void removeListener(KitchenConnectionListener listener) {
    }
}
