/*
 * Lets the user choose which report columns to show, then rebuilds both tables to match. The ids
 * of the columns now on screen are gathered from the row model and offered in a dialog beside the
 * full column list. On acceptance the same id list goes to the row and totals models. Because the
 * columns are recreated, width listeners are stripped first and then reattached with fresh
 * renderers and widths.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

class ColumnsConfigListener implements ActionListener {
	private final LoyaltyRuleReport context;

	ColumnsConfigListener(LoyaltyRuleReport context) {
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		// The same list is passed to the editor and, after acceptance, to both models as the new
		// column set.
		ArrayList vals = new ArrayList();

		for (Iterator i = context.reportModel.getColumns().iterator(); i.hasNext();) {
			TreeNode3 column = (TreeNode3) i.next();
			vals.add(column.getColumnId());
		}

		ColumnsEditorPanel data = ComponentFactory.createColumnsEditor(context.dialogService, context.createColumns(true), vals,
				"Kolumny na raporcie", -1);
		context.dialogService.showTabDialog(data, true);
		// Cancelling leaves the tables, models and listeners untouched.
		if (!data.isAccepted()) {
			return;
		}

		TableColumn col;

		// drop the width listeners before the columns are rebuilt
		for (int i = 0; i < context.reportTable.getHeaderTable().getColumnCount(); i++) {
			col = context.reportTable.getHeaderTable().getColumnModel().getColumn(i);
			PropertyChangeListener[] listeners = col.getPropertyChangeListeners();

			for (int i1 = 0; i1 < listeners.length; i1++) {
				col.removePropertyChangeListener(listeners[i1]);
			}
		}

		context.reportModel.setColumns(vals);
		context.totalsModel.setColumns(vals);

		context.reportTable.getHeaderTable().tableChanged(new TableModelEvent(context.reportModel, TableModelEvent.HEADER_ROW));
		context.reportTable.getBodyTable().tableChanged(new TableModelEvent(context.totalsModel, TableModelEvent.HEADER_ROW));

		AlignedCellRenderer2 renderer = new AlignedCellRenderer2(context);

		// Columns are renumbered after the change, so each ColumnWidthListener gets the column's
		// current index. Body column widths are reset to match the header widths.
		for (int i = 0; i < context.reportTable.getHeaderTable().getColumnCount(); i++) {
			context.reportTable.getHeaderTable().getColumnModel().getColumn(i).addPropertyChangeListener(new ColumnWidthListener(context, i));

			col = context.reportTable.getHeaderTable().getColumnModel().getColumn(i);
			col.setPreferredWidth(context.reportModel.getColumnWidth(i));
			col.setCellRenderer(renderer);

			context.reportTable.getBodyTable().getColumnModel().getColumn(i).setPreferredWidth(context.reportModel.getColumnWidth(i));
		}

		context.reportTable.getHeaderTable().refreshLayout();
		context.reportTable.getBodyTable().repaint();
		context.reportTable.getBodyTable().revalidate();
		context.reportTable.repaint();
		context.reportTable.revalidate();
	}
}
