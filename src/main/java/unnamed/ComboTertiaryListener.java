/*
 * Passes the index chosen in the combo that fired the event to the form's description field,
 * including the -1 JComboBox reports when nothing is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboTertiaryListener implements ActionListener
{
    final PaymentFormEditor2 owner;

    ComboTertiaryListener( PaymentFormEditor2 owner)
	{
       this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent event)
	{
	  JComboBox source = (JComboBox)event.getSource();
	  owner.form.getDescriptionField().setIndex(source.getSelectedIndex());
	}
}
