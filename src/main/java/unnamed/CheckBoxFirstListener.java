/*
 * On each click, copies the selected state of the owner's changeAllowedBox into the form through
 * setModified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxFirstListener implements ActionListener
{
	final PaymentFormEditor2 owner;

	CheckBoxFirstListener( PaymentFormEditor2 owner)
	{
		this.owner = owner;
		}
	@Override
	public void actionPerformed(ActionEvent e)
	{
	  owner.form.setModified( owner.changeAllowedBox.isSelected());
	}
}
