/*
 * Hands each action event to the payment services panel's chooseSslFile; the dialog it also stores
 * is not used in actionPerformed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeActionListener implements ActionListener
{
	final LocalConfigDialog parent;

	final PaymentServicesConfigPanel owner;

	InvokeActionListener(PaymentServicesConfigPanel panel, LocalConfigDialog dialog)
	{
		owner = panel;
		parent = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.chooseSslFile();
	}
}
