package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This routes Cancel through setModal, which clears the saved flag. Any ApplicationException from
 * that call is rethrown as an unchecked exception.
 */
class SettingsCancelListener implements ActionListener {

	final CompositeSettingsDialog dialog;
	
	SettingsCancelListener(CompositeSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	
	public void actionPerformed(ActionEvent e)
	{	
		try {
			dialog.setModal(true);
			
		} catch (ApplicationException e1) {
			throw new IllegalStateException(e1);
		}
	}
}
