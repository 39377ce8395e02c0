/*
 * Focus listener for a frame: gaining focus calls commitChanges on its uiEnvironment, and losing
 * focus calls discardChanges. Both do nothing while uiEnvironment is null.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler implements WindowFocusListener
{
	final BaseMainAppFrame window;
	
	WindowFocusHandler(BaseMainAppFrame frame)
	{
		this.window = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent e)
	{
		// uiEnvironment is read on each event, so a value set after construction is picked up.
		if (window.uiEnvironment != null)
			window.uiEnvironment.commitChanges();
	}

	@Override
	public void windowLostFocus(WindowEvent e)
	{
		if (window.uiEnvironment != null)
			window.uiEnvironment.discardChanges();
	}
}
