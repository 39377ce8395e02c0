/*
 * On each action event, reloads the frame, then re-enables its reload button once reload has
 * returned.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadButtonListener implements ActionListener
{
	final MainAppFrame screen;
	
	ReloadButtonListener(MainAppFrame screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		screen.reload();
        screen.reloadButton.setEnabled(true);
	}
}
