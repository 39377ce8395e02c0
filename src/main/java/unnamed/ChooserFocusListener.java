/*
 * Requests a relayout of the CustomerPanel frame each time the watched component gains focus. It
 * skips the call when frame is null and ignores focus loss.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ChooserFocusListener implements FocusListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserFocusListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void focusGained(FocusEvent e) {
		if(owner.frame != null)
			owner.frame.relayout();
	}
	public void focusLost(FocusEvent e) {}
	//--------------------------------------------------------------------------
}
