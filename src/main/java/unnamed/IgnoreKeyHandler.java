package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key handler that lets every typed key pass on, so the dialog takes over no typed keystrokes.
 */
class IgnoreKeyHandler extends KeyBindingRegistry {

    final SafeReportDialog owner;

    /**
     * Standard constructor.
     */
    public IgnoreKeyHandler(SafeReportDialog owner) {
        super();
        this.owner = owner;
    }

    /**
     * Never marks a key event as handled.
     *
     * @return false
     */
    @Override
    public boolean handleKeyPressed(KeyEvent ke, Component comp) {
        return false;
    }
}
