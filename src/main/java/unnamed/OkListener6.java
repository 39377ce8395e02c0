/*
 * Action listener for the accept button of the text edit. A click runs onConfirm, which stores the
 * field text, marks the edit confirmed and closes its window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener6
	implements ActionListener
{
	final TextFieldEdit tfe;
	
	OkListener6(final TextFieldEdit textFieldEdit)
	{
		tfe = textFieldEdit;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
    {
        tfe.onConfirm();
    }
}
