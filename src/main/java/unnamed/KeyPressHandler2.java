package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * One handler per bound key; it queues its fixed key whatever the keystroke was.
 */
class KeyPressHandler2 implements KeyScope {
    private final Key2 key;
    final PosKeyboardController owner;

    KeyPressHandler2(PosKeyboardController aController, Key2 aKey)
    {
        owner = aController;
        key = aKey;
    }

    @Override
    public boolean onKey(Component aComponent, int anActionCode, KeyEvent anEvent)
    {
        // Key releases and typed events are ignored
        // and each press is queued once.
        if (anActionCode == KeyEvent.KEY_PRESSED) {
            owner.logger.log(Level.FINEST, "Key: " + key.getName());
            owner.enqueueKey(key);
            // Returning true marks the keystroke as handled.
            return (true);
        }
        return (false);
    }
}
