package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Cancel button to setModal. A ProcessingException is shown through the context's
 * error dialog.
 */
class CancelListener35
	implements ActionListener
{
	final TextFieldEdit tfe;
	
	CancelListener35(final TextFieldEdit textFieldEdit)
	{
		tfe = textFieldEdit;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
    {
        try
		{
			tfe.setModal(false);
		}
		catch (ProcessingException e1)
		{
			tfe.context.showError("", e1.getMessage(), e1); //$NON-NLS-1$
		}
    }
}
