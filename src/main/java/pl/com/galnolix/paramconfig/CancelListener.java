/*
 * Turns a Cancel click into PosSelectPanel.cancel(). Any ProcessingException is logged as SEVERE
 * through the host and shown in an error dialog with the bundle's error title and the exception
 * message.
 */
package pl.com.galnolix.paramconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.ProcessingException;

class CancelListener implements ActionListener {

    final PosSelectPanel panel;

    CancelListener(PosSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            panel.cancel();
        } catch (ProcessingException ex) {
            panel.host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            panel.host.showError(DocumentSelection.getBundle().getString("TVESelectPos.Blad"), ex.getMessage(), ex);
        }
    } }
