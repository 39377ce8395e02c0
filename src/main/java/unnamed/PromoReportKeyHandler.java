package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Key bindings of the promotion report window: the buttons bind their keys here; handleKeyPressed
 * consumes no typed key.
 */
class PromoReportKeyHandler extends KeyBindingRegistry {

    final PromoReportPanel owner;

    PromoReportKeyHandler(PromoReportPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent e, Component component) {
        return false;
    }
}
