package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Filter button of the product report: lists the assortment groups (filter 1) or the products
 * (filter 2) found in the report's source records, keeps the chosen ones in the panel's
 * groupIdFilter or productIdFilter under the keys refreshReport looks them up by, and rebuilds the
 * report. Cancelling the choice leaves the filter as it was.
 */
class ReportFilterButtonListener implements ActionListener {
	final ProductReportPanel panel;

	ReportFilterButtonListener(ProductReportPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int mode = panel.filterCombo.getSelectedIndex();
		if (mode != 1 && mode != 2 || panel.sourceRecords == null) {
			return;
		}

		// key (as refreshReport computes it) -> name shown in the list
		Map choices = new LinkedHashMap();
		for (int i = 0; i < panel.sourceRecords.size(); i++) {
			try {
				FieldStruct record = DataUtils.toMutable((FieldAccessor) panel.sourceRecords.getItem(i));
				Object key;
				String name;
				if (mode == 1) {
					key = UdrIdFactoryProvider.create().toTypedString(record.getValue("groupId"));
					name = record.getString("ProductGroupName");
				} else {
					key = record.getValue("productId").asString();
					name = record.getString("ProductName");
				}
				if (!choices.containsKey(key)) {
					choices.put(key, name != null ? name : String.valueOf(key));
				}
			} catch (Exception ex) {
				// a record without the id or name field cannot be offered
			}
		}

		Object[] keys = choices.keySet().toArray();
		Object[] names = choices.values().toArray();
		JList list = new JList(names);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		String title = (String) panel.filterCombo.getSelectedItem();
		int answer = JOptionPane.showConfirmDialog(panel.host != null ? panel.host.getContainer() : null,
				new JScrollPane(list), title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) {
			return;
		}

		HashMap filter = new HashMap();
		int[] selected = list.getSelectedIndices();
		for (int i = 0; i < selected.length; i++) {
			filter.put(keys[selected[i]], names[selected[i]]);
		}
		if (mode == 1) {
			panel.groupIdFilter = filter;
		} else {
			panel.productIdFilter = filter;
		}
		panel.refreshReport();
	}
}
