/*
 * Callback that receives an action name, its arguments and the triggering event.
 */
package unnamed;

import java.awt.event.ActionEvent;

public interface ActionHandler3 {
	public void handle(String action, String[] arguments, ActionEvent event);
}
