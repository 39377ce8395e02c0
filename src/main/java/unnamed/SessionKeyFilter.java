package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Consumes every typed key while locked and passes it through otherwise; nothing shown here sets
 * locked.
 */
class SessionKeyFilter extends pl.com.galnolix.keyboard.KeyBindingRegistry {

    private boolean locked = false;
    final ServiceSessionPanel owner;

    public SessionKeyFilter(ServiceSessionPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent e, Component c) {

        if (locked) {

            // event consumed
            return true;

        } else {

            return false;
        }
    }

    @Override
    public void addBinding(pl.com.galnolix.keyboard.KeyBinding binding) {
        super.addBinding(binding);
    }
}
