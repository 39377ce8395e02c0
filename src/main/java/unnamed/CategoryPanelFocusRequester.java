/*
 * Moves keyboard focus to a category panel's first button, doing nothing when getFirstButton
 * returns null.
 */
package unnamed;

import java.awt.Component;

class CategoryPanelFocusRequester implements Runnable {

	final CategoryPanel owner;

	 CategoryPanelFocusRequester( CategoryPanel owner){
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
