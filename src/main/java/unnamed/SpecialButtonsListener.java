/*
 * On click, opens a PanelEditor tab over the owner's sections list. It passes the alignment string
 * that the owner stored as label, and false as the last argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpecialButtonsListener implements ActionListener {

	final String label;
	final SpecialButtonsParamEditor owner;
	
	SpecialButtonsListener(SpecialButtonsParamEditor owner,
						   String label)
	{
		this.owner = owner;
		this.label = label;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		PanelEditor ePanel = new PanelEditor(owner.host, owner.sections, label, false);
		owner.host.showTab(ePanel, true);

	}

}
