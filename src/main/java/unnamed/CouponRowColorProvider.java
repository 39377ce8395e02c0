/*
 * Colors the coupon table rows: black text for active transactions and red for others, with a
 * light grey background when selected and pale yellow otherwise. The row index goes straight into
 * owner.coupons, so it must match the model's rows.
 */
package unnamed;

import java.awt.Color;

class CouponRowColorProvider implements RowColorProvider5 {
	final CouponDialog owner;

	CouponRowColorProvider(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public Color foregroundColor(int row, boolean isSelected, boolean hasFocus) {
		if (owner.coupons[row].getTransaction().isActive())		return Color.BLACK;
		else									return Color.RED;
	}

	@Override
	public Color backgroundColor(int row, boolean isSelected, boolean hasFocus) {
		if (isSelected) 	return new Color(220, 220, 220);
		else				return new Color(255, 255, 200);
	}	
}
