/*
 * A two-button filter panel. FilterButtonModel supplies the buttons and key bindings, and a
 * FilterActionHandler bound to the same receipt screen receives the clicks. Clearing focus moves
 * focus to the screen's amount-field table rather than to a button of this panel.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ActionFilterPanel extends ButtonPanel4 implements FocusAwareField {
    GastroReceiptPanel screen;

    ActionFilterPanel(final Font font, final GastroReceiptPanel screen, final KeyBindingRegistry keyboard, final boolean defaultTextPosition, final boolean focusable) {
        super();
        final FilterActionHandler handler = new FilterActionHandler(screen);
        super.initialize(new FilterButtonModel(this, keyboard, defaultTextPosition, focusable), handler, 2, font, false, true, null);
        this.screen = screen;
    }

    
    
    @Override
    public void registerFocusListener(final FocusListener focusListener) {
        super.setFocusListener(focusListener);
    }

    
    
    @Override
    public void clearFocus() {
        // Deferred to the event queue so that the focus move runs after the current event has
        // finished.
        EventQueue.invokeLater(new ActionFilterPanelFocuser(this));
    }

    
    
    @Override
    public boolean hasButtons() {
        return super.getComponentCount() != 0;
    }
}
