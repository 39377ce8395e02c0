/*
 * When its component gains focus, hands that component to the owner's embedded panel; losing focus
 * does nothing. Each instance holds one component, fixed at construction.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusHandler3 implements FocusListener {
    
    private Component component;
    final DeliveryInfoPanel owner;

    public FocusHandler3(DeliveryInfoPanel owner, Component component) {
        this.owner = owner;
        this.component = null;
        this.component = component;
    }
    
    @Override
    public void focusGained(FocusEvent aEvent) {
        owner.embeddedPanel.setComponent(component);
    }
    
    @Override
    public void focusLost(FocusEvent aEvent) {
    }
}
