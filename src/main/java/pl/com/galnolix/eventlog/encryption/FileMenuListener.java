/*
 * Passes each menu click to the panel's decryptFile together with the panel's text area, which is
 * read at click time rather than stored in the listener.
 */
package pl.com.galnolix.eventlog.encryption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Plik... : odszyfrowanie jednego pliku do okna.
 */
class FileMenuListener implements ActionListener {
    final LogDecryptPanel panel;

    FileMenuListener(LogDecryptPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.decryptFile(e, panel.textArea);
    }
}
