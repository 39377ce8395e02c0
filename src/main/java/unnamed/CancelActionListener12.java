/*
 * Closes a text entry screen from its close button by calling setModal, which closes the container
 * once one is set. A ProcessingException is caught and dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//zamyka okno pobierania tekstu
class CancelActionListener12 implements ActionListener
{
	final TextEntryScreen screen;

	 CancelActionListener12( TextEntryScreen screen){
		super();
		this.screen = screen;
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			this.screen.setModal(false);

		} catch(ProcessingException e1)
		{
		}
		
	}
}
