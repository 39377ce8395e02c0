/*
 * Window focus listener that forwards focus changes to a window handle. Gaining focus calls
 * refresh, and losing it calls close. After clear, both events do nothing. The component given to
 * the constructor is not kept.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusForwarder2 implements WindowFocusListener
{
	private WindowHandle focusable = null;

	FocusForwarder2( Component mainComponent, WindowHandle focusable)
	{
		this.focusable = focusable;
	}

	@Override
	public void windowGainedFocus(WindowEvent e)
	{
		if (focusable == null)
			return;
		focusable.refresh();
	}

	@Override
	public void windowLostFocus(WindowEvent e)
	{
		if (focusable == null)
			return;
		focusable.close();
	}
	public void clear()
	{
		this.focusable = null;
	}
}
