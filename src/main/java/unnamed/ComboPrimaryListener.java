package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Passes the primary combo's index to the form, then updates which service combos are enabled and
 * revalidates and packs the dialog.
 */
class ComboPrimaryListener implements ActionListener
{
    final PaymentFormEditor2 owner;

    ComboPrimaryListener( PaymentFormEditor2 owner)
	{
       this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent event)
	{
	  JComboBox source = (JComboBox)event.getSource();
	    owner.form.getNameField().setIndex(source.getSelectedIndex());
		// Each control is null-checked, because each is optional.
		if (owner.serviceCombo != null)
			owner.serviceCombo.setEnabled(owner.form.isValid());
		if (owner.couponServiceCombo != null)
			owner.couponServiceCombo.setEnabled(owner.form.isDeletable());
		if (owner.dialog!= null)
			owner.dialog.setEnabled(true);
	}
}
