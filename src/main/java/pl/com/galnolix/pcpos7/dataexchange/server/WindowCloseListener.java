package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the frame's close button through the exit confirmation, which stops the engine, and
 * moves an iconified frame to the system tray.
 */
class WindowCloseListener extends WindowAdapter {

    final ExchangeWindow window;
    final ServerLauncher engine;

    WindowCloseListener(ExchangeWindow window, ServerLauncher engine) {
        this.window = window;
        this.engine = engine;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        window.confirmClose(false);
    }

    @Override
    public void windowIconified(WindowEvent e) {
        // minimizeToTray leaves the frame alone when the tray is off or unsupported.
        if (engine.getConfig() != null) {
            window.minimizeToTray();
        }
    }
}
