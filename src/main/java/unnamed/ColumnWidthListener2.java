/*
 * Keeps a column's width in step across two tables. When the header table's column at columnIndex
 * reports any property change, its preferred width is stored on the model's column spec and copied
 * to the body table's matching column.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColumnWidthListener2 implements PropertyChangeListener {
	int columnIndex = 0;
	
	final PromoReportPanel owner;
	
	ColumnWidthListener2(PromoReportPanel owner, int columnIndex) {
		
		this.owner = owner;
		this.columnIndex = columnIndex;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		int columnWidth = owner.tablePane.getHeaderTable().getColumnModel().getColumn(columnIndex).getPreferredWidth();
		((TreeNode3)owner.dataModel.getColumns().get(columnIndex)).setWidth(columnWidth);
		owner.tablePane.getBodyTable().getColumnModel().getColumn(columnIndex).setPreferredWidth(columnWidth);

	}
}
