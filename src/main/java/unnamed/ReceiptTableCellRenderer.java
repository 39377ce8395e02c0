package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints negative rows red unless selected, so the selection colours stay readable.
 */
class ReceiptTableCellRenderer extends DefaultTableCellRenderer {

	final DocumentReceiptPanel parent;

	final ReceiptLinesTableModel model;

	ReceiptTableCellRenderer( final DocumentReceiptPanel parent, ReceiptLinesTableModel model ) {
		super();
		this.parent = parent;
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column ) {

		Component result = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		// Null values keep whatever text the superclass set.
		if( value != null ) setText( value.toString() );

		// Unselected negative rows are red. The foreground is reset to black otherwise because the
		// renderer component is reused across cells.
		if( !isSelected ) {
			result.setForeground( model.isNegative( row ) ? Color.RED : Color.BLACK );
		}

		// Alignment comes from the model: column 0 left, all others right.
		setHorizontalAlignment( model.getColumnAlignment( column ));

		return result;
	}

}
