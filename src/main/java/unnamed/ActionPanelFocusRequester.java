/*
 * Moves keyboard focus to an action panel's first button, doing nothing when getFirstButton
 * returns null.
 */
package unnamed;

import java.awt.Component;

class ActionPanelFocusRequester implements Runnable {

	final ActionButtonPanel owner;

	 ActionPanelFocusRequester( ActionButtonPanel owner){
		super();
		this.owner = owner;
	}

	public void run()
	{
		Component component = this.owner.getFirstButton();
		if(component != null) {
			component.requestFocusInWindow();
        }
	}
}
