/*
 * Renders each row's cell as that product's own JCheckBox, taken from the owner's columnCheckboxes
 * map. The map key is the integer that the owner's converter makes from the row's product id. The
 * renderer's own label is never returned. The checkbox's horizontal alignment is set from the
 * settings' item width at index 0 on every paint.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CheckBoxCellRenderer2 extends DefaultTableCellRenderer {

	final TveProductListPanel table;

	CheckBoxCellRenderer2( final TveProductListPanel table1 ) {

		super();
		this.table = table1;
	}

	@Override
	public Component getTableCellRendererComponent( final JTable jtable, final Object obj,
		final boolean isSelected, final boolean hasFocus, final int row, final int column ) {

		Integer index = null;

		try {
			// row is the index JTable passes in, used directly against the product table. A
			// conversion failure only prints its stack trace.
			index = this.table.converter.getIntValue( this.table.productSource.getTable().getProductId( row ) );
		}
		catch ( final Exception e ) {
			e.printStackTrace();
		}

		final JCheckBox checkBox = (JCheckBox) this.table.columnCheckboxes
			.get( index );
		checkBox.setHorizontalAlignment( this.table.settings.getItemWidth( 0 ) );
		return checkBox;
	}
}
