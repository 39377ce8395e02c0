package unnamed;

import java.awt.Component;

// Receives a component.
public interface ComponentCallback 
{
	/**
	 * Called with the reported component.
	 */
	public void onComponent(Component cmp);
}
