/*
 * Key scope that queues an EnableToggleRunnable on the AWT event thread at each key release. That
 * runnable, when the selected-warehouses radio is enabled, selects it and swaps which of two
 * buttons is enabled. handleKey returns true for every event id.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

    class FunctionKeyHandler implements KeyScope {

        final StocktakingKeyHandler keyHandler;
        final StocktakingPanel panel;

        FunctionKeyHandler(StocktakingKeyHandler keyHandler, StocktakingPanel panel) {
            this.keyHandler = keyHandler;
            this.panel = panel;
        }

        @Override
        public boolean handleKey(Component component, int eventId, KeyEvent event) {
            if (eventId == KeyEvent.KEY_RELEASED) {
                EventQueue.invokeLater(new EnableToggleRunnable(this));
            }
            return true;
        }
    }
