package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Unlocks the session when the bound key is released.
 */
class KeyPressListener implements KeyScope{
    final StatusPanel panel;
    final KeyboardHandler2 handler;

    KeyPressListener( KeyboardHandler2 handler, StatusPanel panel ) {
        this.handler = handler;
        this.panel = panel;
    }

    @Override
    public boolean handleKey( Component component, int i, KeyEvent ev ){
        if( i == KeyEvent.KEY_RELEASED )
            EventQueue.invokeLater( new CloseDialogTask2(this) );
        // The key is consumed on press and release alike; only the release schedules the unlock.
        return true;
    }
}
