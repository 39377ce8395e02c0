/*
 * Passes the index chosen in the combo that fired the event to the form's code field; JComboBox
 * reports -1 when nothing is selected, and that value is passed on unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboSecondaryListener implements ActionListener
{
    final PaymentFormEditor2 owner;

    ComboSecondaryListener( PaymentFormEditor2 owner)
	{
       this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent event)
	{
	  JComboBox source = (JComboBox)event.getSource();
	  owner.form.getCodeField().setIndex(source.getSelectedIndex());
	}
}
