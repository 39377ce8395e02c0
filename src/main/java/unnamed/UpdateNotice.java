/*
 * Holds a message saying a document needs updating. logUpdateRequired writes the message, as
 * given, at SEVERE level to the application logger after a fixed prefix.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Przechowanie informacji o wymaganej aktualizacji dokumentu.
 *
 */
class UpdateNotice {

    private String message = null;

    final DocumentSyncEngine owner;

    public UpdateNotice(DocumentSyncEngine owner, String m) {
        this.owner = owner;
        this.message = m;
    }

    public String getMessage() {
        return this.message;
    }

    public void logUpdateRequired() {
        MainApplication.getLogger().log(Level.SEVERE, "Aktualizacja dokumentu. Dokument powinien zostać zaaktualizowany. " + this.getMessage());
    }
}
