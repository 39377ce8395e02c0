package unnamed;

import java.awt.event.WindowAdapter;

/**
 * Słuchacz zamykania okna: podklasy nadpisują windowClosing i windowClosed.
 */
abstract class WindowCloseAdapter extends WindowAdapter {

    WindowCloseAdapter() {
        super();
    }
}
