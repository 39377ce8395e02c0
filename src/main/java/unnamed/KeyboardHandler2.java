package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Binds only the unlock key to the status panel.
 */
class KeyboardHandler2  extends KeyBindingRegistry{
    final StatusPanel panel;

    /**
     * Rejestruje klawisz odblokowania sesji
     */
    public KeyboardHandler2( final StatusPanel panel ){
        super();

        this.panel = panel;
        addBindings( VirtualKeyRegistry.STD_BREAK_LOCKED_SESSION.getKeys(),
                new KeyPressListener(this,panel) );
    }

    @Override
    public boolean handleKeyPressed( final KeyEvent ev, Component component ){
        // Reports every typed key as handled; pressed keys still reach the unlock binding.
        return true;
    }
}
