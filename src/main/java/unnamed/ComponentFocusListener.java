/*
 * Keeps the panel's focus manager pointed at whichever component carrying this listener holds
 * focus. It sets the manager back to null when that component loses focus.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class ComponentFocusListener implements FocusListener {

    final CustomerCardPanel owner;

    protected ComponentFocusListener(CustomerCardPanel owner) {
      this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {
		owner.focusManager.setComponent(event.getComponent());
	}
	
	@Override
	public void focusLost(FocusEvent event) {
		owner.focusManager.setComponent((Component)null);
	}
}
