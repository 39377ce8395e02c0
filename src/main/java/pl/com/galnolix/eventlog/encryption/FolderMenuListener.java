/*
 * Passes each menu click, with its event, to the panel's decryptFolder; the listener keeps only
 * the panel and does no work itself.
 */
package pl.com.galnolix.eventlog.encryption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Folder... : odszyfrowanie wszystkich plików .log katalogu.
 */
class FolderMenuListener implements ActionListener {
    final LogDecryptPanel panel;

    FolderMenuListener(LogDecryptPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.decryptFolder(e);
    }
}
