/*
 * Finds the panel's window at each click and disposes of it; a panel that is not yet inside a
 * window has none, and then nothing happens.
 */
package pl.com.galnolix.eventlog.encryption;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Zakończ: zamyka okno, w którym leży panel.
 */
class ExitMenuListener implements ActionListener {
    final LogDecryptPanel panel;

    ExitMenuListener(LogDecryptPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Window window = SwingUtilities.getWindowAncestor(panel);
        if (window != null) {
            window.dispose();
        }
    }
}
