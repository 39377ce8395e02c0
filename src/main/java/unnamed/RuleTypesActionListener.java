/*
 * Lets the user choose which rule types the promotion filter allows. It builds a table of the
 * filter's selectable codes paired with their rule names, sorted by name, passes the filter's
 * current codes as the preselection, and shows the table in a tab dialog on the host. If the
 * selection changed and is not empty, the chosen codes replace the filter's codes. An empty
 * selection shows a warning and returns; every other path refreshes the summary and reloads the
 * data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class RuleTypesActionListener implements ActionListener {
	final PromoReportPanel panel;

	RuleTypesActionListener(PromoReportPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		ArrayList<Integer> allowedRuleTypes = new ArrayList<Integer>();
		allowedRuleTypes.add(Integer.valueOf(1001));
		allowedRuleTypes.add(Integer.valueOf(1000));
		allowedRuleTypes.add(Integer.valueOf(1003));
		allowedRuleTypes.add(Integer.valueOf(1010));
		allowedRuleTypes.add(Integer.valueOf(1020));
		allowedRuleTypes.add(Integer.valueOf(1030));
		allowedRuleTypes.add(Integer.valueOf(1111));
		allowedRuleTypes.add(Integer.valueOf(1121));
		allowedRuleTypes.add(Integer.valueOf(2076));
		allowedRuleTypes.add(Integer.valueOf(2065));
		

		ArrayList<String[]> elements = new ArrayList<String[]>();

		// Each row is [code as text, rule name], and the cast requires selectCodes to yield
		// Integer values.
		for (Object ruleType: panel.promoFilter.selectCodes()) {
			String[] row = new String[2];
			row[0] = String.valueOf(ruleType);
			row[1] = RuleNames.getRuleNameById(
					((Integer) ruleType).intValue());
			elements.add(row);
		}

		Collections.sort(elements, new RuleTypeComparator(this));

		String[][] data = new String[elements.size()][2];

		for (int i = 0; i < elements.size(); i++)
			data[i] = elements.get(i);

		// The current codes are turned into strings of the same form as the rows' first column and
		// passed as the dialog's preselection.
		String[] selectedRuleTypes = new String[panel.promoFilter.getCodes().size()];

		for (int i = 0; i < panel.promoFilter.getCodes().size(); i++) {
			selectedRuleTypes[i] = String.valueOf(panel.promoFilter.getCodes().get(i));
		}

		SelectionPanel selectionPanel = new SelectionPanel(
				panel.host,
				data,
				selectedRuleTypes,
				false,
				true,
				"Wybierz typy regu\u0142",
				"Regu\u0142y",
				PosKeyDefinitions.addKey,
				PosKeyDefinitions.clearKey,
				PosKeyDefinitions.okKey,
				PosKeyDefinitions.cancelKey,
				IconRegistry.add24,
				IconRegistry.clear24,
				IconRegistry.okIcon,
				IconRegistry.cancelIcon,
				true);

		selectionPanel.setShowDeselect(true);
		panel.host.showTabDialog(selectionPanel, true);

		if (selectionPanel.isChanged()) {

			allowedRuleTypes = new ArrayList<Integer>();
			
			// An empty selection leaves the filter's codes unchanged and skips both the refresh
			// and the reload.
			if (selectionPanel.getSelected().length == 0) {
				panel.host.showWarning("Nie wybrano \u017cadnego typu regu\u0142y",
						"Nie wybrano \u017cadnego typu regu\u0142y");
				return;
			}
			
			// The list is rebuilt only from the dialog's selection, and each selected string is
			// parsed with Integer.valueOf, so "1003" becomes 1003.
			for(int i = 0; i < selectionPanel.getSelected().length; i++) {
				allowedRuleTypes.add(Integer.valueOf(selectionPanel.getSelected()[i]));
			}

			panel.promoFilter.setCodes(allowedRuleTypes);
		}
		panel.refreshSummary();
		panel.reloadData();
	}
}
