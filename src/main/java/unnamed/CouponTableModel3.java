/*
 * Table model over CouponDialog.coupons with three columns: code, the transaction note shown as
 * status, and amount. It reads the owner's array on every call and fires no change events, so rows
 * follow whatever array loadCoupons last stored once the table repaints. The width and alignment
 * helpers are used by the dialog when it builds the column renderers.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class CouponTableModel3 extends AbstractTableModel {

	final CouponDialog owner;

	CouponTableModel3(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getRowCount() {
		// The row count follows the current array length, so an empty coupon list gives an empty
		// table.
		return owner.coupons.length;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return "Kod";
		case 1:
			return "Status";
		case 2:
			return "Wartość";
			default:
				// Column indexes outside 0 to 2 get placeholder names and values.
				return "???";
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		switch (col) {
		case 0:
			return owner.coupons[row].getTransaction().getCode();
		case 1:
			return owner.coupons[row].getTransaction().getNote();
		case 2:
			// Inactive transactions show a dash; active ones show the amount in 0.00 format, so
			// 12.5 is shown as 12.50.
			if (!owner.coupons[row].getTransaction().isActive())
				return "-";
			else
				return owner.coupons[row].getTransaction().getAmount().toStringFormatted("0.00");
		}
		return "?";
	}

	/**
	 * Preferred widths in pixels, applied when the columns are created; the columns can still be
	 * resized.
	 */
	final int getColumnWidth(int col) {
		switch (col) {
		case 0:
			return 60;
		case 1:
			return 140;
		case 2:
			return 40;
		default:
			return 100;
		}
	}
	
	final int getColumnAlignment(int col) {
		switch (col) {
		case 0:
			return SwingConstants.LEFT;
		case 1:
			return SwingConstants.LEFT;
		case 2:
			return SwingConstants.RIGHT;
		default:
			return SwingConstants.LEFT;
		}
	}
}
