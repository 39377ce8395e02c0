/*
 * Key dispatch hook that reads the owner's compactMode flag on every event before handing the
 * event to the inherited ReceiptKeyBindings handling.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * W trybie kompaktowym pochłania zdarzenia KEY_TYPED,
 * pozostałe przekazuje dalej.
 */
class TableKeyFilter extends ReceiptKeyBindings {
    TableKeyFilter( AbstractDocumentForm owner ) {
        this.owner = owner;
    }
    final AbstractDocumentForm owner;

    @Override
    public boolean dispatch( KeyEvent event, Component component ) {
        if( owner.compactMode ) {
            if( event.getID() == KeyEvent.KEY_TYPED ) {
                // Returning true marks the event as handled, so typed characters never reach the
                // table in compact mode. Presses and releases still go to super.
                event.consume();
                return true;
                
            }
        }
        return super.dispatch( event, component );
    }
}
