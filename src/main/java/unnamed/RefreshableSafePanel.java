/*
 * Button panel named SafePanel that builds its buttons from HierarchyNodeC entries through
 * RefreshableSafeButtonModel. Clicks are dispatched through a ButtonActionDispatcher tied to the
 * receipt panel. Settings captured at construction are reused by each setButtons call, and
 * refreshSize reloads the button size from application settings between rebuilds.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

public class RefreshableSafePanel extends ButtonPanel4 implements FocusAwareField {
    private ButtonActionDispatcher grid;
    private Font font7;
    private pl.com.galnolix.keyboard.KeyBindingRegistry keyboard;
    private boolean fillWidth;
    private boolean centered;
    private Dimension size;
    private Logger2 actionHandler;
    private MouseListener mouseListener7;
    private boolean enabled;

    
    
    RefreshableSafePanel(final Font font7, final GastroReceiptPanel panel, final HierarchyNodeC[] array, final Dimension size, final KeyBindingRegistry keyboard, final boolean fillWidth, final boolean centered, final Logger2 actionHandler, final MouseListener mouseListener7) {
        super();
        super.setName("SafePanel");
        this.grid = new ButtonActionDispatcher(panel, null);
        // Captured once from the receipt panel's isReadOnly2 result; later changes on that panel
        // are not seen by rebuilt models.
        this.enabled = panel.isReadOnly2();
        this.font7 = font7;
        this.size = size;
        this.keyboard = keyboard;
        this.fillWidth = fillWidth;
        this.centered = centered;
        this.actionHandler = actionHandler;
        this.mouseListener7 = mouseListener7;
        this.setButtons(array);
    }

    
    
    public void setButtons(final HierarchyNodeC[] array) {
        this.removeAll();
        super.initialize(new RefreshableSafeButtonModel(this, array, this.size, this.keyboard, this.fillWidth, this.centered, this.actionHandler, this.enabled), this.grid, 1, this.font7, false, false, this.mouseListener7);
    }

    
    public void refreshSize() {
        // Only the stored size changes here; the existing buttons keep their old size until
        // setButtons builds a new model.
        this.size = ApplicationContext.getSettings().getSafeButtonSize();
    }

    
    
    @Override
    public void registerFocusListener(final FocusListener focusListener) {
        super.setFocusListener(focusListener);
    }

    
    
    @Override
    public void clearFocus() {
        // Focus is requested later on the event queue through an OwnerFocusRequester.
        EventQueue.invokeLater(new OwnerFocusRequester(this));
    }

    
    
    @Override
    public boolean hasButtons() {
        return super.getComponentCount() != 0;
    }
}
