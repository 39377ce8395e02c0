/*
 * On each click, copies the selected state of the owner's authorizationBox into the form through
 * setSelected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxSecondListener implements ActionListener
{
    final PaymentFormEditor2 owner;

    CheckBoxSecondListener( PaymentFormEditor2 owner)
	{
       this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent event)
	{
	  owner.form.setSelected( owner.authorizationBox.isSelected());
	}
}
