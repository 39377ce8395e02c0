/*
 * Button panel for receipt operations, built from HierarchyNodeB entries through
 * OperationPanelButtonModel. Clicks go through one ButtonActionDispatcher kept for the panel's
 * lifetime. The constructor stores the font, keyboard, flags and listeners so that setButtons can
 * later rebuild the buttons from a new array with the same settings.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ReceiptOperationPanel extends ButtonPanel4 implements FocusAwareField {
    private ButtonActionDispatcher grid;
    private Font font5;
    private pl.com.galnolix.keyboard.KeyBindingRegistry keyboard;
    private boolean fillWidth;
    private Logger2 actionHandler;
    private MouseListener mouseListener5;
    int mode;

    
    
    ReceiptOperationPanel(final Font font5, final GastroReceiptPanel panel, final HierarchyNodeB[] array, final KeyBindingRegistry keyboard, final boolean defaultTextPosition, final boolean fillWidth, final Logger2 actionHandler, final MouseListener mouseListener5) {
        super();
        this.mode = 0;
        this.grid = new ButtonActionDispatcher(panel, null);
        this.font5 = font5;
        this.keyboard = keyboard;
        this.fillWidth = fillWidth;
        this.actionHandler = actionHandler;
        this.mouseListener5 = mouseListener5;
        // mode is 0 for the default text position and 3 otherwise, and it is set before setButtons
        // builds the first model.
        if (defaultTextPosition) {
            this.mode = 0;
        }
        else {
            this.mode = 3;
        }
        this.setButtons(array);
    }

    
    
    public void setButtons(final HierarchyNodeB[] array) {
        // Existing buttons are removed first, so a rebuild replaces the old buttons instead of
        // adding to them.
        this.removeAll();
        super.initialize(new OperationPanelButtonModel(this, array, this.keyboard, this.fillWidth, this.actionHandler), this.grid, 2, this.font5, false, true, this.mouseListener5);
    }

    
    
    @Override
    public void registerFocusListener(final FocusListener focusListener) {
        super.setFocusListener(focusListener);
    }

    
    
    @Override
    public void clearFocus() {
        EventQueue.invokeLater(new ReceiptOperationPanelFocuser(this));
    }

    
    
    @Override
    public boolean hasButtons() {
        return super.getComponentCount() != 0;
    }
}
