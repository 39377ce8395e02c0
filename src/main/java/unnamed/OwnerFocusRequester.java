/*
 * Moves keyboard focus to the first button of a RefreshableSafePanel, doing nothing when
 * getFirstButton returns null.
 */
package unnamed;

import java.awt.Component;

class OwnerFocusRequester implements Runnable {

	 final RefreshableSafePanel owner;

	 OwnerFocusRequester( RefreshableSafePanel owner){
		super();
		this.owner = owner;
	}

	public void run()
	{
		Component component = owner.getFirstButton();
		if(component != null) {
			component.requestFocusInWindow();
        }
	}
}
