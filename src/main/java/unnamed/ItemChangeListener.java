/*
 * Reacts to a combo box selection by storing the selected index as the field's width, putting the
 * field in the view's parameter array and redrawing the report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ItemChangeListener implements ActionListener {

	private ReportField item = null;
	private JComboBox combo = null;
	ReportPanel view;

	public ItemChangeListener(ReportPanel view, ReportField item, JComboBox combo) {
		this.view = view;
		this.item = item;
		this.combo = combo;
	}


	@Override
	public void actionPerformed(ActionEvent ev) {
		if (item.getWidth() != combo.getSelectedIndex()) {
			item.setWidth(combo.getSelectedIndex());
			// Only the first parameter with the same kind is replaced. If none matches, the
			// field's width still changes and the report is still refreshed.
			for (int i = 0; i < view.reportParams.length; i++) {
				if (view.reportParams[i].getKind() == item.getKind()) {
					view.reportParams[i] = item;
					break;
				}
			}
			view.refreshReport();
		}
	}
}
