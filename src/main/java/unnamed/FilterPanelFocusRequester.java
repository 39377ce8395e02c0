/*
 * Moves keyboard focus to a filter panel's first button, doing nothing when getFirstButton returns
 * null.
 */
package unnamed;

import java.awt.Component;

class FilterPanelFocusRequester implements Runnable {

	final FilterCategoryPanel owner;

	 FilterPanelFocusRequester( FilterCategoryPanel owner){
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
