/*
 * Ends the application once its window has closed. A closing request does nothing here;
 * windowClosed releases application resources and then exits the process.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class WindowExitAdapter extends WindowAdapter {
    final MainWindowLauncher owner;
    
    WindowExitAdapter(MainWindowLauncher mainWindowLauncher) {
        owner = mainWindowLauncher;
    }
    
    @Override
    public void windowClosing(WindowEvent we) {
    }
    
    /**
     * zwalnia zasoby aplikacji i kończy proces
     * @param we zdarzenie zamknięcia okna
     */
    @Override
    public void windowClosed(WindowEvent we) {
        // Exit is in finally, so the process ends with status 0 even if releasing resources
        // throws.
        try {
            MainApplication.releaseResources();
        }
        finally {
            System.exit(0);
        }
    }    
}
