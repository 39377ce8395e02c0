package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Obsługa dokumentów przekazująca je do modułów aplikacji
 *
 */
class DocumentSendListener implements KitchenDocumentHandler {

    private static final Logger LOGGER = Logger.getLogger(DocumentSendListener.class.getName());

    private boolean enabled = false;
    private int deskNumber = -1;
    private boolean includeText;
    private final KitchenConfig config;

    DocumentSendListener(KitchenConfig config) {
        this.config = config;
        enabled = config.isEnabled();
        deskNumber = config.getDeskNumber();
        includeText = config.isIncludeText();
    }

    @Override
    public void handleDocument(Document2 e, Integer printerNumber) {
        // The document handler is called only when enabled and the printer number matches the desk.
        if (enabled && (deskNumber == printerNumber)) {
            try {
                // the printer prints the order in its printed form, as the kitchen servers' queue hands it
                MainApplication.getDocumentHandler().handle(new KitchenOrder(e, config.isShowChanges(), config.isPrintExtra(), config.getNameMode()));
            } catch (ValidationException | DataException ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Runs for every document; a non-numeric cashier or other failure is logged and skipped.
            MainApplication.getRecordHandler().handleRecord(Integer.parseInt(e.getCashier()), e.getFooter(),
                    (includeText ? e.getCustomerName() : ""));
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Record not handled", ex);
        }

    }

    @Override
    public void addListener(KitchenConnectionListener listener) {
    }

    @Override
    public void removeListener(KitchenConnectionListener listener) {
    }
}
