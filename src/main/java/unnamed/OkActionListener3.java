/*
 * OK button handler: marks the dialog confirmed, maps the selected radio to a FinalStateMode, and
 * then closes through setModal, swallowing any ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener3 implements ActionListener
{
	final AssortmentListPanel owner;

	OkActionListener3(AssortmentListPanel owner)
	{
		super();
		this.owner = owner;
	}

    @Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			owner.confirmed = true;
			
			// If neither radio is selected, resetMode keeps its previous value.
			if (owner.keepNegativeRadio.isSelected())
				owner.setResetMode(FinalStateMode.StanKoncowyZerujeTylkoUjemne);
			else
				if (owner.zeroRadio.isSelected())
					owner.setResetMode(FinalStateMode.StanKoncowyZerowy);
			owner.setModal(false);
		}
		catch (ProcessingException e)
		{
		}
	}
}
