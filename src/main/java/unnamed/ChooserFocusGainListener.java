/*
 * Focus listener that asks the owning panel's frame to relayout when focus is gained. It skips the
 * call while frame is null and does nothing when focus is lost.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ChooserFocusGainListener implements FocusListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserFocusGainListener(CustomerPanel owner) {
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
