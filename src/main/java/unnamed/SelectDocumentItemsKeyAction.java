/*
 * Key action that queues the document-items choice on the event dispatch thread when a key is
 * released. It returns true for every event id, press or release alike.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class SelectDocumentItemsKeyAction implements KeyScope {

    final StocktakingPanel panel;
    final StocktakingKeyHandler keyHandler;

    SelectDocumentItemsKeyAction(StocktakingKeyHandler keyHandler, StocktakingPanel panel) {
        this.keyHandler = keyHandler;
        this.panel = panel;
    }

    @Override
    public boolean onKey(Component component, int id, KeyEvent keyEvent) {
        if (id == KeyEvent.KEY_RELEASED) {
            EventQueue.invokeLater(new SelectDocumentItemsRunnable(this));
        }
        return true;
    }
}
