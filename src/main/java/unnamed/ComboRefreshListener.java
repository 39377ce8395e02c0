/*
 * Reloads the owner panel's data each time the date-range combo box fires an action, reaching the
 * panel through the combo's owner field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboRefreshListener implements ActionListener {

	final PromoReportPanel owner;
	final DateRangeComboBox combo;
	
	ComboRefreshListener(DateRangeComboBox combo, PromoReportPanel owner){
		this.combo = combo;
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		combo.owner.reloadData();
	}
}
