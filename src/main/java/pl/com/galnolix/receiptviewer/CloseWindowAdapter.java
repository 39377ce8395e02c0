/*
 * Stops the receipt server when the display window starts closing, before the frame's
 * exit-on-close action ends the program.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter {

    final DisplayManager manager;

    CloseWindowAdapter(DisplayManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        AppConfig.stopServer();
    }
}
