/*
 * Opens a two-option selection dialog and, when the user changes the choice, replaces the window's
 * statusFilter with a new RowFilter2, applies it to the table model and refreshes the filter
 * labels.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StockStateAction implements ActionListener {

	final DocumentListPanel2 window;

	StockStateAction(DocumentListPanel2 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String[][] v = new String[2][2];
		v[0] = new String[] { String.valueOf(1), "Istnieje" };
		v[1] = new String[] { String.valueOf(2), "Nie istnieje" };
		Object sel = null;
		String[] s;

		// A non-empty current filter preselects just its value; otherwise both options, 1 and 2,
		// are preselected.
		if (window.statusFilter != null && !window.statusFilter.getText().equals("")) {
			s = new String[] { window.statusFilter.getText() };
		} else {
			s = new String[] { String.valueOf(1), String.valueOf(2) };
		}

		SelectionPanel dlg = new SelectionPanel(window.context, v, s, false, true, "Wybierz Stan w PC-Market",
				"Stan w PC-Market", window.themeIcons.getKeyJ(), window.themeIcons.getKeyN(),
				window.themeIcons.getKeyE(), window.themeIcons.getKeyF(), window.themeIcons.getIconM(),
				window.themeIcons.getIconN(), window.themeIcons.getIconA(), window.themeIcons.getIconB(), true);
		dlg.setShowDeselect(true);
		window.context.showTabDialog(dlg, true);

		// If the dialog reports no change, the existing filter stays in place.
		if (!dlg.isChanged()) {
			return;
		}

		String flag = "";

		// If zero or both options are selected, flag stays empty, and the next run then preselects
		// both options.
		if (dlg.getSelected().length == 1) {
			flag = dlg.getSelected()[0];
		}

		window.statusFilter = new RowFilter2(flag, new String[] { "StanWPCM" });
		window.tableModel.applyFilter(window.statusFilter);
		window.refreshFilterLabels();
	}
}
