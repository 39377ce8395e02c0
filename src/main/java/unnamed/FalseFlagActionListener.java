/*
 * Hides the details area of the owning panel when an action fires. An ApplicationException raised
 * by setDetailsVisible is caught and dropped, so the action ends with no feedback.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * wywoluje setDetailsVisible(false) panelu
 * 
 */
class FalseFlagActionListener implements ActionListener
{
	final DocumentsPanel owner;
	

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			owner.setDetailsVisible(false);
		}
		catch (ApplicationException ae)
		{
				
		}
	}

	/** Utwórz FalseFlagActionListener */
	FalseFlagActionListener(
		DocumentsPanel owner) {
		super();
		this.owner = owner;
	}
}
