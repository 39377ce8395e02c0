/*
 * Button panel named SafePanel that builds its buttons from HierarchyNodeA entries through
 * SafeButtonModel. Clicks are routed through a ButtonActionDispatcher tied to the receipt panel.
 * The font, size, keyboard, layout flags, handler and mouse listener are captured at construction
 * and reused by every setButtons call, so a rebuild only swaps the entries.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class SafeButtonPanel extends ButtonPanel4 implements FocusAwareField {
    private ButtonActionDispatcher grid;
    private Font font6;
    private pl.com.galnolix.keyboard.KeyBindingRegistry keyboard;
    private boolean fillWidth;
    private boolean centered;
    private Dimension size;
    private Logger2 actionHandler;
    private MouseListener mouseListener6;
    private boolean enabled;

    
    
    /**
     * The fillWidth argument is stored and passed to the model when buttons are built.
     */
    SafeButtonPanel(final Font font6, final GastroReceiptPanel panel, final HierarchyNodeA[] array, final Dimension size, final KeyBindingRegistry keyboard, final boolean fillWidth, final boolean centered, final Logger2 actionHandler, final MouseListener mouseListener6) {
        super();
        super.setName("SafePanel");
        this.grid = new ButtonActionDispatcher(panel, null);
        // Holds the receipt panel's isReadOnly2 result from construction time and is passed to
        // each new model.
        this.enabled = panel.isReadOnly2();
        this.font6 = font6;
        this.keyboard = keyboard;
        this.fillWidth = fillWidth;
        this.centered = centered;
        this.size = size;
        this.actionHandler = actionHandler;
        this.mouseListener6 = mouseListener6;
        this.setButtons(array);
    }

    
    
    public void setButtons(final HierarchyNodeA[] array) {
        // Removing all components first keeps a rebuild from leaving the old buttons alongside the
        // new ones.
        this.removeAll();
        super.initialize(new SafeButtonModel(this, array, this.size, this.keyboard, this.fillWidth, this.centered, this.actionHandler, this.enabled), this.grid, 1, this.font6, false, false, this.mouseListener6);
    }

    
    
    @Override
    public void registerFocusListener(final FocusListener focusListener) {
        super.setFocusListener(focusListener);
    }

    
    
    @Override
    public void clearFocus() {
        // Deferred so that the focus request runs after the current event is processed.
        EventQueue.invokeLater(new SafeButtonPanelFocuser(this));
    }

    
    
    @Override
    public boolean hasButtons() {
        return super.getComponentCount() != 0;
    }
}
