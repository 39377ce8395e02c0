package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses in the PIN field to PinEntryPanel.onKeyPressed (Enter confirms, Escape
 * cancels).
 */
class PinKeyListener extends KeyAdapter {
    final PinEntryPanel owner;

    PinKeyListener(PinEntryPanel owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        owner.onKeyPressed(e);
    }
}
