/*
 * Default text renderer for the barcode conflict table. Its only change is the horizontal
 * alignment, which it takes per column from ProductTableModel10.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColumnAlignRenderer extends DefaultTableCellRenderer {

	final ProductTableModel10 model;
	final BarcodeConflictPanel owner;

	ColumnAlignRenderer( final BarcodeConflictPanel owner1,
		final ProductTableModel10 productTableModel10 ) {

		super();
		this.owner = owner1;
		this.model = productTableModel10;
	}

	@Override
	public Component getTableCellRendererComponent( final JTable jtable, final Object obj,
		final boolean isSelected, final boolean hasFocus, final int row, final int column ) {

		final Component component = super.getTableCellRendererComponent( jtable, obj,
			isSelected, hasFocus, row, column );

		// DefaultTableCellRenderer returns itself as the component, so setting the alignment on
		// this after the super call changes the returned component.
		this.setHorizontalAlignment( this.model.getColumnAlignment( column ) );

		return component;
	}
}
