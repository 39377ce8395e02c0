/*
 * Forwards every change event it receives to the parent panel's onCountCheckChanged, so the panel
 * handles the state change in one place.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeAdapter implements ChangeListener {

	final ButtonConfigPanel parent;
	
	StateChangeAdapter(ButtonConfigPanel aParent) {
	
        super();
        parent = aParent;
	}
	
    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent e) {
    	
    	parent.onCountCheckChanged(e);
    }

}
