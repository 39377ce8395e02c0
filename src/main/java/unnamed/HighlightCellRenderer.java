/*
 * Renders coupon table cells and colours the rows of fixed-amount coupon rules. A row is green
 * when the coupon's total equals its discount total and yellow otherwise, with red text when
 * selected. Rows of other rule types keep the table's normal colours.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class HighlightCellRenderer extends DefaultTableCellRenderer {
	final CouponTableModel2 model;

	public HighlightCellRenderer (CouponTableModel2 model, int alignment) {
		super ();
		this.model = model;

		setHorizontalAlignment (alignment);
	}

	@Override
	public Component getTableCellRendererComponent (JTable table, Object value,
	                                                boolean isSelected, boolean hasFocus,
	                                                int row, int col) {
		// The renderer is reused for every cell, so colours set for an earlier row are cleared
		// first. Without this, a highlighted row would bleed into the next.
		setBackground (null);
		setForeground (null);
		Component comp = super.getTableCellRendererComponent (table, value,
		                                                      isSelected, hasFocus, row, col);

		// The view row is used directly as a list index, so the table must not be sorted or
		// filtered.
		final PointsDocument coupon = (PointsDocument) model.coupons.get (row);

		switch (coupon.getRuleType ()) {
			case Regula_KuponKwotowyOnlineRealizacja:
			case Regula_KuponKwotowyRealizacja:

				if (coupon.getTotal ().compareTo (coupon.getDiscountTotal ()) == 0)
					comp.setBackground (new Color (139, 212, 116));
				else
					comp.setBackground (Color.YELLOW);

				if (isSelected)
					comp.setForeground (Color.RED);
				else
					comp.setForeground (Color.BLACK);
				break;
		}

		return comp;
	}

}
